/*
 * Shows a grid of images from a list of image source strings; tapping one opens SiftImagesActivity
 * with the whole list and the tapped image's page number. Each cell is a recycled common_imageview
 * whose ViewHolder is kept in the view's tag, and images load through a BitmapUtils caching under
 * Constant.CACHE_DIR_PATH with small placeholder images.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.SiftImagesActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class CommonGridviewAdapter extends ArrayAdapter<String> {
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final LayoutInflater inflater;
	private final BitmapUtils mBitmapUtils;
	/**
	 * The same list handed to the adapter; it is sent whole to the image viewer on a tap.
	 */
	private final ArrayList<String> mImages;

	public CommonGridviewAdapter(ActivityFragmentSupport activityFragment, ArrayList<String> objects) {
		super(activityFragment, R.layout.common_imageview, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mImages = objects;
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// 设置显示图像失败时 显示的默认图片
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public int getCount() {
		// Delegates to ArrayAdapter, so the count is the size of the list it holds.
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.common_imageview, null);
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
			mViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// setPadding takes pixels, so this is 8 px on each side at any screen density.
			mViewHolder.imageView.setPadding(8, 8, 8, 8);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mBitmapUtils.display(mViewHolder.imageView, getItem(position));

		// Attaches the listener again on every bind, so a recycled cell opens the position it now
		// shows.
		itemClick(mViewHolder, position, getItem(position));
		return convertView;
	}

	private void itemClick(ViewHolder mViewHolder, final int position, String string) {
		mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport, SiftImagesActivity.class);
				intent.putExtra("IMAGES", mImages);
				// PAGE is one-based: tapping the first cell, at position 0, sends 1.
				intent.putExtra("PAGE", position + 1);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	private class ViewHolder {
		private ImageView imageView;
	}
}
