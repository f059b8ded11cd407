/*
 * Shows one certificate image in a zoomable PhotoView and offers a bottom bar that opens
 * FreeApplyActivity. newInstance takes a MyFitmentLCEEntity and copies its certificate image URL
 * into the arguments bundle. onCreateView later reads that argument to load the image, and it
 * hides the title and description views of the reused case layout.
 */
package com.jalnevan.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.benefit.buy.library.photoview.PhotoView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.FreeApplyActivity;
import com.jalnevan.shopping.model.entity.MyFitmentLCEEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyImageViewFragment extends FragmentSupport {

	private static final String ARG_IMAGE_URL = "cer_image_url";

	private MyFitmentLCEEntity mCaseDetailEntity;

	@ViewInject(R.id.case_title)
	private TextView mTilteTextView;

	@ViewInject(R.id.case_des)
	private TextView mDesTextView;

	@ViewInject(R.id.case_image)
	private PhotoView mImageView;

	private BitmapUtils mBitmapUtils;

	/**
	 * obj has to be a MyFitmentLCEEntity, or the cast throws. Its URL is put into the arguments so
	 * that initWithWidget can read it with getArguments when the view is built.
	 */
	public static FragmentSupport newInstance(Object obj) {
		MyImageViewFragment fragment = new MyImageViewFragment();
		if (fragment.object == null) {
			fragment.object = obj;
			fragment.mCaseDetailEntity = (MyFitmentLCEEntity) obj;
			Bundle args = new Bundle();
			args.putString(ARG_IMAGE_URL, fragment.mCaseDetailEntity.getCerImageUrl());
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_cases);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		initWithWidget();
		return mActivityFragmentView;
	}

	/**
	 * images_iconloding shows while the image loads; the title and description are hidden so that
	 * only the image appears.
	 */
	private void initWithWidget() {
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		mTilteTextView.setVisibility(View.GONE);
		mDesTextView.setVisibility(View.GONE);
		// The image URL is read from the arguments. Load failures fall back to images_icon.
		mBitmapUtils.display(mImageView, getArguments().getString(ARG_IMAGE_URL));
	}

	/**
	 * Only item_bottom is bound, and it opens FreeApplyActivity with no extras.
	 */
	@OnClick(R.id.item_bottom)
	public void viewClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.item_bottom:
			intent.setClass(mActivity, FreeApplyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
