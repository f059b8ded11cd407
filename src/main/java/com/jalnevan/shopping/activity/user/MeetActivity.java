/*
 * Builds a screen from the address layout, with a title bar whose right label shows the register
 * text; its content setup method is empty.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;

public class MeetActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_address);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        // Injection follows setContentView so annotated views can be found.
        ViewUtils.inject(this);
        initWidget();
	}

	@Override
	public void initWidget() {
	    initWithBar();
	    View view=initWithRightBar();
	    // Right padding keeps the label off the screen edge.
	    view.setPadding(0,0, getResources().getDimensionPixelSize(R.dimen.padding_more), 0);
	    mRightTextView.setVisibility(View.VISIBLE);
	    mRightTextView.setText(getString(R.string.register));
	    initWithContent();
		
	}
	private void initWithContent(){
		
	}
}
