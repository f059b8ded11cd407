/*
 * Sets up the attention screen: the shared fragment view gets the attention and empty layouts with
 * the empty and loading views hidden, views are injected, and the title bar shows a right-hand
 * text button labelled with R.string.register. This class attaches no click handler to that
 * button.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;

/**
 * 关注页面管理 AttentionActivity
 */
public class AttentionActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_attention);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		initWithBar();
		View view = initWithRightBar();
		view.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.padding_more), 0);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.register));
		initWithContent();
	}

	/**
	 * Left empty, so the screen shows only its static layout.
	 */
	private void initWithContent() {
		
	}
}
