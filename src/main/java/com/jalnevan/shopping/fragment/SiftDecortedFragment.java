/*
 * Shows one page of a design case: its image, description and page counter, with a bottom button
 * that opens the free-apply screen and a top row that goes back. Each fragment built through
 * newInstance appends its image URL to one static list shared by every instance. Tapping the image
 * hands that whole list, plus this page's index, to the image viewer. Destroying any instance
 * empties the shared list, so it holds only the images of pages created since the last destroy.
 */
package com.jalnevan.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.FreeApplyActivity;
import com.jalnevan.shopping.activity.SiftImagesActivity;
import com.jalnevan.shopping.model.entity.DesignInfoDetailsEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class SiftDecortedFragment extends FragmentSupport {

	@ViewInject(R.id.image_cases)
	private ImageView mImageView;
	@ViewInject(R.id.case_desc)
	private TextView mDescTextView;
	@ViewInject(R.id.item_bottom)
	private Button itemBottom;
	@ViewInject(R.id.ll_time)
	private LinearLayout llTime;
	private BitmapUtils mBitmapUtils;
	private DesignInfoDetailsEntity mCaseDetailEntity;
	@ViewInject(R.id.currentpage)
	private TextView currentPage;
	@ViewInject(R.id.allpage)
	private TextView allPage;
	/**
	 * Shared by all instances: filled in the order newInstance is called, read by the image click
	 * handler and cleared in onDestroy.
	 */
	private static ArrayList<String> imagesList = new ArrayList<String>();

	public static FragmentSupport newInstance(Object object) {
		SiftDecortedFragment siftDecortedFragment = new SiftDecortedFragment();
		// Runs only while the inherited object field is still unset, so the entity is stored and
		// its image recorded at most once per instance.
		if (null == siftDecortedFragment.object) {
			siftDecortedFragment.object = object;
			// The entity is set only here, so onCreateView fills the views only for a fragment
			// built through this method with a DesignInfoDetailsEntity. The arguments keep it for
			// a fragment that the system recreates.
			siftDecortedFragment.mCaseDetailEntity = (DesignInfoDetailsEntity) object;
			Bundle bundle = new Bundle();
			bundle.putSerializable("CASE_ENTITY", siftDecortedFragment.mCaseDetailEntity);
			siftDecortedFragment.setArguments(bundle);
			// Adds an image only while the list size differs from the case's page total: with
			// getAllPage 3 and three pages already built, the size is 3, and a fourth call adds
			// nothing.
			if (imagesList.size()!= siftDecortedFragment.mCaseDetailEntity
					.getAllPage()) {
				imagesList.add(siftDecortedFragment.mCaseDetailEntity.getImg());
			}
		}
		return siftDecortedFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_decortedcases);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		// Read back from the arguments rather than the field so a fragment recreated by the system
		// still gets its entity; with no entity, no view is filled and no image click is set.
		mCaseDetailEntity = (DesignInfoDetailsEntity) getArguments().getSerializable("CASE_ENTITY");
		if (mCaseDetailEntity != null) {
			initWithWidget();
			initData();
		}
		return mActivityFragmentView;
	}

	private void initWithWidget() {
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);

		// Without an image URL, the picture, the time row and the apply button are hidden
		// together; a case with an image shows all three again.
		if (mCaseDetailEntity.getImg() == null) {
			mImageView.setVisibility(View.GONE);
			llTime.setVisibility(View.GONE);
			itemBottom.setVisibility(View.GONE);
		} else {
			mImageView.setVisibility(View.VISIBLE);
			llTime.setVisibility(View.VISIBLE);
			itemBottom.setVisibility(View.VISIBLE);
		}
		mBitmapUtils.display(mImageView, mCaseDetailEntity.getImg());
		mDescTextView.setText(mCaseDetailEntity.getDes());
		currentPage.setText(mCaseDetailEntity.getPageIndex()+"");
		allPage.setText(mCaseDetailEntity.getAllPage()+"");

	}

	private void initData() {
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, SiftImagesActivity.class);
				// Passes the shared list as it stands, so the viewer gets every image recorded so
				// far together with this page's index under PAGE.
				intent.putExtra("IMAGES", imagesList);
				intent.putExtra("PAGE", mCaseDetailEntity.getPageIndex());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the list for every instance, not just this one, so fragments still shown
		// afterwards pass an empty list until newInstance adds to it again.
		imagesList.clear();
	}

	/**
	 * ViewUtils.inject in onCreateView binds this method to both views; an Intent is built on
	 * every click, but only the apply button case uses it.
	 */
	@OnClick({ R.id.item_bottom, R.id.ll_top })
	public void viewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_top:
			mActivity.onBackPressed();
			break;
		case R.id.item_bottom:
			intent.setClass(mActivity, FreeApplyActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
