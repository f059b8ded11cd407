/*
 * Shows one decorated-flow entry as a detail page: its image, loaded through BitmapUtils with a
 * cache directory and placeholder images, its description as the title, and a bottom button that
 * opens FreeApplyActivity. newInstance puts the entity in the fragment arguments. onCreateView
 * injects the views, reads the entity back from the arguments and then fills the views in
 * initWithWidget. The navigation bar is hidden for this page.
 */
package com.jalnevan.shopping.fragment.user;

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
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.model.entity.MyDecoratedFlowListEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyDecFragment extends FragmentSupport {

	@ViewInject(R.id.case_image)
	private PhotoView mImageView;

	@ViewInject(R.id.case_title)
	private TextView mTilteTextView;

	@ViewInject(R.id.case_des)
	private TextView mDesTextView;

	private BitmapUtils mBitmapUtils;

	private MyDecoratedFlowListEntity mCaseDetailEntity;

	/**
	 * object must be a non-null MyDecoratedFlowListEntity, because the cast here and
	 * initWithWidget read it without checks. It also goes in the arguments, which a fragment that
	 * the system recreates keeps.
	 */
	public static FragmentSupport newInstance(Object object) {
		MyDecFragment fragment = new MyDecFragment();
		if (fragment.object == null) {
			fragment.object = object;
			fragment.mCaseDetailEntity = (MyDecoratedFlowListEntity) object;
			Bundle bundle = new Bundle();
			bundle.putSerializable("CASE_ENTITY", fragment.mCaseDetailEntity);
			fragment.setArguments(bundle);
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
		// Read from the arguments rather than the field set in newInstance, so a fragment
		// recreated by the system still has its entity; getArguments is only non-null when the
		// fragment was built through newInstance.
		mCaseDetailEntity = (MyDecoratedFlowListEntity) getArguments().getSerializable("CASE_ENTITY");
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initWithWidget() {
		// Placeholders are configured before display at the end of this method, so the loading and
		// failure images apply to that request.
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);

		// Multi-line lets a long description wrap; a null description falls back to the string
		// resource, and the separate description view is hidden because the description is already
		// shown in the title view.
		mTilteTextView.setSingleLine(false);
		if (mCaseDetailEntity.getDes()!= null) {
			mTilteTextView.setText(mCaseDetailEntity.getDes());
		} else {
			mTilteTextView.setText(getString(R.string.include_case_title));
		}
		mDesTextView.setVisibility(View.GONE);

		mBitmapUtils.display(mImageView, mCaseDetailEntity.getImg());
	}

	private void initData() {

	}

	/**
	 * Only item_bottom is bound here, so the default branch does nothing.
	 */
	@OnClick(value = { R.id.item_bottom })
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
