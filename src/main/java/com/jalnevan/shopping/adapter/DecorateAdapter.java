/*
 * Lists decoration case entries with an image, a name and three score fields, and opens a details
 * or free-application screen on tap. getView reuses item_decorate rows through a HodlerView tag
 * and binds the entry in getData. On every bind it also sets click listeners, through viewClick,
 * on the main image, the right-hand image and the info area. The click handler picks the target
 * screen from the tapped view's id and reads the entry from mList, the list given to the
 * constructor. Images load through BitmapUtils with small placeholder drawables for loading and
 * failure.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.FitmentDetailsActivity;
import com.jalnevan.shopping.activity.FreeApplyActivity;
import com.jalnevan.shopping.model.entity.MyFitmentCaseEntity;
import com.jalnevan.shopping.model.entity.MyFitmentComScoreEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DecorateAdapter extends ArrayAdapter<MyFitmentCaseEntity> {

	private ActivityFragmentSupport mActivityFragmentSupport;
	// inflater
	private LayoutInflater inflater;
	// bimap
	private BitmapUtils mBitmapUtils;
	// listener
	private HolderClickListener mHolderClickListener;
	private List<MyFitmentCaseEntity> mList;

	public DecorateAdapter(ActivityFragmentSupport activityFragment,
			List<MyFitmentCaseEntity> objects) {
		super(activityFragment, R.layout.item_decorate, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		// bimap config
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// failed must R.drawable
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		// Kept so click handlers can fetch an entry by position; it is the same list the
		// superclass was given.
		mList = objects;
	}

	public interface HolderClickListener {
		public void onHolderClick(Drawable imgDrawable, int[] position);
	}

	// ----------------------------------------------------------
	// Adapter Basic method
	// ----------------------------------------------------------
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		// Only a fresh row is inflated and searched; a recycled row takes its cached views from
		// the tag.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_decorate, null);
			mHodlerView.mDecorateLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_goods_linear);
			mHodlerView.mInfoLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_info_root);
			mHodlerView.mDecorateImageView = (ImageView) convertView
					.findViewById(R.id.item_goods_img);
			mHodlerView.mNameTextView = (TextView) convertView
					.findViewById(R.id.goods_title);
			mHodlerView.mNewTextView = (TextView) convertView
					.findViewById(R.id.item_goods_new_price);
			mHodlerView.mOldTextView = (TextView) convertView
					.findViewById(R.id.item_goods_old_price);
			mHodlerView.mAtteTextView = (TextView) convertView
					.findViewById(R.id.item_shop_attention);
			mHodlerView.mBuyTextView = (TextView) convertView
					.findViewById(R.id.item_goods_buy);
			mHodlerView.mImageView = (ImageView) convertView
					.findViewById(R.id.item_decorate_img);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// accept data
		getData(mHodlerView, position);
		// Listeners are reset on every bind with the current position, so a recycled row opens the
		// entry it now shows.
		viewClick(position, mHodlerView, mHodlerView.mDecorateImageView,mHodlerView.mImageView,mHodlerView.mInfoLinearLayout);
		return convertView;
	}

	private void getData(HodlerView mHodlerView, int position) {
		final MyFitmentCaseEntity mCaseEntity = getItem(position);
		mHodlerView.mNameTextView.setText(mCaseEntity.getName());		
		mBitmapUtils.display(mHodlerView.mDecorateImageView,mCaseEntity.getImageUrl());
		// The score entity may be absent; in that case all three fields show "1".
		MyFitmentComScoreEntity mcomScoreEntity = mCaseEntity.getCompanyintroscore();
		
		if (mcomScoreEntity != null) {
			// The ask count goes to the attention view, the praise score to the new-price view and
			// the entry's case count to the old-price view.
			mHodlerView.mAtteTextView.setText(mcomScoreEntity.getAskCount());
			mHodlerView.mNewTextView.setText(mcomScoreEntity.getPraiseScore());
			mHodlerView.mOldTextView.setText(mCaseEntity.getCaseCount());
		}else {
			mHodlerView.mAtteTextView.setText("1");
			mHodlerView.mNewTextView.setText("1");
			mHodlerView.mOldTextView.setText("1");
		}
		
	}

	/**
	 * Child views of one row, looked up once in getView.
	 */
	private class HodlerView {
		// DecorateImageView
		ImageView mDecorateImageView;
		// DecorateLinearLayout
		LinearLayout mDecorateLinearLayout;
		public LinearLayout mInfoLinearLayout;
		// NameTextView
		TextView mNameTextView;

		// NewPriceTextView
		TextView mNewTextView;

		// OldPriceTextView
		TextView mOldTextView;

		// AtteTextView
		TextView mAtteTextView;

		// BuyTextView
		TextView mBuyTextView;
		
		//Img
		ImageView mImageView;
	}

	// ----------------------------------------------------------
	// Views Basic method & Other method
	// ----------------------------------------------------------

	public void viewClick(int position, final HodlerView hodlerView,
			View... views) {
		// Each given view gets its own listener with the same position and holder.
		for (View view : views) {
			viewClick(view, position, hodlerView);
		}
	}

	public void viewClick(View view, final int position,
			final HodlerView hodlerView) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent's target is set per case; for any other id nothing is started.
				Intent intent = new Intent();
				switch (v.getId()) {
				// Tapping the main image or the info area opens FitmentDetailsActivity. The whole
				// entry is serialized into a Bundle under "CaseEntity", and that Bundle is passed
				// as the "bundle" extra.
				case R.id.item_goods_img:
				case R.id.item_info_root:
					intent.setClass(mActivityFragmentSupport,FitmentDetailsActivity.class);
					Bundle bundle = new Bundle();
					MyFitmentCaseEntity mCaseEntity =  mList.get(position);
					bundle.putSerializable("CaseEntity", mCaseEntity);
					intent.putExtra("bundle", bundle);
					mActivityFragmentSupport.startActivity(intent);	
					break;
				// The right-hand image opens FreeApplyActivity with no extras.
				case R.id.item_decorate_img:
					intent.setClass(mActivityFragmentSupport,FreeApplyActivity.class);		
					mActivityFragmentSupport.startActivity(intent);	
					break;
				default:
					break;
				}
				// Runs after the switch, so every tap logs its position, including taps that start
				// nothing.
				NSLog.e(this, "position:" + position);
			}
		});
	}

	// ----------------------------------------------------------
	// Setter & Getter
	// ----------------------------------------------------------
	public void setOnSetHolderClickListener(
			HolderClickListener holderClickListener) {
		mHolderClickListener = holderClickListener;
	}
}
