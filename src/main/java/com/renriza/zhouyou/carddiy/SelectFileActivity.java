/*
 * Lets the user browse directories and pick a file, then returns its path to the caller. The
 * caller's "type" extra sets the title, and for "img_face" it also sets the starting directory,
 * which is read from Utils and saved back each time a directory opens. Tapping a directory opens
 * it and the top view moves up to the parent. Tapping a file ends the activity with RESULT_OK and
 * the path under the "path" extra.
 */
package com.renriza.zhouyou.carddiy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

public class SelectFileActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	ListView lv_files;
	TextView tv_path;
	View viewTop;
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectfile);

		// 接收输入参数
		Intent data = getIntent();
		if (data != null) {
			type = data.getStringExtra("type");
			// A missing extra becomes "", so the type.equals calls below never meet null.
			if (type == null) {
				type = "";
			}
		}

		TextView tv_title = findViewById(R.id.tv_title);
		if (type.equals("img_face")) {
			this.setTitle("选择头像图片");
		} else {
			this.setTitle("选择文件");
		}
		tv_title.setText(this.getTitle());

		lv_files = findViewById(R.id.lv_files);
		tv_path = findViewById(R.id.tv_path);
		viewTop = findViewById(R.id.viewTop);
		viewTop.setOnClickListener(this);
		lv_files.setOnItemClickListener(this);

		String pre_path = "";
		if ("img_face".equals(type)) {
			pre_path = Utils.getFacePath();
		}
		if (pre_path == null || "".equals(pre_path)) {
			loadPath("/mnt/sdcard");
		} else {
			loadPath(pre_path);
		}

	}

	private void loadPath(String path) {
		File fpath = new File(path);
		// A path that is not a directory falls back to /mnt/sdcard once, and the check on the path
		// itself stops the recursion.
		if (!fpath.isDirectory()) {
			// 打开默认路径; where the default itself is missing, it is shown with nothing listed.
			if (!"/mnt/sdcard".equals(path)) {
				loadPath("/mnt/sdcard");
				return;
			}
		} else {
			// 保存路径
			if (type.equals("img_face")) {
				Utils.setFacePath(path);
			}
		}
		tv_path.setText(path);
		lv_files.setAdapter(new FileAdapter(this, path));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items are cast to File, so the FileAdapter must hold File objects.
		File f = (File) parent.getItemAtPosition(position);
		if (f.isDirectory()) {
			if (f.canRead()) {
				this.loadPath(f.getPath());
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("没有权限");
				builder.setPositiveButton("确定", null);
				builder.show();
			}
		} else {
			Intent data = new Intent();
			data.putExtra("path", f.getPath());
			setResult(RESULT_OK, data);

			finish();
		}
	}

	@Override
	public void onClick(View v) {
		File f = new File(tv_path.getText().toString());
		// At the root the parent is null, so the listing stays as it is.
		String parent = f.getParent();
		if (parent != null) {
			loadPath(parent);
		}
	}

	@Override
	public void finish() {
		finishActivity(0);
		super.finish();
	}
}
