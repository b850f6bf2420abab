/*
 * Holds the editable content of one card: the face image and its path, force, title, name, blood,
 * the skill lists, and the Matrix that places the face image. A new instance starts with two
 * default skills, whose descriptions explain the touch gestures, and with five zero skill heights.
 * Getters return the stored object itself, so a caller that changes a returned list or Matrix
 * changes this card directly. Setters keep the reference they are given.
 */
package com.renriza.zhouyou.carddiy;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;

public class CardData {
	/**
	 * The four static arrays each hold six entries, so an index used with them must lie between 0
	 * and 5.
	 */
	public static final String[] ForceNames = new String[] { "龍", "魏", "蜀", "吴", "群", "神" };
	public static final int[] ForceImages = new int[] { R.drawable.bk_0, R.drawable.bk00, R.drawable.bk01,
			R.drawable.bk02, R.drawable.bk03, R.drawable.bk04 };
	public static final int[] BloodImages = new int[] { R.drawable.blood_0, R.drawable.blood00, R.drawable.blood01,
			R.drawable.blood02, R.drawable.blood03, R.drawable.blood04 };
	public static final int[] SkillNameImages = new int[] { R.drawable.skill04, R.drawable.skill00,
			R.drawable.skill01, R.drawable.skill02, R.drawable.skill03, R.drawable.skill04 };

	// 头像图片路径
	private String facePath = "";
	// 头像图片
	private Bitmap faceBitmap = null;
	// 势力
	private int force = 0;
	// 称号
	private String title = "称号";
	// 姓名
	private String name = "卡牌相机";
	// 体力
	private int blood = 3;

	/**
	 * skillNames and skillDescriptions are filled in pairs, so entry i of one belongs with entry i
	 * of the other.
	 */
	ArrayList<String> skillNames = new ArrayList<String>();
	ArrayList<String> skillDescriptions = new ArrayList<String>();
	ArrayList<Integer> skillHeights = new ArrayList<Integer>();

	// 图片的缩放信息
	private Matrix matrix;

	public CardData() {
		// 默认文字内容
		skillNames.add("卖萌");
		skillDescriptions.add("拍照后，如果照片的方向或大小不对，可以用两只手指头对照片进行移动、旋转、缩放操作。");
		skillNames.add("搞基");
		skillDescriptions.add("在此处上下滑动，可以增加、减少技能。");

		// Heights start with five entries even though only two skills exist, and setSkillHeight
		// grows the list when a later index is needed.
		for (int i = 0; i < 5; i++) {
			skillHeights.add(0);
		}

		// 初始旋转缩放矩阵
		matrix = new Matrix();
	}

	public Bitmap getFaceBitmap() {
		return faceBitmap;
	}

	public void setFaceBitmap(Bitmap faceBitmap) {
		this.faceBitmap = faceBitmap;
	}

	public int getBlood() {
		return blood;
	}

	public void setBlood(int blood) {
		this.blood = blood;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public ArrayList<String> getSkillNames() {
		return skillNames;
	}

	public void setSkillNames(ArrayList<String> skillNames) {
		this.skillNames = skillNames;
	}

	public ArrayList<String> getSkillDescriptions() {
		return skillDescriptions;
	}

	public void setSkillDescriptions(ArrayList<String> skillDescriptions) {
		this.skillDescriptions = skillDescriptions;
	}

	public ArrayList<Integer> getSkillHeights() {
		return skillHeights;
	}

	public void setSkillHeights(ArrayList<Integer> skillHeights) {
		this.skillHeights = skillHeights;
	}

	/**
	 * Pads with zeros up to index and then sets it. For example, with five entries and index 7 it
	 * adds slots 5, 6 and 7 and then writes height at 7. A negative index throws.
	 */
	public void setSkillHeight(int index, int height) {
		if (index >= skillHeights.size()) {
			for (int i = skillHeights.size(); i <= index; i++) {
				skillHeights.add(0);
			}
		}
		skillHeights.set(index, height);
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
}
