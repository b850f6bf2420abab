/*
 * attach gives the view a proxy SurfaceHolder whose lockCanvas returns a new Canvas over one
 * shared bitmap; every other call does nothing and returns null. surfaceCreated is then called by
 * hand, so each frame the view draws lands in the bitmap the tests read.
 */
package com.renriza.zhouyou.carddiy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

/**
 * The device's drawing surface, which Robolectric's SurfaceView lacks: a holder whose canvas draws
 * into a Bitmap of the view's size, and the surfaceCreated call the device makes.
 */
class TestSurface {
	static Bitmap attach(DrawView view) {
		final Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
		view.surfaceCreated(view.holder);
		return screen;
	}
}
