/*
 * Shows a menu as rows of an icon and a title, both taken from each HCMenuEntity. getView inflates
 * a new row on every call, sets the icon resource, and sets the title when it is not empty.
 */
package com.jalnevan.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.HCMenuEntity;

import java.util.List;

public class MoreAdapter extends ArrayAdapter<HCMenuEntity> {
	private LayoutInflater inflater;

	public MoreAdapter(Context context, List<HCMenuEntity> menuEntitiy) {
		super(context, R.layout.item_more, menuEntitiy);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Rows are inflated with a null parent; this annotation silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		// a fresh row is always inflated; recycled views are not reused
		if (true) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_more, null);
			mHodlerView.mImageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			mHodlerView.mTextView = (TextView) convertView
					.findViewById(R.id.textView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		HCMenuEntity menuEntitiy = getItem(position);
		// getIcon gives a drawable resource id that is set directly on the image.
		int resId = menuEntitiy.getIcon();
		mHodlerView.mImageView.setImageResource(resId);
		String title = menuEntitiy.getTitle();
		// An empty or missing title leaves whatever text the layout starts with, since the row is
		// always new.
		if (!ToolsKit.isEmpty(title)) {
			mHodlerView.mTextView.setText(title);
		}
		return convertView;
	}

	private class HodlerView {
		TextView mTextView;
		ImageView mImageView;
	}
}
