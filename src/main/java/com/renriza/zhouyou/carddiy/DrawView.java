/*
 * Draws an editable game card on a SurfaceView and turns taps, drags and flings into edits of a
 * CardData model. surfaceCreated fixes one uniform scale and a centring offset, kept in static
 * fields, that map card units to view pixels. The force, title, name, blood and skill dialogs
 * write into the card and call draw(), which paints the portrait, the side bands, the frame, the
 * hearts, the vertical title and name, and the skill rows. draw also records each skill row's
 * bottom edge, and the tap handlers use it later to find which skill was hit. Portraits come back
 * through onActivityResult from the camera or the gallery, and drawToSave writes the card, without
 * its bands, to a PNG that the QQ share path sends.
 */
package com.renriza.zhouyou.carddiy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.spreada.utils.chinese.ZHConverter;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * Uses the surface callback to size the layout and the gesture listener for taps and flings; pinch
 * and drag on the portrait are handled separately in __onTouchEvent.
 */
public class DrawView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {

	Activity activity;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	CardData card;
	GestureDetector detector;
	/**
	 * Full display size in pixels, used only by matrixCheck to bound how far the portrait may be
	 * scaled or moved.
	 */
	int widthScreen;
	int heightScreen;
	/**
	 * Card-unit to pixel factors; after surfaceCreated both hold the same value, so the card keeps
	 * its aspect ratio.
	 */
	public static float scalex = 1.0f;
	public static float scaley = 1.0f;
	/**
	 * Pixel offset of the card's top-left corner inside the view; one of the two is zero, and the
	 * other is the width of each side band.
	 */
	public static float translatex = 0.0f;
	public static float translatey = 0.0f;
	Bitmap bitmap_background;
	/**
	 * One band image, sized to a single band and drawn twice by draw(Canvas), once on each side of
	 * the card.
	 */
	Bitmap bitmap_background_repeater0;
	/**
	 * These three arrays are indexed by the card's force index, in step with CardData.ForceNames.
	 */
	Bitmap[] forceBitmaps;
	Bitmap[] bloodBitmaps;
	Bitmap[] skillBitmaps;
	Bitmap bitmap_face_demo;
	Bitmap bitmap_skill_box;
	Typeface typeface_title;
	Typeface typeface_name;
	Typeface typeface_skillname;
	TextPaint paint_title;
	Paint paint_title_stroke;
	TextPaint paint_name;
	Paint paint_name_stroke;
	TextPaint paint_skillName;
	TextPaint paint_skillName_stroke;
	TextPaint paint_skillDescription;
	TextPaint paint_copyright;

	/**
	 * Compared with y distances already divided by scaley, so it is in card units, not pixels.
	 */
	private static final float FLIP_DISTANCE = 5;

	SurfaceHolder holder;

	String ad_url = "http://share.weiyun.com/50a74728a6b68860f13382a13bad08f8";
	private Tencent tencent = null;
	private QQShare mQQShare = null;
	private QzoneShare mQzoneShare = null;

