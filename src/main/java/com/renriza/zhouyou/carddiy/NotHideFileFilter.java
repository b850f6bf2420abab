/*
 * Accepts only entries that are not hidden and that the app can read.
 */
package com.renriza.zhouyou.carddiy;

import java.io.File;
import java.io.FileFilter;

class NotHideFileFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		return (!pathname.isHidden()) && pathname.canRead();
	}

}
