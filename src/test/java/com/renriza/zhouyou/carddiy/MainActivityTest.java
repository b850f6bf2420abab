package com.renriza.zhouyou.carddiy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	MainActivity activity;
	DrawView view;
	Bitmap screen;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		view = activity.drawView1;
		screen = TestSurface.attach(view);
	}

	int pixelAt(float cardX, float cardY) {
		return screen.getPixel((int) (DrawView.translatex + cardX * DrawView.scalex),
				(int) (DrawView.translatey + cardY * DrawView.scaley));
	}

	@Test
	public void startDrawsDefaultCard() throws Exception {
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(Color.rgb(0xe0, 0x40, 0xfb), pixelAt(109, 29));
		assertEquals(Color.rgb(0x5b, 0x2c, 0x83), pixelAt(10, 300));
		assertEquals("称号", view.card.getTitle());
	}
}
