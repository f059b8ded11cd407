/*
 * Shows a swipeable pager of design detail entries passed in through the launching intent, opening
 * at the page the caller picked. onCreate builds the host view, injects the annotated views and
 * then calls initWidget, which hides the navigation bar and fills the pager. When ToolsKit.isEmpty
 * reports the "IMAGE_DATA" list empty, the pager is left without an adapter.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.SiftCaseFragmentPagerAdapter;
import com.jalnevan.shopping.model.entity.DesignInfoDetailsEntity;
import com.jalnevan.shopping.model.protocol.HomeProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SiftDecortedDetailsActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.pager)
	private ViewPager mViewPager;

	@ViewInject(R.id.case_root)
	private RelativeLayout mTop;
	private HomeProtocol mHomeProtocol;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActivityFragmentView.viewMain(R.layout.activity_siftdetails);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		// ViewUtils.inject looks the annotated ids up in the content view, so it has to run after
		// setContentView or mViewPager stays null.
		this.setContentView(mActivityFragmentView);

		ViewUtils.inject(this);
		
		initWidget();
	}

	@Override
	public void initWidget() {
		initwithcontent();

		@SuppressWarnings("unchecked")
		List<DesignInfoDetailsEntity> mDetailList=
		(List<DesignInfoDetailsEntity>) getIntent().getSerializableExtra("IMAGE_DATA");
		if (!ToolsKit.isEmpty(mDetailList)) {
			// With no "POSITION" extra, the pager opens at the first entry.
			int position = getIntent().getIntExtra("POSITION", 0);
			SiftCaseFragmentPagerAdapter mCasesFragmentPagerAdapter = new SiftCaseFragmentPagerAdapter(this, mDetailList);
			
			mViewPager.setAdapter(mCasesFragmentPagerAdapter);
			// This call comes after setAdapter because the page index is checked against the
			// adapter's count. For example, POSITION 3 with five entries opens the fourth entry.
			mViewPager.setCurrentItem(position);
			mCasesFragmentPagerAdapter.notifyDataSetChanged();
		}
	}

	private void initwithcontent() {
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
	}

}
