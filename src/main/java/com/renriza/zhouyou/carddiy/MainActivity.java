/*
 * Sets up the main screen by storing the display size in DrawView's static fields and then adding
 * one DrawView to the layout's root group. Activity results and touch events are forwarded to that
 * view.
 */
package com.renriza.zhouyou.carddiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class MainActivity extends Activity {
	DrawView drawView1;
	ViewGroup root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Utils.setContext(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DrawView.SCREEN_WIDTH = dm.widthPixels;
		DrawView.SCREEN_HEIGHT = dm.heightPixels;
		setTitle(R.string.app_title);
		root = findViewById(R.id.root);
		drawView1 = new DrawView(this);
		root.addView(drawView1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		drawView1.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch the activity receives goes to the DrawView, and its return value decides
		// whether the event counts as handled.
		return drawView1.__onTouchEvent(event);
	}
}
