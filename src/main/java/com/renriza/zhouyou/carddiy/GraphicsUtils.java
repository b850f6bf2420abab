/*
 * Drawing helpers that hold no state. One tiles a pattern over a new bitmap. One builds the matrix
 * that fits a picture into a box. One decodes an image file downsampled by a power of two so that
 * it stays no smaller than a given view.
 */
package com.renriza.zhouyou.carddiy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class GraphicsUtils {

	/**
	 * A width×height bitmap covered with copies of tile.
	 */
	public static Bitmap createRepeaterBitmap(int width, int height, Bitmap tile) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		new Canvas(bitmap).drawRect(0, 0, width, height, paint);
		return bitmap;
	}

	/**
	 * A matrix that scales bitmap to fit inside width×height, keeping its aspect ratio, and centres
	 * it there.
	 */
	public static Matrix setPhoto(float width, float height, Bitmap bitmap) {
		// The smaller of the two ratios makes the limiting side fill the box. For example, a
		// 200×100 bitmap in a 100×100 box gives scale 0.5, drawn 100×50 and offset by (0, 25).
		float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The translation is added after the scale, so the offset is in box pixels and is not
		// itself scaled.
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2.0f,
				(height - bitmap.getHeight() * scale) / 2.0f);
		return matrix;
	}

	/**
	 * Decodes the image file, halving its size while it stays at least as large as the view.
	 */
	public static Bitmap createImageThumbnail(String path, View view) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// read. For a file that is no image they stay -1, the loop never runs and the second
		// decode returns null.
		BitmapFactory.decodeFile(path, options);
		// A view that has not been laid out yet reports 0. With 0 the loop test would stay true
		// for ever, while 1 lets it end.
		int viewWidth = Math.max(view.getWidth(), 1);
		int viewHeight = Math.max(view.getHeight(), 1);
		int sampleSize = 1;
		// Example: a 4000×3000 photo for a 900×600 view. Halving once gives 2000×1500 and halving
		// twice gives 1000×750, both large enough. 500×375 is not, so sampleSize ends at 4.
		while (options.outWidth / (sampleSize * 2) >= viewWidth
				&& options.outHeight / (sampleSize * 2) >= viewHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
