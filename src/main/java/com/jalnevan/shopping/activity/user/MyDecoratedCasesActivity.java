/*
 * Pager that shows a case's flow entries handed in by the calling screen. initWidget reads the
 * serialized list under CaseEntity, the title under CASE_NAME and the start page under POSITION,
 * which defaults to 0. It then builds a MyDecoratedCasesPagerAdapter and opens on that page. The
 * bottom bar is hidden and the navigation bar is painted black.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MyDecoratedCasesPagerAdapter;
import com.jalnevan.shopping.model.entity.MyDecoratedFlowListEntity;
import com.jalnevan.shopping.model.protocol.HomeProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyDecoratedCasesActivity extends  ActivityFragmentSupport {

	@ViewInject(R.id.pager)
	private ViewPager mViewPager;
	
	@ViewInject(R.id.item_bottom)
	private LinearLayout itemBottom;

	private HomeProtocol mHomeProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivityFragmentView.viewMain(R.layout.activity_cases);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);

		ViewUtils.inject(this);
		// This runs right after injection, which is what assigns itemBottom.
		itemBottom.setVisibility(View.GONE);
		initWidget();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mHomeProtocol = new HomeProtocol(this);
		mHomeProtocol.addResponseListener(this);
		List<MyDecoratedFlowListEntity> mEntity = (List<MyDecoratedFlowListEntity>) getIntent()
				.getSerializableExtra("CaseEntity");
		String caseName = getIntent().getStringExtra("CASE_NAME");
		int position = getIntent().getIntExtra("POSITION", 0);
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(caseName);
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(
				getResources().getColor(R.color.black));
		MyDecoratedCasesPagerAdapter mCasesFragmentPagerAdapter = new MyDecoratedCasesPagerAdapter(
				MyDecoratedCasesActivity.this, mEntity);
		mViewPager.setAdapter(mCasesFragmentPagerAdapter);
		// The start page is set after the adapter so the pager has pages to move to. ViewPager
		// limits a POSITION past the end to the last page.
		mViewPager.setCurrentItem(position);
	}

 

}
