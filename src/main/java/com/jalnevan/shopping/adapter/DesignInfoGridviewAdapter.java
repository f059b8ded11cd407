/*
 * Shows at most six design images in a grid and opens SiftDecortedDetailsActivity with the whole
 * list when one is tapped. getCount caps the number of cells, getView loads each image and
 * overlays a shadow on the sixth cell, and itemClick attaches the listeners that pass the full
 * list and a start position.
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
import com.jalnevan.shopping.activity.SiftDecortedDetailsActivity;
import com.jalnevan.shopping.model.entity.DesignInfoDetailsEntity;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 设计信息
 * 
 */
public class DesignInfoGridviewAdapter extends
		ArrayAdapter<DesignInfoDetailsEntity> {
	/**
	 * The full image list: only the first six entries are shown, but all of them are passed to the
	 * detail screen.
	 */
	private final List<DesignInfoDetailsEntity> mDetailList;

	private LayoutInflater inflater = null;
	private final BitmapUtils mBitmapUtils;
	private final ActivityFragmentSupport mActivityFragmentSupport;

	public DesignInfoGridviewAdapter(
			ActivityFragmentSupport activityFragmentSupport,
			List<DesignInfoDetailsEntity> deEntities) {
		super(activityFragmentSupport, R.layout.common_imageview, deEntities);
		this.mActivityFragmentSupport = activityFragmentSupport;
		this.inflater = LayoutInflater.from(activityFragmentSupport);
		this.mDetailList = deEntities;

		mBitmapUtils = new BitmapUtils(activityFragmentSupport,
				Constant.CACHE_DIR_PATH);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils
				.configDefaultLoadingImage(R.drawable.images_iconsmall);

	}

	/**
	 * Lists of six or fewer use ArrayAdapter's own count; longer lists are cut to six, so ten
	 * images give six cells.
	 */
	@Override
	public int getCount() {
		int count;
		if (mDetailList.size() <= 6) {
			count = super.getCount();
		} else {
			count = 6;
		}
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (null == convertView) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.common_imageview, null);
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img);
			mViewHolder.img_shadow = (ImageView) convertView
					.findViewById(R.id.img_shadow);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置阴影显示
		if (position == 5) {
			// The sixth cell (position 5) always gets the shadow overlay, including when the list
			// holds exactly six images.
			mViewHolder.img_shadow.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.img_shadow.setVisibility(View.GONE);
		}
		DesignInfoDetailsEntity mEntity = getItem(position);
		mBitmapUtils.display(mViewHolder.imageView, mEntity.getImg());

		// 查看点击事件
		itemClick(mViewHolder, position);

		return convertView;
	}

	/**
	 * 查看点击事件
	 * 
	 * @param mViewHolder
	 * @param position
	 */
	private void itemClick(ViewHolder mViewHolder, final int position) {
		mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport,
						SiftDecortedDetailsActivity.class);
				// The cast to Serializable throws ClassCastException at tap time if the concrete
				// list class does not implement it.
				intent.putExtra("IMAGE_DATA", (Serializable) mDetailList);
				intent.putExtra("POSITION", position);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
		// Tapping the shadow opens the detail screen at position 0, while tapping the image
		// beneath it opens at that cell's own position.
		mViewHolder.img_shadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport,
						SiftDecortedDetailsActivity.class);
				intent.putExtra("IMAGE_DATA", (Serializable) mDetailList);
				intent.putExtra("POSITION", 0);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	private class ViewHolder {

		ImageView imageView;
		ImageView img_shadow;
	}

}
