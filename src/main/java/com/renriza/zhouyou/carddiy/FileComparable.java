/*
 * Orders files for a listing: directories come before files, and each group is sorted by name with
 * String.compareTo, which is case-sensitive, so "B" sorts before "a".
 */
package com.renriza.zhouyou.carddiy;

import java.io.File;
import java.util.Comparator;

class FileComparable implements Comparator<File> {

	@Override
	public int compare(File object1, File object2) {
		boolean f1 = object1.isDirectory();
		boolean f2 = object2.isDirectory();

		if ((f1 && f2) || (!f1 && !f2)) {
			// 同级别比较（都文件夹或都文件），按名称排序
			String s1 = object1.getName();
			String s2 = object2.getName();

			return s1.compareTo(s2);
		} else if (f1) {
			// 文件夹优先
			return -1;
		} else if (f2) {
			// 文件夹优先
			return 1;
		}

		return 0;
	}
}
