/*
 * Shows the schedule layout inside the shared activity frame, with a title bar whose right-hand
 * text reads the register string; content setup is an empty hook.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;

public class ScheduleActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_schedule);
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
		View rightTextView = initWithRightBar();
		// setPadding replaces all four paddings, so only the right one stays non-zero.
		rightTextView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.padding_more), 0);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.register));
		initWithContent();
	}

	private void initWithContent() {

	}
}
