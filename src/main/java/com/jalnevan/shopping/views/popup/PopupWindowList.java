package com.jalnevan.shopping.views.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A picker list in a popup over the middle of the screen. The caller inflates its view, fills
 * its ListView and handles the taps.
 */
public class PopupWindowList extends PopupWindow {

	private final Activity mActivity;

	public PopupWindowList(View view, Activity activity, ListView listView) {
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mActivity = activity;
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		listView.requestFocus();
	}

	public void showPopwindow() {
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void dimiss() {
		dismiss();
	}
}
