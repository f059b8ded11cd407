/*
 * Shows DecortedBarEntity items as home page manager cards built from item_homeintell, each card
 * set to 80% of the screen width. getView reuses recycled rows through a HodlerView stored as the
 * tag, then sets the name, total and successful bill counts, the level and the icon. One loader
 * fetches the icon with small placeholder images.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 首页装修管家adapter
 * 
 */
public class HomeManagerAdapter extends ArrayAdapter<DecortedBarEntity> {
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final LayoutInflater inflater;
	/**
	 * Reassigned in getView before each use, so outside a call it only points at the holder of the
	 * last row bound.
	 */
	private HodlerView mHodlerView = null;
	private final BitmapUtils mBitmapUtils;

	public HomeManagerAdapter(ActivityFragmentSupport activityFragment,
			List<DecortedBarEntity> mManagerList) {
		// The same layout id is given to the superclass and inflated in getView, so both describe
		// one row shape.
		super(activityFragment, R.layout.item_homeintell, mManagerList);
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// Unlike the other home adapters, the placeholders here are small images, images_iconsmall
		// while loading and images_iconsmallerror on failure.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_homeintell, null);
			mHodlerView.mLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_homeintell);
			mHodlerView.imageView = (ImageView) convertView
					.findViewById(R.id.image_icon);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.tv_apply = (TextView) convertView
					.findViewById(R.id.tv_apply);
			mHodlerView.tv_successnum = (TextView) convertView
					.findViewById(R.id.tv_successnum);
			mHodlerView.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		// The cast requires mLayout's parent to be a LinearLayout. With mScreenWidth 720 the width
		// becomes (int)(576.0) = 576, and it is set on every bind, including for recycled rows.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mHodlerView.mLayout
				.getLayoutParams();
		linearParams.width = (int) (mActivityFragmentSupport.mScreenWidth*0.8);
		mHodlerView.mLayout.setLayoutParams(linearParams);

		DecortedBarEntity decortedBarEntity = getItem(position);

		 mHodlerView.tv_name.setText(decortedBarEntity.getName());
		 // This column shows getAllBill, while HomeIntellAdapter shows getApplyCount in the same
		 // tv_apply view.
		 mHodlerView.tv_apply.setText(decortedBarEntity.getAllBill());
		 mHodlerView.tv_successnum.setText(decortedBarEntity.getSuccessBill());
		 mBitmapUtils.display(mHodlerView.imageView, decortedBarEntity.getIcon());
		 // The level is shown as it stands, without the "LV" prefix that HomeIntellAdapter adds.
		 mHodlerView.tv_level.setText(decortedBarEntity.getLeve()); 

		return convertView;
	}

	private class HodlerView {
		RelativeLayout mLayout;
		ImageView imageView;
		TextView tv_name;
		TextView tv_apply;
		TextView tv_successnum;
		TextView tv_level;
	}
}
