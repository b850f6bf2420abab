package com.renriza.zhouyou.carddiy;

// 繁体字转简体字工具
public class ZHTools {
	private static char[] queryF = { '賣', '無', '敵', '絲', '屌', '養' };
	private static char[] queryZ = { '卖', '无', '敌', '丝', '叼', '养' };

	/**
	 * Each char in queryF is replaced by the char at the same index in queryZ, so both arrays must
	 * stay the same length. A null argument throws.
	 */
	public static String plug(String argMota) {
		char ch;
		for (int i = 0; i < queryF.length; i++) {
			ch = queryF[i];
			argMota = argMota.replace(ch, queryZ[i]);
		}
		return argMota;
	}

}
