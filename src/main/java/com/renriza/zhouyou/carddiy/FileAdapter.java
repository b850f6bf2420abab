/*
 * Lists one folder for a ListView. The constructor reads the folder's entries once, through
 * NotHideFileFilter, and sorts them with FileComparable. getCount, getItem and getView then serve
 * that fixed array by position. A row is inflated only when the list passes no recycled one.
 */
package com.renriza.zhouyou.carddiy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

/**
 * The visible entries of one folder, folders first, each row with an icon and the name.
 */
public class FileAdapter extends BaseAdapter {
	private Context context;
	private File[] files;

	public FileAdapter(Context context, String folder) {
		this.context = context;
		files = new File(folder).listFiles(new NotHideFileFilter());
		// listFiles gives null when the folder is missing, is not a folder or cannot be read.
		// Swapping in an empty array keeps getCount at 0 and keeps the sort and later lookups from
		// failing.
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files, new FileComparable());
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching lets the row take its layout params
			// from the ListView, which adds the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.filelistview_item, parent, false);
		}
		File f = files[position];
		ImageView iv_icon = convertView.findViewById(R.id.iv_icon);
		iv_icon.setImageResource(f.isDirectory() ? R.drawable.folder : R.drawable.file);
		TextView tv_filename = convertView.findViewById(R.id.tv_filename);
		tv_filename.setText(f.getName());
		return convertView;
	}
}
