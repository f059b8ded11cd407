package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * The guide shown on a first start. Leaving it stores app_first, so later starts go straight to
 * MainActivity.
 */
public class GuideActivity extends ActivityFragmentSupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.guide_enter)
	public void viewClick(View view) {
		mSharedPreferences.edit().putBoolean("app_first", true).commit();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
