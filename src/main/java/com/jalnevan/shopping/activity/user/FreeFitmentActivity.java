/*
 * Screen that sets up the shared activity frame with the free layout, a title bar, and a visible
 * right-hand bar item labelled with the register string.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;

public class FreeFitmentActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_free);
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
		// The right padding is the padding_more dimension in pixels, so the right bar text sits
		// clear of the screen edge.
		view.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.padding_more), 0);

		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.register));
		initWithContent();
	}

	private void initWithContent() {

	}

}
