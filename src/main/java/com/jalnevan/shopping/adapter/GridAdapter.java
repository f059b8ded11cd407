/*
 * getCount and getView read the static Bimp.tempSelectBitmap on each call. The grid therefore
 * follows changes made elsewhere, such as by MulImageDeleteActivity, once update() is called. The
 * cell past the pictures shows the add icon.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.utils.Bimp;

/**
 * 上传图片网格: the pictures picked for an upload (Bimp.tempSelectBitmap), then one "add" cell
 * while fewer than 6 are picked.
 */
public class GridAdapter extends BaseAdapter {

	/** Pictures an upload may hold. */
	private static final int MAX = 6;

	private final LayoutInflater mInflater;

	public GridAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** Shows the current pictures. */
	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With 3 pictures there are 4 cells, the last being the add icon; with 6 there are 6 cells
		// and no add cell.
		return Bimp.tempSelectBitmap.size() == MAX ? MAX : Bimp.tempSelectBitmap.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add cell.
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_upload_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
		// A reused view may have shown either kind of cell, so each call sets the image.
		if (position < Bimp.tempSelectBitmap.size()) {
			image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		} else {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		}
		return convertView;
	}
}
