/*
 * Pixel sizes of the card and of the images drawn on it, shared as constants; the blood point is a
 * 19 by 19 square.
 */
package com.renriza.zhouyou.carddiy;

public class ImageSizeLib {

	// 卡牌--宽度
	public static final int CardWidth = 366;
	// 卡牌--高度
	public static final int CardHeight = 514;
	// 技能区域有效高度
	public static final int SkillBoxHeight = 89;
	// 技能区域宽度
	public static final int SkillBoxWidth = 253;

	// 技能名区--图片宽度
	public static final int SkillNameWidth = 68;
	// 技能名区--图片高度
	public static final int SkillNameHeight = 26;

	// 血点的长和宽
	public static final int BloodWidth = 19;
	public static final int BloodHeight = 19;
}
