package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;

/**
 * @Description 私人定制
 */
public class CustomMadeActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are set on mActivityFragmentView before setContentView. ViewUtils.inject must come
		// after setContentView so the injected views exist.
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_custom_made);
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
		// Only right padding is set, using padding_more. The other three sides become 0.
		view.setPadding(0, 0, this.getResources().getDimensionPixelSize(R.dimen.padding_more), 0);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.register));

		initWithContent();
	}

	private void initWithContent() {

	}
}
