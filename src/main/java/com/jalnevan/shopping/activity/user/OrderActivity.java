/*
 * Shows the user's orders in one fragment filtered by a tab index: 0 to 4 match the five radio
 * buttons and 5 is refund/exchange, which hides the radio group. The tab_switch intent extra picks
 * the starting tab. check() sets the title and swaps in a new fragment for the index; viewChecked
 * maps a checked radio id back to an index and calls check, so selecting a button reloads the
 * list.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.fragment.user.OrderFregment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

/**
 * 
 * 订单
 * 
 */
public class OrderActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.iconfont)
	private RadioGroup orderRadioGroup;
	@ViewInject(R.id.iconfont_all)
	RadioButton mAllRadioButton;
	@ViewInject(R.id.iconfont_daifukuan)
	RadioButton mDaiFuKuanRadioButton;
	@ViewInject(R.id.iconfont_daifahuo)
	RadioButton mDaiFaHuoRadioButton;
	@ViewInject(R.id.iconfont_daishouhuo)
	RadioButton mDaiShouHuoRadioButton;
	@ViewInject(R.id.iconfont_daipingjia)
	RadioButton mDaiPingJiaRadioButton;
	@ViewInject(R.id.order_fragment_root)
	private LinearLayout orderLinearLayout;
	/**
	 * The fragment most recently placed in order_fragment_root; each check call replaces it.
	 */
	private FragmentSupport fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_order);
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
		initWithRightBar();
		initWithContent();
		int index = getIntent().getIntExtra("tab_switch", 0);
		// Index 0 loads the fragment through check and then marks the matching button. Index 5 has
		// no button, so check alone sets the title, hides the group and loads the fragment.
		// Indexes 1 to 4 only check a button and rely on the group's change callback, viewChecked,
		// to load the fragment.
		if (index == 0) {
			int select = check(index);
			orderRadioGroup.check(select);
		} else if (index == 5) {
			check(index);
		} else {
			radioButtonSelect(index);
		}
	}

	/**
	 * Indexes outside 0 to 4 check no button, so nothing is loaded for them.
	 */
	private void radioButtonSelect(int index) {
		switch (index) {
		case 0:
			mAllRadioButton.setChecked(true);
			break;
		case 1:
			mDaiFuKuanRadioButton.setChecked(true);
			break;
		case 2:
			mDaiFaHuoRadioButton.setChecked(true);
			break;
		case 3:
			mDaiShouHuoRadioButton.setChecked(true);
			break;
		case 4:
			mDaiPingJiaRadioButton.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Changes only the gravity of the fragment container.
	 */
	public void orderLinearLayout(int gravity) {

		orderLinearLayout.setGravity(gravity);

	}

	/**
	 * Returns the radio id for the index, or 0 for 5 and unknown indexes; for an unknown index the
	 * title is null as well.
	 */
	public int check(int index) {
		int select = 0;
		String title = null;
		switch (index) {
		case 0:
			select = R.id.iconfont_all;
			title = getResources().getString(R.string.iconfont_all_order);
			break;
		case 1:
			select = R.id.iconfont_daifukuan;
			title = getResources().getString(R.string.iconfont_daifukuan);
			break;
		case 2:
			select = R.id.iconfont_daifahuo;
			title = getResources().getString(R.string.iconfont_daifahuo);
			break;
		case 3:
			select = R.id.iconfont_daishouhuo;
			title = getResources().getString(R.string.iconfont_daishouhuo);
			break;
		case 4:
			select = R.id.iconfont_daipingjia;
			title = getResources().getString(R.string.iconfont_daipingjia);
			break;
		case 5:
			title = getResources().getString(R.string.refund_change);
			orderRadioGroup.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		mLeftTextView.setText(title);
		mLeftTextView.setVisibility(View.VISIBLE);
		// A new fragment is created and swapped in on every call, even for the tab already shown.
		replaceOrder(index);
		return select;
	}

	private void initWithContent() {

	}

	public void replaceOrder(int orderType) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragment = OrderFregment.newInstance(orderType);
		fragmentTransaction.replace(R.id.order_fragment_root, fragment);
		fragmentTransaction.commit();

	}

	@OnRadioGroupCheckedChange(R.id.iconfont)
	private void viewChecked(RadioGroup group, int checkedId) {
		NSLog.e(this, "checkedId:" + checkedId);
		// A checked id not listed below falls back to index 0, the all-orders tab.
		int index = 0;
		switch (checkedId) {
		case R.id.iconfont_all:
			index = 0;
			break;
		case R.id.iconfont_daifukuan:
			index = 1;
			break;
		case R.id.iconfont_daifahuo:
			index = 2;
			break;
		case R.id.iconfont_daishouhuo:
			index = 3;
			break;
		case R.id.iconfont_daipingjia:
			index = 4;
			break;
		default:
			break;
		}
		check(index);

	}

}
