/*
 * Hosts the shopping cart screen by placing a ShopCarFragment in the tab_shopcontent container,
 * with the navigation bar hidden. While the activity lives, an ActivityBroadcastReceiver listens
 * for the "BROADCAST_ACTION" action; it is registered in initWidget and unregistered in onDestroy.
 */
package com.jalnevan.shopping.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.fragment.ShopCarFragment;
import com.jalnevan.shopping.service.ActivityBroadcastReceiver;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @ClassName: ShopCarActivity
 * @Description: app 购物车
 */
public class ShopCarActivity extends ActivityFragmentSupport {

	/**
	 * This container receives the cart fragment in replaceBalanceInfo.
	 */
	@ViewInject(R.id.tab_shopcontent)
	private FrameLayout mfragment;

	private ShopCarFragment fragment;
	private ActivityBroadcastReceiver mBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_shopcar);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		// The bar is hidden after initWidget, so it is gone by the time the fragment is attached.
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
	}

	@Override
	public void initWidget() {
		mBroadcastReceiver = new ActivityBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ACTION");
		// The registration is paired with unregisterReceiver in onDestroy; the two calls must stay
		// paired, or the receiver is leaked or unregistered twice.
		registerReceiver(mBroadcastReceiver, intentFilter);
		replaceBalanceInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 替换信息
	 */
	public void replaceBalanceInfo() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Each call builds a fresh fragment with null arguments, and replace removes whatever
		// fragment the container already holds.
		fragment = (ShopCarFragment) ShopCarFragment.newInstance(null);
		fragmentTransaction.replace(R.id.tab_shopcontent, fragment);
		fragmentTransaction.commit();
	}
}
