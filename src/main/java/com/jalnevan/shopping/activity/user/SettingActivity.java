/*
 * Shows the frame around activity_setting with a back button and the my_setting_title title; its
 * one click handler opens UpdatePwdActivity.
 */
package com.jalnevan.shopping.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置: the entry to the password change.
 */
public class SettingActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_setting);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Binds the @OnClick method viewClick to setting_update_pwd; it must follow setContentView
		// so that the view exists.
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_setting_title));
	}

	@OnClick(R.id.setting_update_pwd)
	public void viewClick(View view) {
		// Starts the password screen without finishing this one, so Back returns here.
		startActivity(new Intent(this, UpdatePwdActivity.class));
	}
}