	/**
	 * The context must be an Activity, because the cast below fails for any other Context.
	 */
	public DrawView(Context context) {
		super(context);
		activity = (Activity) context;
		card = new CardData();
		detector = new GestureDetector(context, this);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthScreen = dm.widthPixels;
		heightScreen = dm.heightPixels;

		// 这里填写您的Appid
		tencent = Tencent.createInstance("YOUR_APP_ID", activity);
		mQQShare = new QQShare(activity, tencent.getQQToken());
		mQzoneShare = new QzoneShare(activity, tencent.getQQToken());

		bitmap_background = BitmapFactory.decodeResource(getResources(),
				R.drawable.school_logo);
		// Each loop assumes that ForceImages, BloodImages and SkillNameImages have at least as
		// many entries as ForceNames.
		forceBitmaps = new Bitmap[CardData.ForceNames.length];
		for (int i = 0; i < CardData.ForceNames.length; i++) {
			forceBitmaps[i] = BitmapFactory.decodeResource(getResources(),
					CardData.ForceImages[i]);
		}

		bloodBitmaps = new Bitmap[CardData.ForceNames.length];
		for (int i = 0; i < CardData.ForceNames.length; i++) {
			bloodBitmaps[i] = BitmapFactory.decodeResource(getResources(),
					CardData.BloodImages[i]);
		}

		skillBitmaps = new Bitmap[CardData.ForceNames.length];
		for (int i = 0; i < CardData.ForceNames.length; i++) {
			skillBitmaps[i] = BitmapFactory.decodeResource(getResources(),
					CardData.SkillNameImages[i]);
		}

		bitmap_face_demo = BitmapFactory.decodeResource(getResources(),
				R.drawable.face_welcome);
		bitmap_skill_box = BitmapFactory.decodeResource(getResources(),
				R.drawable.skill_box);

		typeface_title = Typeface.createFromAsset(context.getAssets(),
				"fonts/hkxz.ttc");
		typeface_name = Typeface.createFromAsset(context.getAssets(),
				"fonts/mnjxxk.ttf");
		typeface_skillname = Typeface.createFromAsset(context.getAssets(),
				"fonts/fzlsft.ttf");

		// Each text style comes as a fill paint plus a stroke paint; draw(Canvas) paints the
		// stroke first and the fill on top, which gives outlined lettering.
		paint_title = new TextPaint();
		paint_title.setAntiAlias(true);
		paint_title.setColor(Color.argb(255, 252, 219, 85));
		paint_title.setTextSize(24.0f);
		paint_title.setTypeface(typeface_title);

		paint_title_stroke = new Paint();
		paint_title_stroke.setStyle(Paint.Style.STROKE);
		paint_title_stroke.setStrokeWidth(2.0f);
		paint_title_stroke.setColor(Color.argb(255, 3, 3, 3));
		paint_title_stroke.setTextSize(24.0f);
		paint_title_stroke.setTypeface(typeface_title);

		paint_name = new TextPaint();
		paint_name.setAntiAlias(true);
		paint_name.setColor(Color.WHITE);
		paint_name.setTextSize(36.0f);
		paint_name.setFakeBoldText(true);
		paint_name.setTypeface(typeface_name);

		paint_name_stroke = new Paint();
		paint_name_stroke.setStyle(Paint.Style.STROKE);
		paint_name_stroke.setStrokeWidth(6.0f);
		paint_name_stroke.setColor(Color.argb(255, 3, 3, 3));
		paint_name_stroke.setTextSize(36.0f);
		paint_name_stroke.setFakeBoldText(true);
		paint_name_stroke.setShadowLayer(6.0f, 0, 10.0f, Color.BLACK);
		paint_name_stroke.setTypeface(typeface_name);

		paint_skillName = new TextPaint();
		paint_skillName.setAntiAlias(true);
		paint_skillName.setColor(Color.BLACK);
		paint_skillName.setTextSize(18.0f);
		paint_skillName.setTypeface(typeface_skillname);

		paint_skillName_stroke = new TextPaint();
		paint_skillName_stroke.setStyle(Paint.Style.STROKE);
		paint_skillName_stroke.setStrokeWidth(1.0f);
		paint_skillName_stroke.setColor(Color.argb(255, 3, 3, 3));
		paint_skillName_stroke.setTextSize(18.0f);
		paint_skillName_stroke.setShadowLayer(1.0f, 0, 0, Color.BLACK);
		paint_skillName_stroke.setTypeface(typeface_skillname);

		paint_skillDescription = new TextPaint();
		paint_skillDescription.setAntiAlias(true);
		paint_skillDescription.setColor(Color.BLACK);
		paint_skillDescription.setTextSize(14.0f);

		paint_copyright = new TextPaint();
		paint_copyright.setAntiAlias(false);
		paint_copyright.setTextSize(10.0f);
		paint_copyright.setColor(Color.argb(150, 0, 0, 0));

		// Registering the callback is what makes surfaceCreated run and produce the first frame.
		holder = this.getHolder(); // 获取holder
		holder.addCallback(this); // 为SurfaceView添加状态监听
	}

