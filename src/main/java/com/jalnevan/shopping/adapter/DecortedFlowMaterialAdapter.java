/*
 * Shows one flow stage's group materials as rows of name and description.
 * DecortedFlowDetailsAdapter builds a new instance on each card bind and sets it on that card's
 * NoScrollListView. The list passed to the constructor is the backing data that getItem reads by
 * position.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.FlowGroupMaterialEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DecortedFlowMaterialAdapter extends
		ArrayAdapter<FlowGroupMaterialEntity> {

	/**
	 * Holds whichever holder was bound last; getView reassigns it before each use, so it carries
	 * nothing between calls.
	 */
	private HodlerView mHodlerView = null;
	private final LayoutInflater inflater;
	private int mSection = 0;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final String mHouseId;
	/** 使用BitmapUtils加载图片 **/
	private final BitmapUtils mBitmapUtils;

	public DecortedFlowMaterialAdapter(ActivityFragmentSupport activityFragment,
			List<FlowGroupMaterialEntity> objects, String houseId, int section) {
		super(activityFragment, R.layout.item_decortedflowmaterial, objects);
		mActivityFragmentSupport = activityFragment;
		mHouseId = houseId;
		mSection = section;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils
				.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The first inflate stores the holder in the view's tag, and recycled rows reuse it so
		// that only the two texts are rebound.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_decortedflowmaterial,
					null);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.tv_name.setText(getItem(position).getName());
		mHodlerView.tv_des.setText(getItem(position).getDes());
		return convertView;
	}

	private class HodlerView {
		TextView tv_name;
		TextView tv_des;
	}
}
