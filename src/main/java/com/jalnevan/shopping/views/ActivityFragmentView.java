package com.jalnevan.shopping.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalnevan.shopping.R;

/**
 * The frame of every screen: the navigation bar above, and below it the main view, the empty view
 * and the loading view, one over the other.
 */
public class ActivityFragmentView extends LinearLayout {

	private View mNavitionBarView;

	private FrameLayout mMain;

	private FrameLayout mEmptyMain;

	private View mLoading;

	public ActivityFragmentView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.common_activity_fragment, this, true);
		setOrientation(VERTICAL);
		mNavitionBarView = findViewById(R.id.navition_bar);
		mMain = (FrameLayout) findViewById(R.id.view_main);
		mEmptyMain = (FrameLayout) findViewById(R.id.view_empty);
		mLoading = findViewById(R.id.view_loading);
	}

	public void viewMain(int layoutId) {
		LayoutInflater.from(getContext()).inflate(layoutId, mMain, true);
	}

	public void viewEmpty(int layoutId) {
		LayoutInflater.from(getContext()).inflate(layoutId, mEmptyMain, true);
	}

	/** Shows the main view and hides the empty one. */
	public void viewEmptyGone() {
		mEmptyMain.setVisibility(View.GONE);
		mMain.setVisibility(View.VISIBLE);
	}

	/** Shows the empty view in place of the main one. */
	public void viewMainGone() {
		mMain.setVisibility(View.GONE);
		mEmptyMain.setVisibility(View.VISIBLE);
	}

	public void viewLoading(int visibility) {
		mLoading.setVisibility(visibility);
	}

	public void clipToPadding(boolean clip) {
		setFitsSystemWindows(clip);
		setClipToPadding(clip);
	}

	public View getNavitionBarView() {
		return mNavitionBarView;
	}

	public View getEmptyMain() {
		return mEmptyMain;
	}
}