	/**
	 * A size change after creation does not recompute the scale, the offsets or the band bitmap.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Picks the smaller of the two fits so the whole card is visible. For example, if the view is
	 * twice the card's width and three times its height, scalex 2 < scaley 3, so both become 2 and
	 * the extra height is split evenly above and below.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		scalex = (float) this.getWidth() / ImageSizeLib.CardWidth;
		scaley = (float) this.getHeight() / ImageSizeLib.CardHeight;

		if (scalex < scaley) {
			scaley = scalex;
			// The width fits exactly; a float rest here would send draw(Canvas) to the side bands.
			translatex = 0.0f;
			translatey = (this.getHeight() - ImageSizeLib.CardHeight * scaley) / 2.0f;

			// Band is full view width and translatey tall; draw paints it at the top and again at
			// the bottom.
			bitmap_background_repeater0 = GraphicsUtils.createRepeaterBitmap(
					this.getWidth(), (int) translatey, bitmap_background);
		} else {
			// Height fits exactly, so the leftover width is split into left and right bands;
			// translatey works out to zero here.
			scalex = scaley;
			translatex = (this.getWidth() - ImageSizeLib.CardWidth * scalex) / 2.0f;
			translatey = (this.getHeight() - ImageSizeLib.CardHeight * scaley) / 2.0f;

			// Band is translatex wide and full view height, for the left and right sides.
			bitmap_background_repeater0 = GraphicsUtils.createRepeaterBitmap(
					(int) translatex, this.getHeight(), bitmap_background);
		}

		// The surface exists now, so lockCanvas inside draw() can hand out a canvas.
		draw();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Menu item index selects the action; the camera and gallery use request codes 3 and 1, which
	 * onActivityResult matches, and those results only reach it if the host activity passes them
	 * on.
	 */
	public void ShowEditFace() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		final String[] list_items = { "拍照修改人物形象", "从手机中选择图片", "保存到SD卡",
				"分享到QQ空间"};
		builder.setTitle("主菜单");
		builder.setItems(list_items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Log.i("XX", "调用相机了。");
					// Kept in a field because the camera writes to this file and onActivityResult
					// reads the same path back under request code 3.
					showEditFace_facePath = Environment
							.getExternalStorageDirectory().getPath()
							+ "/DCIM/CardDIY/Photo/PHOTO_"
							+ Utils.getDateString_yyyyMMddHHmmssRandom() + ".JPG";
					File vFile = new File(showEditFace_facePath);
					if (!vFile.exists()) {
						File vDirPath = vFile.getParentFile();
						vDirPath.mkdirs();
					}

					Uri uri = Uri.fromFile(vFile);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					activity.startActivityForResult(intent, 3);
				} else if (which == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					activity.startActivityForResult(intent, 1);
				} else if (which == 2) {
					String path = drawToSave();

					Utils.msg(Utils.getContext(), "已成功保存到："
							+ path);
				} else if (which == 3) {
					// The shared image is the PNG that drawToSave has just written; the bundle
					// carries the image type, its local path, an app name and the extra flag 0x01.
					int mExtarFlag = 0x01;
					String img_path = drawToSave();
					String force = CardData.ForceNames[card.getForce()];
					String s = "新武将参上！【" + card.getTitle() + "】"
							+ card.getName();
					String desc = "武将姓名："+card.getName()+"\r\n";
					desc += "武将称号："+card.getTitle()+"\r\n";
					desc += "所属势力："+force+"\r\n";
					desc += "初始血量："+card.getBlood()+"\r\n";
					// Reads descriptions by the same index as names; onFling adds to and removes
					// from both lists together, which keeps their lengths equal.
					for (int i = 0; i < card.getSkillNames().size(); i++) {
						desc+="技能【"+card.getSkillNames().get(i)+"】："+card.getSkillDescriptions().get(i)+"\r\n";
					} 
					desc+="\r\n";
					String from = "我刚刚用《三国杀卡牌DIY》制作了一个新的武将——"+card.getName()+"，小伙伴们也赶紧下载这个好玩的APP，将身边的亲朋好友都制作成三国武将吧！猛戳这里下载。";
					final Bundle params = new Bundle();
					params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
							QQShare.SHARE_TO_QQ_TYPE_IMAGE);
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, img_path);
					params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "卡牌相机");
					params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
					doShareToQQ(params);
				}
			}
		});

		builder.show();
	}

	public void ShowSelectTopTag() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("选择图框");
		builder.setItems(CardData.ForceNames, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog lists ForceNames in order, so the clicked position is used directly
				// as the force index into the bitmap arrays.
				card.setForce(which);
				draw();
			}
		});
		builder.show();
	}

	public void ShowEditTitle() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("修改称号");
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_edit_title, null);
		final EditText et_title = view.findViewById(R.id.et_title);
		et_title.setText(card.getTitle());
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed text may be empty; draw then skips the title loop and draws no title
				// characters.
				String title = et_title.getText().toString().trim();
				card.setTitle(title);
				draw();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	public void ShowEditName() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("修改姓名");
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_edit_name, null);
		final EditText et_name = view.findViewById(R.id.et_name);
		et_name.setText(card.getName());
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = et_name.getText().toString().trim();
				card.setName(name);
				draw();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	/**
	 * Non-numeric input, including blank input or input with spaces, fails to parse; the toast
	 * shows and the card keeps its old blood value.
	 */
	public void ShowEditBlood() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("修改血量");
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_edit_blood, null);
		final EditText et_blood = view.findViewById(R.id.et_blood);
		et_blood.setText(String.valueOf(card.getBlood()));
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int blood;
				try {
					blood = Integer.valueOf(et_blood.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(getContext(), "只能输入0-10之间的数字。",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the upper limit is tested here; the accepted value becomes the number of
				// hearts draw() paints.
				if (blood > 10) {
					Toast.makeText(getContext(), "只能输入0-10之间的数字。",
							Toast.LENGTH_SHORT).show();
					return;
				}
				card.setBlood(blood);
				draw();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	/**
	 * index comes from getSkillIndexByHeight and must be below the current skill count, or get()
	 * throws.
	 */
	public void ShowEditSkillName(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("修改技能名称");
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_edit_skillname, null);
		final EditText et_name = view.findViewById(R.id.et_name);
		et_name.setText(card.getSkillNames().get(index));
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = et_name.getText().toString().trim();
				// Replaces the name in place, so the skill's description and row order stay as
				// they were.
				card.getSkillNames().set(index, name);
				draw();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	/**
	 * The dialog title embeds the current name of the skill being edited.
	 */
	public void ShowEditSkillDescription(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("修改技能【" + card.getSkillNames().get(index) + "】说明");
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_edit_skilldescription, null);
		final EditText et_description = view.findViewById(R.id.et_description);
		et_description.setText(card.getSkillDescriptions().get(index));
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String txt = et_description.getText().toString().trim();
				card.getSkillDescriptions().set(index, txt);
				draw();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	/**
	 * Camera output path, set in ShowEditFace just before the camera starts.
	 */
	String showEditFace_facePath = null;

	/**
	 * Neither branch repaints; the new portrait appears on the next draw() call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery pick: the returned content URI is resolved to a file path through the DATA
		// column, then loaded as a thumbnail.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContext().getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				// A pick that gives no row, no path or no readable image leaves the portrait as it is.
				if (cursor == null) {
					return;
				}
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (picturePath == null) {
					return;
				}
				Bitmap bitmap = GraphicsUtils.createImageThumbnail(picturePath,
						this);
				if (bitmap == null) {
					return;
				}

				// Frees the old portrait's pixels before the reference is replaced.
				if (card.getFaceBitmap() != null) {
					card.getFaceBitmap().recycle();
					card.setFaceBitmap(null);
				}
				card.setFaceBitmap(bitmap);
				card.setFacePath(picturePath);

				// Fits the new image to the card size in view pixels, because draw(Canvas) applies
				// this matrix before it scales to card units.
				card.getMatrix().reset();
				Matrix matrix = GraphicsUtils.setPhoto(ImageSizeLib.CardWidth * scalex,
						ImageSizeLib.CardHeight * scaley, card.getFaceBitmap());
				card.setMatrix(matrix);
			}

		}
		else if (requestCode == 3) {
			// Camera branch: resultCode is ignored; the photo file itself decides.
			Log.i("XX", "拍照onActivityResult了。");
			// Success is judged by whether the photo file exists and holds data (a cancelled camera
			// may leave it empty), not by resultCode.
			if (showEditFace_facePath != null
					&& new File(showEditFace_facePath).exists()
					&& new File(showEditFace_facePath).length() > 0) {
				if (card.getFaceBitmap() != null) {
					card.getFaceBitmap().recycle();
					card.setFaceBitmap(null);
				}
				card.setFacePath(showEditFace_facePath);
				// If no thumbnail can be made the face stays null, and the next draw falls back to
				// the welcome image with a fresh matrix.
				card.setFaceBitmap(GraphicsUtils.createImageThumbnail(
						showEditFace_facePath, this));

				card.getMatrix().reset();
				Matrix matrix = GraphicsUtils.setPhoto(ImageSizeLib.CardWidth * scalex,
						ImageSizeLib.CardHeight * scaley, card.getFaceBitmap());
				card.setMatrix(matrix);
			}
		}
	}

	/**
	 * Needs an existing surface, because lockCanvas returns null before surfaceCreated; the
	 * class-wide lock serialises this with drawToSave.
	 */
	public void draw() {
		synchronized (DrawView.class) { // 设置同步
			Canvas canvas = holder.lockCanvas();
			draw(canvas); // 绘图
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Renders the whole view off-screen, then crops off the bands. For example, if the view is 700
	 * pixels wide with translatex 50, the result is 600 wide and the full render is drawn into it
	 * at x = -50.
	 */
	public String drawToSave() {
		synchronized (DrawView.class) { // 设置同步
			Bitmap bitmap_temp = Bitmap.createBitmap(getMeasuredWidth(),
					getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap_temp);
			draw(canvas); // 绘图
			
			// Result size is the view minus both bands on each axis, truncated to whole pixels.
			Bitmap bitmap_result = Bitmap.createBitmap(
					(int) (bitmap_temp.getWidth() - 2.0f * translatex), (int) (bitmap_temp.getHeight() - 2.0f * translatey), Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(bitmap_result);
			canvas2.drawBitmap(bitmap_temp, -translatex, -translatey, null);
			
			String png_path = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/DCIM/CardDIY/Card/CARD_"
					+ Utils.getDateString_yyyyMMddHHmmssRandom() + ".PNG";
			// Saves under DCIM/CardDIY/Card with a timestamp-and-random name; the path is returned
			// for the toast or the share bundle.
			Utils.saveBitmapWithPNG(png_path, bitmap_result);
			// Both bitmaps are recycled only after saving, since the PNG encoder still reads
			// bitmap_result.
			bitmap_temp.recycle();
			bitmap_result.recycle();
			return png_path;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.translate(translatex, translatey);

		canvas.save();
		canvas.drawColor(Color.WHITE);

		// With no portrait, the shared welcome bitmap becomes the card's face and gets a matrix
		// fitted to the card size in pixels.
		if (card.getFaceBitmap() == null) {
			card.getMatrix().reset();
			card.setFaceBitmap(bitmap_face_demo);
			Matrix matrix = GraphicsUtils.setPhoto(ImageSizeLib.CardWidth * scalex,
					ImageSizeLib.CardHeight * scaley, card.getFaceBitmap());
			card.setMatrix(matrix);
		}

		// 绘制图像
		canvas.save();
		// Drawn before canvas.scale, so the face matrix works in view pixels measured from the
		// card's corner.
		canvas.drawBitmap(card.getFaceBitmap(), card.getMatrix(), null);
		canvas.restore();

		// Goes back to the view origin so the bands can cover the margins outside the card.
		canvas.translate(-translatex, -translatey);
		// 画背景
		canvas.drawBitmap(bitmap_background_repeater0, 0, 0, null);
		// translatex of zero marks the width-fit case, with bands at the top and bottom; otherwise
		// the bands are on the left and right.
		if (translatex == 0) {
			canvas.drawBitmap(bitmap_background_repeater0, 0, this.getHeight()
					- translatey, null);
		} else {
			canvas.drawBitmap(bitmap_background_repeater0, this.getWidth()
					- translatex, 0, null);
		}
		canvas.translate(translatex, translatey);
		// From here on, coordinates are card units; the force frame is stretched over the whole
		// card rectangle.
		canvas.scale(scalex, scaley);

		// 画势力
		canvas.drawBitmap(forceBitmaps[card.getForce()], null, new Rect(0, 0,
				ImageSizeLib.CardWidth, ImageSizeLib.CardHeight), null);

		// 画血量
		for (int i = 0; i < card.getBlood(); i++) {
			// Hearts are 24 units apart from x = 100; for example, blood 3 puts them at 100, 124
			// and 148.
			canvas.drawBitmap(bloodBitmaps[card.getForce()], null, new Rect(
					100 + i * 24, 20, 100 + i * 24 + ImageSizeLib.BloodWidth, 39), null);
		}

		// 画称号
		String title = ZHConverter.convert(card.getTitle(),
				ZHConverter.TRADITIONAL);
		// The title is converted to traditional script and drawn as a vertical column at x = 43.
		// One to three characters get their own start and spacing: 2 characters sit at 132 and
		// 172, and 3 at 120, 150 and 180. Longer titles start at 116 with a step of 24.
		int title_top_start = 116;
		int title_char_height = 24;
		if (title.length() == 1) {
			title_top_start = 160;
			title_char_height = 24;
		} else if (title.length() == 2) {
			title_top_start = 132;
			title_char_height = 40;
		} else if (title.length() == 3) {
			title_top_start = 120;
			title_char_height = 30;
		}

		// Stroke is drawn before fill so the fill stays on top of the outline.
		for (int i = 0; i < title.length(); i++) {
			String c = String.valueOf(title.charAt(i));
			canvas.drawText(c, 43, i * title_char_height + title_top_start,
					paint_title_stroke);
			canvas.drawText(c, 43, i * title_char_height + title_top_start,
					paint_title);
		}

		// 画姓名
		String name = card.getName();
		// Name column at x = 36: for example, 2 characters sit at 240 and 310; 4 or more start at
		// 230 and are 40 apart.
		int name_top_start = 230;
		int name_char_height = 40;
		if (name.length() == 1) {
			name_top_start = 260;
			name_char_height = 40;
		} else if (name.length() == 2) {
			name_top_start = 240;
			name_char_height = 70;
		} else if (name.length() == 3) {
			name_top_start = 240;
			name_char_height = 50;
		}
		for (int i = 0; i < name.length(); i++) {
			String c = String.valueOf(name.charAt(i));
			canvas.drawText(c, 36, i * name_char_height + name_top_start,
					paint_name_stroke);
			canvas.drawText(c, 36, i * name_char_height + name_top_start,
					paint_name);
		}

		// 画版权说明
		canvas.drawText("copyright © 2014 示例教育 - 示例老师  QQ:10001", 75,
				494, paint_copyright);

		// 画技能
		canvas.drawBitmap(bitmap_skill_box, null, new Rect(76, 390, 329, 479),
				null);
		if (card.getSkillNames().size() != 0) {
			// Rows stack downward from 396; each row is as tall as its wrapped description, but at
			// least 28 units.
			int skill_top = 396;
			for (int i = 0; i < card.getSkillNames().size(); i++) {
				// 画技能底图
				canvas.drawBitmap(skillBitmaps[card.getForce()], null,
						new Rect(42, skill_top, 110, skill_top + ImageSizeLib.SkillNameHeight), null);

				// 画技能名称
				String skillName = card.getSkillNames().get(i);
				// Force indices 0 and 5 get yellow names over a dark stroke; all others get black
				// names with no stroke. The paint's color is reset on every row because it is
				// shared.
				if (card.getForce() != 0 && card.getForce() != 5) {
					paint_skillName.setColor(Color.BLACK);
				} else {
					paint_skillName.setColor(Color.YELLOW);
					canvas.drawText(skillName, 50, skill_top + 18,
							paint_skillName_stroke);
				}
				canvas.drawText(skillName, 50, skill_top + 18, paint_skillName);

				// 画技能说明
				String skillDescription = card.getSkillDescriptions().get(i);
				// Wraps the description to 220 units, with line spacing 0.9 times normal, starting
				// at x = 110 beside the name.
				StaticLayout textlayout = new StaticLayout(skillDescription,
						paint_skillDescription, 220, Layout.Alignment.ALIGN_NORMAL,
						0.9f, 0.0f, true);

				canvas.save();
				canvas.translate(110, skill_top);
				textlayout.draw(canvas);
				int descriptionHeight = textlayout.getHeight();
				canvas.restore();
				if (descriptionHeight < 28) {
					descriptionHeight = 28;
				}

				skill_top += descriptionHeight;

				// Stores the bottom edge of row i. For example, with descriptions 20 and 45 units
				// tall, rows end at 424 and 469. The tap handlers read these values, so they
				// reflect the last frame drawn.
				card.setSkillHeight(i, skill_top);
			}
		}

		canvas.restore();
	}

	/**
	 * Returns true when the candidate matrix1 should be rejected. It maps the four corners of the
	 * face bitmap and measures the top edge, which keeps its length under rotation. It rejects a
	 * width outside one third to three times widthScreen, or all four corners lying in one outer
	 * third of the screen. It needs a non-null face bitmap.
	 */
	private boolean matrixCheck() {
		boolean matrixCheck = false;
		float[] f = new float[9];
		matrix1.getValues(f);
		int w = card.getFaceBitmap().getWidth();
		int h = card.getFaceBitmap().getHeight();
		// 图片4个顶点的坐标
		float x1 = f[0] * 0 + f[1] * 0 + f[2];
		// Applies the affine part of the 3x3 matrix to the corner points (0,0), (w,0), (0,h) and
		// (w,h).
		float y1 = f[3] * 0 + f[4] * 0 + f[5];
		float x2 = f[0] * w + f[1] * 0 + f[2];
		float y2 = f[3] * w + f[4] * 0 + f[5];
		float x3 = f[0] * 0 + f[1] * h + f[2];
		float y3 = f[3] * 0 + f[4] * h + f[5];
		float x4 = f[0] * w + f[1] * h + f[2];
		float y4 = f[3] * w + f[4] * h + f[5];
		// 图片现宽度
		double width = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2));
		// Integer division: with widthScreen 1080, the allowed width is 360 to 3240 pixels.
		if (width < widthScreen / 3 || width > widthScreen * 3) { // 宽度小于屏幕宽的1/3 或 大于屏幕宽的3倍
			matrixCheck = true;
		}
		// 4个顶点都在屏幕左侧1/3内
		if ((x1 < widthScreen / 3 && x2 < widthScreen / 3
				&& x3 < widthScreen / 3 && x4 < widthScreen / 3)
		// 4个顶点都在屏幕右侧1/3内
				|| (x1 > widthScreen * 2 / 3 && x2 > widthScreen * 2 / 3
						&& x3 > widthScreen * 2 / 3 && x4 > widthScreen * 2 / 3)
				// 4个顶点都在屏幕上方1/3内
				|| (y1 < heightScreen / 3 && y2 < heightScreen / 3
						&& y3 < heightScreen / 3 && y4 < heightScreen / 3)
				// 4个顶点都在屏幕下方1/3内
				|| (y1 > heightScreen * 2 / 3 && y2 > heightScreen * 2 / 3
						&& y3 > heightScreen * 2 / 3 && y4 > heightScreen * 2 / 3)) {
			matrixCheck = true;
		}
		return matrixCheck;
	}

	/**
	 * Distance between pointers 0 and 1, so it needs at least two pointers in the event.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Midpoint of the first two pointers, used as the pivot for scaling and rotation.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Angle of the line between the two pointers in degrees; subtracting the value from gesture
	 * start gives the rotation since then.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);

		return (float) Math.toDegrees(radians);
	}

	/**
	 * matrix1 is a scratch candidate; savedMatrix is the face matrix saved when the gesture began.
	 * Each move rebuilds the candidate from that saved matrix, so changes do not build up from
	 * event to event.
	 */
	Matrix matrix1 = new Matrix();
	Matrix savedMatrix = new Matrix();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	int mode = NONE;
	float x_down = 0;
	float y_down = 0;
	PointF pxs_start = new PointF();
	PointF pxs_mid = new PointF();
	float oldDist = 1f;
	float oldRotation = 0;
	boolean matrixCheck = false;

	/**
	 * Handles drag and pinch only inside the portrait area, in card units x > 94 and 88 < y < 390,
	 * when a face exists; any other touch goes to the GestureDetector.
	 */
	public boolean __onTouchEvent(MotionEvent event) {
		// Converts view pixels to card units by undoing the offset and then the scale.
		float x = (event.getX() - translatex) / scalex;
		float y = (event.getY() - translatey) / scaley;

		Log.i("XX", "x:" + x + "    y:" + y);
		if (x > 94 && y > 88 && y < 390 && this.card.getFaceBitmap() != null) { // 如果在人物图片区域上
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 主点按下
			case MotionEvent.ACTION_DOWN:
				// A single finger starts a drag; the start point and the current matrix are
				// recorded.
				mode = DRAG;
				x_down = event.getX();
				y_down = event.getY();
				savedMatrix.set(card.getMatrix());
				break;
			// 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger switches to zoom and records the starting distance, angle and
				// pivot.
				mode = ZOOM;
				oldDist = spacing(event);
				oldRotation = rotation(event);
				savedMatrix.set(card.getMatrix());
				midPoint(pxs_mid, event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
					// 缩放或旋转
					matrix1.set(savedMatrix);
					// Scales by the ratio of current to starting finger distance and rotates by
					// the change in angle, both around the saved midpoint.
					float rotation = rotation(event) - oldRotation;
					float newDist = spacing(event);
					float scale = newDist / oldDist;
					matrix1.postScale(scale, scale, pxs_mid.x, pxs_mid.y);
					matrix1.postRotate(rotation, pxs_mid.x, pxs_mid.y);
					matrixCheck = matrixCheck();
					// A rejected candidate leaves the card's matrix at the last accepted state.
					if (!matrixCheck) {
						card.getMatrix().set(matrix1);
						draw(); // 重绘
					}
				} else if (mode == DRAG) {
					// 是一个手指拖动
					matrix1.set(savedMatrix);
					// Drag offset is measured in pixels from the first touch, matching the
					// pixel-space face matrix.
					matrix1.postTranslate(event.getX() - x_down, event.getY()
							- y_down);
					matrixCheck = matrixCheck();
					if (!matrixCheck) {
						card.getMatrix().set(matrix1);
						draw(); // 重绘
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// 假如不是移动图片操作
				if (mode == DRAG) {
					mode = NONE;
					// A drag that ends within 10 pixels of where it started counts as a tap and
					// opens the portrait menu.
					if (Math.abs(x_down - event.getX() ) < 10 && Math.abs( y_down- event.getY() ) < 10) {// 防止误触
						// 这里做点击操作
						this.ShowEditFace();
					}
				}
				mode = NONE;
				break;
			// Lifting one of two fingers ends the gesture, so the remaining finger does not drag
			// until a new down event.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			}

			return true;
		} else {
			return detector.onTouchEvent(event);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Hit areas are in card units and tested in order, so the first matching area wins; the method
	 * returns false in every case.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float x = (e.getX() - translatex) / scalex;
		float y = (e.getY() - translatey) / scaley;
		if (x >= 22 && x <= 78 && y >= 22 && y <= 78) { // 点击选择标签
			this.ShowSelectTopTag();
		} else if (x >= 46 && x <= 70 && y >= 96 && y <= 194) { // 点击修改称号
			this.ShowEditTitle();
		} else if (x >= 34 && x <= 78 && y >= 200 && y <= 357) { // 点击修改姓名
			this.ShowEditName();
		} else if (x >= 96 && x <= 340 && y >= 0 && y <= 42) { // 点击修改血量
			this.ShowEditBlood();
		} else if (x >= 92 && x <= 335 && y >= 87 && y <= 386) { // 点击修改人物照片
			this.ShowEditFace();
		} else if (x >= 42 && x <= 100 && y >= 390
				&& card.getSkillNames().size() > 0
				&& y <= card.getSkillHeights().get(card.getSkillNames().size() - 1)) { // 点击修改技能名
			// Skill areas run from y = 390 to the bottom of the last row. For example, x = 60, y =
			// 430 with bottoms 424 and 469 edits skill 1's name.
			int skillIndex = getSkillIndexByHeight(y);
			this.ShowEditSkillName(skillIndex);
		} else if (x >= 100 && x <= 324 && y >= 390
				&& card.getSkillNames().size() > 0
				&& y <= card.getSkillHeights().get(card.getSkillNames().size() - 1)) { // 点击修改技能说明
			int skillIndex = getSkillIndexByHeight(y);
			this.ShowEditSkillDescription(skillIndex);
		}

		return false;
	}

	/**
	 * Returns the first row whose stored bottom is at or below the given y; if none matches, it
	 * returns 0.
	 */
	private int getSkillIndexByHeight(float height) {
		int skillIndex = 0;
		for (int i = 0; i < card.getSkillNames().size(); i++) {
			if (height <= card.getSkillHeights().get(i)) {
				skillIndex = i;
				break;
			}
		}
		return skillIndex;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Acts only on flings that start in the skill area, card y of 390 or more; mostly horizontal
	 * flings return false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null)
			return false;

		float y1 = (e1.getY() - translatey) / scaley;
		float y2 = (e2.getY() - translatey) / scaley;
		if (y1 < 390) {
			return false;
		}

		// An upward swipe removes the last skill and its description together; with no skills it
		// just redraws.
		if (y1 - y2 > FLIP_DISTANCE) {
			// 从下向上滑动
			Log.i("XX", "从下向上滑了。");

			if (card.getSkillNames().size() > 0) {
				card.getSkillNames().remove(card.getSkillNames().size() - 1);
				card.getSkillDescriptions().remove(
						card.getSkillDescriptions().size() - 1);
			}
			draw();
			return true;
		} else if (y2 - y1 > FLIP_DISTANCE) {
			// 从上向下滑动
			Log.i("XX", "从上向下滑了。");
			// A downward swipe appends a default skill, up to three; at the limit it shows a
			// message and changes nothing.
			if (card.getSkillNames().size() >= 3) {
				Utils.msg(Utils.getContext(), "最多只能有3个技能。");
			} else {
				card.getSkillNames().add("技能");
				card.getSkillDescriptions().add("点击这里输入技能说明。");
				draw();
			}
			return true;
		}

		return false;
	}
	/**
	 * Makes the QQ share call from a new thread; the listener ignores completion, errors and
	 * cancellation.
	 */
	public void doShareToQQ(Bundle params) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mQQShare.shareToQQ(activity, params, new IUiListener() {
					@Override
					public void onError(UiError e) {
					}

					@Override
					public void onComplete(Object response) {

					}

					@Override
					public void onCancel() {
					}
				});
			}
		}).start();

	}

	/**
	 * Same pattern as doShareToQQ, but sends the bundle through the Qzone share object.
	 */
	public void doShareToQzone(Bundle params) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mQzoneShare.shareToQzone(activity, params, new IUiListener() {
					@Override
					public void onError(UiError e) {
					}

					@Override
					public void onComplete(Object response) {
					}

					@Override
					public void onCancel() {
					}
				});
			}
		}).start();

	}
}
