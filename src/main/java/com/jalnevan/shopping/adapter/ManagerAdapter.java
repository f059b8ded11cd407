/*
 * Shows a list of managers, each row with a round avatar, a background picture, a name, two counts
 * and a level display, and opens a detail screen on tap. getView builds or recycles a row and
 * binds the item at the position. It then hands the row to SetImageAllLevel.shopLevelView with the
 * item's level, and itemClick attaches the tap handler. The holder is kept in the mHodlerView
 * field, which getView sets before any of its views are read.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.ManagerDetailsActivity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.utils.SetImageAllLevel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerAdapter extends ArrayAdapter<DecortedBarEntity> {
	/**
	 * A second loader on the same cache directory lets avatars use the user icon as their
	 * placeholder while backgrounds use the banner images.
	 */
	private final BitmapUtils mSmallBitmapUtils;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final BitmapUtils mBitmapUtils;
	private final LayoutInflater inflater;

	public ManagerAdapter(ActivityFragmentSupport activityFragment,
			List<DecortedBarEntity> objects) {
		super(activityFragment, R.layout.item_designer, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);

		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_designer, null);
			mHodlerView.mLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_homeintell);
			mHodlerView.imageView = (CircularImageView) convertView
					.findViewById(R.id.image_icon);
			mHodlerView.image_background = (ImageView) convertView
					.findViewById(R.id.imageView_designer);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.tv_apply = (TextView) convertView
					.findViewById(R.id.tv_apply);
			mHodlerView.tv_successnum = (TextView) convertView
					.findViewById(R.id.tv_successnum);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		final DecortedBarEntity decortedBarEntity = getItem(position);
		mHodlerView.tv_name.setText(decortedBarEntity.getName());
		mHodlerView.tv_apply.setText(decortedBarEntity.getApplyCount());
		mHodlerView.tv_successnum.setText(decortedBarEntity.getSuccessBill());
		
		mSmallBitmapUtils.display(mHodlerView.imageView, decortedBarEntity.getIcon());
		mBitmapUtils.display(mHodlerView.image_background, decortedBarEntity.getSignImg());
		// The whole row is passed together with the item's level on every bind, recycled rows
		// included.
		SetImageAllLevel.shopLevelView(mActivityFragmentSupport, convertView,
				decortedBarEntity.getActiveLeve());
		itemClick(convertView, decortedBarEntity);
		return convertView;
	}

	/**
	 * Replaces the row's listener on each bind. The entity is captured, so a tap opens
	 * ManagerDetailsActivity with the executive id of the item the row shows now, passed as
	 * OBJ_ID.
	 */
	private void itemClick(View convertView,
			final DecortedBarEntity decortedBarEntity) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport,
						ManagerDetailsActivity.class);
				intent.putExtra("OBJ_ID", decortedBarEntity.getExecutiveId());
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	private class HodlerView {
		RelativeLayout mLayout;
		CircularImageView imageView;
		TextView tv_name;
		TextView tv_cehua;
		TextView tv_apply;
		ImageView image_background;
		TextView tv_successnum;
	}

	/**
	 * Shared by getView across calls; it refers to the holder of whichever row was bound last.
	 */
	private HodlerView mHodlerView = null;

}
