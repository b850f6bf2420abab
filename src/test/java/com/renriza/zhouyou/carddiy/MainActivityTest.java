/*
 * Runs MainActivity under Robolectric and drives its DrawView as a user would. Taps, swipes and
 * pinches are given in card coordinates and turned into window pixels through DrawView's static
 * translate and scale values. Dialogs are answered through the latest AlertDialog. Results are
 * checked against the card model, toasts, started intents and pixels of the bitmap that
 * TestSurface routes every draw into. Camera and gallery results are simulated by writing files
 * where the app asked and then feeding activity results back. Sharing is checked through what the
 * QQ share classes log.
 */
package com.renriza.zhouyou.carddiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * NATIVE graphics makes Bitmap, Canvas and PNG/JPEG coding produce real pixels, which the colour
 * and sameAs checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	MainActivity activity;
	DrawView view;
	Bitmap screen;

	@Before
	public void start() {
		// setup runs the activity through create, start, resume and visible. Idling the main
		// looper then runs posted work, so the view has its laid-out size before TestSurface reads
		// it.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		view = activity.drawView1;
		// attach sizes the bitmap from the view, so it must follow layout. From here on, every
		// frame the view draws lands in screen.
		screen = TestSurface.attach(view);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	int pixelAt(float cardX, float cardY) {
		// Maps a card point to a screen pixel by scaling it and then adding the card's offset in
		// the view. For example, with translate (20, 30) and scale 2, card point (10, 300) reads
		// pixel (40, 630).
		return screen.getPixel((int) (DrawView.translatex + cardX * DrawView.scalex),
				(int) (DrawView.translatey + cardY * DrawView.scaley));
	}

	/** A pointer event at card coordinates, in the window's pixels as the user touches them. */
	void touch(int action, long downTime, float cardX, float cardY) {
		int[] origin = new int[2];
		// dispatchTouchEvent on the activity takes window coordinates, so the view's own offset in
		// the window is added before the card offset.
		view.getLocationInWindow(origin);
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				origin[0] + DrawView.translatex + cardX * DrawView.scalex,
				origin[1] + DrawView.translatey + cardY * DrawView.scaley, 0);
		activity.dispatchTouchEvent(event);
		// Sleeping moves the clock on, so consecutive events carry distinct event times. Idling
		// then runs whatever the view posted in response.
		SystemClock.sleep(10);
		idle();
	}

	/** One finger down at (x, y1), moving to (x, y2), then up. */
	void swipe(float x, float y1, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x, y1);
		// Four moves at quarter steps, e.g. from 400 to 470 they go through 417.5, 435, 452.5 and
		// 470. The view sees a gradual drag rather than a jump.
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, down, x, y1 + (y2 - y1) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, down, x, y2);
	}

	void tap(float x, float y) {
		// A tap is a swipe of zero length: down, four moves in place, then up.
		swipe(x, y, y);
	}

	static AlertDialog dialog() {
		// Robolectric remembers the most recently shown AlertDialog. ShadowAlertDialog.reset
		// clears it, which lets a test show that no dialog opened.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types text into the latest dialog's field and presses OK. */
	static void enter(int field, String text) {
		((EditText) dialog().findViewById(field)).setText(text);
		// Clicking the positive button runs the app's OK handler, and idling runs whatever that
		// handler posted.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void pickItem(int which) {
		// clickOnItem chooses a row of the latest list dialog by its position.
		shadowOf(dialog()).clickOnItem(which);
		idle();
	}

	@Test
	public void startDrawsDefaultCard() throws Exception {
		// The rendered screen is also written to target/screen.png to be looked at; the test only
		// needs the write to succeed.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// a blood point of force 0 where blood 1 sits, and the frame of force 0
		assertEquals(Color.rgb(0xe0, 0x40, 0xfb), pixelAt(109, 29));
		assertEquals(Color.rgb(0x5b, 0x2c, 0x83), pixelAt(10, 300));
		// the tiled background in the band above the card
		assertEquals(Color.rgb(0x45, 0x5a, 0x64), screen.getPixel(10, (int) DrawView.translatey / 2));
		assertEquals("称号", view.card.getTitle());
	}

	@Test
	public void frameBadgePicksForce() {
		// Card point (50, 50) opens the force list. Choosing index 2 sets force 2, and both the
		// frame and the blood point then change colour.
		tap(50, 50);
		pickItem(2);
		assertEquals(2, view.card.getForce());
		assertEquals(Color.rgb(0xa0, 0x30, 0x2a), pixelAt(10, 300));
		assertEquals(Color.rgb(0xff, 0x52, 0x52), pixelAt(109, 29));
	}

	@Test
	public void titleIsTrimmedAndDrawnTraditional() {
		tap(58, 150);
		enter(R.id.et_title, " 龙王 ");
		assertEquals("龙王", view.card.getTitle());
		// screen is the live surface that view.draw paints over, so it is copied before the
		// redraw.
		Bitmap typedSimplified = screen.copy(Bitmap.Config.ARGB_8888, false);
		view.card.setTitle("龍王");
		view.draw();
		// sameAs compares every pixel. The trimmed simplified title and a stored traditional 龍王
		// must therefore render identically.
		assertTrue(typedSimplified.sameAs(screen));
	}

	@Test
	public void nameIsTrimmed() {
		tap(56, 300);
		enter(R.id.et_name, " 张三 ");
		assertEquals("张三", view.card.getName());
	}

	@Test
	public void bloodTakesZeroToTenOnly() {
		tap(200, 20);
		enter(R.id.et_blood, "5");
		assertEquals(5, view.card.getBlood());
		// After blood is set to 5, the blood colour of force 0 also appears at (205, 29).
		assertEquals(Color.rgb(0xe0, 0x40, 0xfb), pixelAt(205, 29));

		// A non-number and a number above 10 are both refused with the same toast and leave blood
		// at 5. Resetting ShadowToast makes sure the toast read is the one caused by this input.
		for (String wrong : Arrays.asList("abc", "11")) {
			ShadowToast.reset();
			tap(200, 20);
			enter(R.id.et_blood, wrong);
			assertEquals("只能输入0-10之间的数字。", ShadowToast.getTextOfLatestToast());
			assertEquals(5, view.card.getBlood());
		}
	}

	@Test
	public void skillRowTapEditsThatSkill() {
		// getSkillHeights holds each skill row's bottom in card coordinates. Tapping 5 below the
		// first bottom therefore lands in the second row, whose name 搞基 is shown for editing.
		int firstBottom = view.card.getSkillHeights().get(0);
		int secondBottom = view.card.getSkillHeights().get(1);
		tap(70, firstBottom + 5);
		assertEquals("搞基", ((EditText) dialog().findViewById(R.id.et_name)).getText().toString());
		enter(R.id.et_name, " 卖萌二 ");
		assertEquals(Arrays.asList("卖萌", "卖萌二"), view.card.getSkillNames());

		// The description edited here is stored at index 0, so (200, 395) falls in the first
		// skill's description.
		tap(200, 395);
		enter(R.id.et_description, " 说明 ");
		assertEquals("说明", view.card.getSkillDescriptions().get(0));

		// below the last row's stored bottom nothing opens
		ShadowAlertDialog.reset();
		tap(200, secondBottom + 2);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void skillHeightPadsWithZerosUpToTheIndex() {
		view.card.setSkillHeight(7, 500);
		// Every index between the list's old end and 7 is filled with 0 before 500 is stored at 7.
		assertEquals(Arrays.asList(0, 0, 500), view.card.getSkillHeights().subList(5, 8));
	}

	@Test
	public void flingsAddUpToThreeSkillsAndRemoveTheLast() {
		// A downward fling inside the skill box adds a skill named 技能 with the default
		// description.
		swipe(200, 400, 470);
		assertEquals(Arrays.asList("卖萌", "搞基", "技能"), view.card.getSkillNames());
		assertEquals("点击这里输入技能说明。", view.card.getSkillDescriptions().get(2));

		// A fling past three skills adds nothing and only shows a toast.
		swipe(200, 400, 470);
		assertEquals(3, view.card.getSkillNames().size());
		assertEquals("最多只能有3个技能。", ShadowToast.getTextOfLatestToast());

		// Upward flings remove from the end, first 技能 and then 搞基. The descriptions list shrinks
		// together with the names.
		swipe(200, 470, 400);
		swipe(200, 470, 400);
		assertEquals(Arrays.asList("卖萌"), view.card.getSkillNames());
		assertEquals(1, view.card.getSkillDescriptions().size());

		// a fling that starts above the skill box changes nothing
		swipe(200, 330, 470);
		assertEquals(1, view.card.getSkillNames().size());
	}

	@Test
	public void portraitDragsZoomsAndOpensMenuOnTap() {
		// values copies the nine matrix entries, so later changes to the card's matrix do not
		// alter before.
		float[] before = values(view.card.getMatrix());
		swipe(200, 200, 240);
		float[] after = values(view.card.getMatrix());
		// A drag of 40 card units moves the portrait by 40 × scaley screen pixels. A tolerance of
		// 1 allows for rounding of the touch coordinates.
		assertEquals(before[Matrix.MTRANS_Y] + 40 * DrawView.scaley, after[Matrix.MTRANS_Y], 1);
		assertEquals(before[Matrix.MTRANS_X], after[Matrix.MTRANS_X], 0.01);
		// A drag opens no menu, unlike the tap at the end of this test.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// a drag that would push the portrait off screen keeps the last accepted matrix
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 200, 200);
		touch(MotionEvent.ACTION_MOVE, down, 200, 230);
		float[] accepted = values(view.card.getMatrix());
		touch(MotionEvent.ACTION_MOVE, down, 200, 200 + 514 * 2);
		assertTrue(Arrays.equals(accepted, values(view.card.getMatrix())));
		// Lifting the finger ends the drag, so the pinch below starts a new gesture.
		touch(MotionEvent.ACTION_UP, down, 200, 230);

		// two fingers spread to twice their distance zoom the portrait twice as large
		float scaleBefore = values(view.card.getMatrix())[Matrix.MSCALE_X];
		// The fingers start 40 pixels apart and end 80 apart, doubling their distance.
		pinch(40, 80);
		assertEquals(scaleBefore * 2, values(view.card.getMatrix())[Matrix.MSCALE_X], 0.01);

		tap(200, 200);
		assertEquals("主菜单", shadowOf(dialog()).getTitle());
	}

	void pinch(float from, float to) {
		int[] origin = new int[2];
		view.getLocationInWindow(origin);
		// The pinch is centred on card point (230, 240). Pointer 0 sits at minus half the distance
		// from it and pointer 1 at plus half, so the two are exactly the given distance apart. The
		// first step has only pointer 0, at -from/2.
		float cx = origin[0] + DrawView.translatex + 230 * DrawView.scalex;
		float cy = origin[1] + DrawView.translatey + 240 * DrawView.scaley;
		long down = SystemClock.uptimeMillis();
		float[][] steps = { { from }, { from, from }, { to, to }, { to, to } };
		// POINTER_DOWN and POINTER_UP carry the index of the finger that changes in the bits above
		// ACTION_POINTER_INDEX_SHIFT. Index 1 names the second finger.
		int[] actions = { MotionEvent.ACTION_DOWN,
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) };
		for (int s = 0; s < steps.length; s++) {
			int n = steps[s].length;
			MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
			for (int p = 0; p < n; p++) {
				props[p] = new MotionEvent.PointerProperties();
				props[p].id = p;
				coords[p] = new MotionEvent.PointerCoords();
				coords[p].x = cx + (p == 0 ? -steps[s][p] : steps[s][p]) / 2;
				coords[p].y = cy;
			}
			// The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId
			// 0, edgeFlags 0, source 0 and flags 0.
			activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[s],
					n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
			idle();
		}
	}

	static float[] values(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return v;
	}

	void openMenuItem(int which) {
		// Tapping the portrait without moving opens the main menu. The tests choose 0 for camera,
		// 1 for gallery, 2 for save and 3 for share.
		tap(200, 200);
		pickItem(which);
	}

	@Test
	public void cameraPhotoBecomesPortrait() throws Exception {
		// a camera that is cancelled after making the photo file empty leaves the portrait as it is
		openMenuItem(0);
		// Robolectric records the started intent instead of launching a camera. Its EXTRA_OUTPUT
		// gives the photo file the app chose.
		Intent cancelled = shadowOf(activity).getNextStartedActivityForResult().intent;
		File empty = new File(((Uri) cancelled.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(empty.createNewFile());
		String facePath = view.card.getFacePath();
		// A cancelled result carries no data intent.
		shadowOf(activity).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
		assertEquals(facePath, view.card.getFacePath());

		openMenuItem(0);
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.getPath().contains("/DCIM/CardDIY/Photo/"));
		// the camera app writes its photo where it was asked to
		writeJpeg(new File(output.getPath()), Color.GREEN);
		// The data intent is null, as a camera returns when EXTRA_OUTPUT was given. The app has to
		// read the photo from the file it named.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

		assertEquals(output.getPath(), view.card.getFacePath());
		// The colour ints are compared as numbers within 0x030303, which allows a few levels of
		// JPEG drift in the lower channels.
		assertEquals(Color.GREEN, view.card.getFaceBitmap().getPixel(0, 0), 0x030303);
	}

	static void writeJpeg(File file, int color) throws Exception {
		// A small solid-colour image, so its corner pixel after JPEG coding stays close to the
		// colour given.
		Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	/** The media store's gallery answers the DATA column with the picked image's path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test can set it before Robolectric's provider instance is queried.
		 */
		static String picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row has one value, so the query must ask for exactly one column. Selection,
			// arguments and order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void galleryImageBecomesPortrait() throws Exception {
		File image = new File(activity.getCacheDir(), "picked.jpg");
		writeJpeg(image, Color.BLUE);
		// a pick that no provider answers leaves the portrait as it is
		openMenuItem(1);
		String facePath = view.card.getFacePath();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nothing/1")));
		assertEquals(facePath, view.card.getFacePath());

		// and so does a picked file that is no image
		Gallery.picked = new File(activity.getCacheDir(), "gone.jpg").getPath();
		// From here on, queries on media store content URIs reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		openMenuItem(1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
		assertEquals(facePath, view.card.getFacePath());

		Gallery.picked = image.getPath();
		openMenuItem(1);
		pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));

		assertEquals(image.getPath(), view.card.getFacePath());
		assertEquals(Color.BLUE, view.card.getFaceBitmap().getPixel(0, 0), 0x030303);
	}

	static String savedPath(String toast) {
		// The assertion message shows the whole toast if the prefix does not match.
		assertTrue(toast, toast.startsWith("已成功保存到："));
		return toast.substring("已成功保存到：".length());
	}

	@Test
	public void saveWritesCardAlone() {
		openMenuItem(2);
		String path = savedPath(ShadowToast.getTextOfLatestToast());
		assertTrue(path.contains("/DCIM/CardDIY/Card/CARD_") && path.endsWith(".PNG"));
		Bitmap card = BitmapFactory.decodeFile(path);
		// The saved image is the view minus the margin on both sides, so it holds the card without
		// the tiled band.
		assertEquals((int) (view.getWidth() - 2 * DrawView.translatex), card.getWidth());
		assertEquals((int) (view.getHeight() - 2 * DrawView.translatey), card.getHeight());
		// the frame of force 0 at the card's left edge, not the tiled band
		assertEquals(Color.rgb(0x5b, 0x2c, 0x83), card.getPixel(1, card.getHeight() / 2));
	}

	static String waitForLog(String tag) throws InterruptedException {
		// Polls ShadowLog up to 100 times, 50 ms apart (5 s in all), in case the share is logged
		// off the test's thread. It then reads the first entry and fails with an index error if
		// none arrived.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag(tag).isEmpty(); i++) {
			Thread.sleep(50);
		}
		return ShadowLog.getLogsForTag(tag).get(0).msg;
	}

	@Test
	public void shareHandsSavedPngToQQ() throws Exception {
		openMenuItem(3);
		String bundle = waitForLog("QQShare");
		// The share classes log one key=value line per bundle entry, so the image path is found by
		// the prefix of its key.
		String[] lines = bundle.split("\n");
		String path = null;
		for (String line : lines) {
			if (line.startsWith(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL + "=")) {
				path = line.substring(line.indexOf('=') + 1);
			}
		}
		assertTrue(bundle, path != null && path.contains("/DCIM/CardDIY/Card/"));
		assertTrue(new File(path).exists());
		assertTrue(bundle.contains("卡牌相机"));

		Bundle params = new Bundle();
		params.putString("title", "新武将");
		// doShareToQzone is called directly with the test's own bundle, and the Qzone share logs
		// it in the same format.
		view.doShareToQzone(params);
		assertTrue(waitForLog("QzoneShare").contains("title=新武将"));
	}
}
