/*
 * Stand-in for the ZHConverter library, which no registry serves: only the members the app calls,
 * handing the conversion on to com.github.nobodxbodon:zhconverter.
 */
package com.spreada.utils.chinese;

import com.github.nobodxbodon.zhconverter.简繁转换类;

public class ZHConverter {
	public static final int TRADITIONAL = 0;

	public static String convert(String text, int converterType) {
		return 简繁转换类.转换(text, converterType == TRADITIONAL ? 简繁转换类.目标.繁体 : 简繁转换类.目标.简体);
	}
}
