/*
 * Pages through a case entity's certificate images and shows a current and total page count.
 * initWidget reads the start index and the entity from the intent's "bundle" extra. initData then
 * builds the pager adapter from the entity's certificate list, writes the total, jumps to the
 * start page and attaches a listener that keeps the current-page label in step with swipes.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MyFitmentImageViewPagerAdapter;
import com.jalnevan.shopping.model.entity.MyFitmentCaseEntity;
import com.jalnevan.shopping.model.entity.MyFitmentLCEEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyFitmentImageviewActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.image_pager)
	private ViewPager mViewpager;
	@ViewInject(R.id.page_tv)
	private TextView pageTv;
	@ViewInject(R.id.page_tv_all)
	private TextView pageTvAll;
	/**
	 * One-based number of the selected page, worked out again on each selection.
	 */
	private int pageindex;
	/**
	 * Zero-based start index from the bundle; it stays 0 when no bundle is passed.
	 */
	private int page = 0;
	private MyFitmentCaseEntity mCaseEntity;
	private List<MyFitmentLCEEntity> imgsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_view_pager);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void initData() {
		super.initData();
		if (mCaseEntity != null) {
			// The same list feeds the adapter and the total count below.
			imgsId = mCaseEntity.getIcbcCertificater();
			MyFitmentImageViewPagerAdapter madapter = new MyFitmentImageViewPagerAdapter(this, mCaseEntity.getIcbcCertificater());
			mViewpager.setAdapter(madapter);
		}
		// Appending "" turns the int count into text for the view.
		pageTvAll.setText(new StringBuilder().append(imgsId.size()).append("").toString());
		// The jump happens before the listener is attached, so it fires no onPageSelected here and
		// the label is written by hand below.
		mViewpager.setCurrentItem(page);
		// A non-zero start is turned into a one-based label, so a start index of 2 shows "3". A
		// start of 0 leaves the label as it is.
		if (page != 0) {
			page++;
			pageTv.setText(new StringBuilder().append(page).toString());
		}
		mViewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reads the pager's current item and adds one, so the fourth page (index 3) shows
				// "4".
				pageindex = mViewpager.getCurrentItem() + 1;
				pageTv.setText(new StringBuilder().append(pageindex).toString());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}

	@Override
	public void initWidget() {

		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			// getInt returns 0 when "page" is absent, so viewing starts at the first image.
			page = bundle.getInt("page");
			mCaseEntity = (MyFitmentCaseEntity) bundle.getSerializable("CaseEntity");
		}
		// Sets the navigation bar background to the black color resource before the bar is set up.
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.black));
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.include_lce_title));
	}

}
