/*
 * Hosts three fragments in a ViewPager kept in step with a RadioGroup, and opens a help page for
 * the current tab. Choosing a radio button moves the pager and sets mFlag to 7, 8 or 9 for tabs 0,
 * 1 and 2, and paging checks the matching button. Tapping the tips image sends mFlag to
 * MyFitmentBannerProtocol and shows the loading view. The banner response then starts
 * CommonWebActivity with extras taken from the first banner.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ViewPagerAdapter;
import com.jalnevan.shopping.fragment.FreeApplyFragment;
import com.jalnevan.shopping.fragment.FreeDesignerFragment;
import com.jalnevan.shopping.fragment.FreeManagerFragment;
import com.jalnevan.shopping.model.entity.AdEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.MyFitmentBannerProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressWarnings("deprecation")
public class HomeAllFreeEntryActivity extends ActivityFragmentSupport implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.viewpager_main)
	private ViewPager viewPager;
	@ViewInject(R.id.rg_main)
	private RadioGroup rGroup;

	private MyFitmentBannerProtocol mProtocol;
	
	/**
	 * This order is the page order and must match the order of the RadioGroup's children, since
	 * both callbacks use one index for both.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/** 免费学申请 */
	private int mFlag = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_freeapply);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initWidget() {
		mProtocol = new MyFitmentBannerProtocol(this);
		// Registering the activity as listener routes the banner reply to OnMessageResponse.
		mProtocol.addResponseListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		FreeApplyFragment freeApplyFragment = new FreeApplyFragment();
		FreeDesignerFragment freeDesignerFragment = new FreeDesignerFragment();
		FreeManagerFragment freeManagerFragment = new FreeManagerFragment();
		fragments.add(freeApplyFragment);
		fragments.add(freeDesignerFragment);
		fragments.add(freeManagerFragment);

		ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(this);
		rGroup.setOnCheckedChangeListener(this);
		Intent mIntent = this.getIntent();
		// The starting tab comes from the VIEWPAGER_INDEX extra, or 0 when it is absent.
		viewPager.setCurrentItem(mIntent.getIntExtra("VIEWPAGER_INDEX", 0));
	}

	@OnClick({ R.id.image_back, R.id.image_tips })
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			onBackPressed();
			break;
		case R.id.image_tips:
			// The request carries the flag of the tab checked most recently, for example 8 after
			// the second button is picked.
			mProtocol.myFitmentBanner(mFlag);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			break;
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Checking the button at the new position fires onCheckedChanged, which keeps mFlag in step
	 * with swiping; every child of rGroup must be a RadioButton or the cast fails.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) rGroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		closeInput();
		// Scans every child for the checked one instead of using checkedId, so the index, not the
		// view id, picks the page and the flag.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton rgbButton = (RadioButton) group.getChildAt(i);
			if (rgbButton.isChecked()) {
				viewPager.setCurrentItem(i);
				switch (i) {
				case 0:
					mFlag = 7;
					break;
				case 1:
					mFlag = 8;
					break;
				case 2:
					mFlag = 9;
					break;

				// An index past 2 moves the pager but leaves mFlag unchanged.
				default:
					break;
				}
			}
		}

	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only replies for the banner url are handled; a BaseEntity reply is an error whose
		// message is shown.
		if (url.endsWith(ProtocolUrl.SYS_BANNER)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			}else {
				List<AdEntity> homeData = (List<AdEntity>) jo;
				// Only the first banner is used, and an empty list opens nothing. Type 1 passes its
				// description, type 2 passes its link, and type 0 opens nothing. Any other type
				// opens the page with only the title.
				if (!homeData.isEmpty() && homeData.get(0)!=null) {
					Intent mIntent = new Intent();
					mIntent.putExtra("user_protocol_title", homeData.get(0).getAdName());
					switch (homeData.get(0).getAdType()) {
					case 1:
						mIntent.putExtra("USER_DATA", homeData.get(0).getAdDescribe());
						break;
					case 0:
						return;
					case 2:
						mIntent.putExtra("user_protocol", homeData.get(0).getAdLink());
						break;
					}
					// CommonWebActivity receives the title, plus at most one of USER_DATA or
					// user_protocol.
					mIntent.setClass(this, CommonWebActivity.class);
					startActivity(mIntent);
				}
			}
		}
	}

}
