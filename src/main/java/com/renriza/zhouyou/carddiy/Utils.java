/*
 * Everything here is static, so the stored context and the face folder are shared by every screen
 * and last as long as the process. getContext gives null until setContext has run. Saving and
 * naming are independent helpers that callers combine to build output files.
 */
package com.renriza.zhouyou.carddiy;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * App-wide helpers: the context for toasts, time-stamped file names, PNG saving and the folder the
 * face picker opened last.
 */
public class Utils {
	private static Context context;
	// 上次选择头像的文件夹
	private static String facePath = "";
	private static final Random random = new Random();

	public static void setContext(Context context) {
		Utils.context = context;
	}

	public static Context getContext() {
		return context;
	}

	public static void msg(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A yyyyMMddHHmmss time stamp followed by three random digits, e.g. 20140501123059042.
	 */
	public static String getDateString_yyyyMMddHHmmssRandom() {
		// %03d pads the random part, so 7 becomes 007 and every name is 17 characters. Two names
		// made in the same second still clash one time in a thousand.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.format(Locale.US, "%03d", random.nextInt(1000));
	}

	/**
	 * Makes the folder of path and writes bitmap there as a PNG.
	 */
	public static void saveBitmapWithPNG(String path, Bitmap bitmap) {
		File file = new File(path);
		// getParentFile is null for a path with no folder part, so path must name one. If the
		// folder cannot be made, opening the stream fails and the catch below logs it.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// Failures are only logged, so a caller cannot tell whether the file was written.
			Log.e("XX", "保存失败：" + path, e);
		}
	}

	public static String getFacePath() {
		return facePath;
	}

	public static void setFacePath(String facePath) {
		Utils.facePath = facePath;
	}
}
