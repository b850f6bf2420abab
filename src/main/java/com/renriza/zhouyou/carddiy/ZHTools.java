package com.renriza.zhouyou.carddiy;

// 繁体字转简体字工具
public class ZHTools {
	private static char[] traditionalChars = { '賣', '無', '敵', '絲', '屌', '養' };
	private static char[] simplifiedChars = { '卖', '无', '敌', '丝', '叼', '养' };

	/**
	 * Each char in traditionalChars is replaced by the char at the same index in simplifiedChars,
	 * so both arrays must stay the same length. A null argument throws.
	 */
	public static String toSimplified(String text) {
		for (int i = 0; i < traditionalChars.length; i++) {
			text = text.replace(traditionalChars[i], simplifiedChars[i]);
		}
		return text;
	}

}
