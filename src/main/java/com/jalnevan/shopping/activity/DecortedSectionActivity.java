/*
 * Shows a plain list of FlowEntity stages, passed in the "DECORATED" extra, through
 * SunSectionItemAdapter, over a transparent background with the navigation bar hidden. Tapping
 * either empty_header or empty_right closes the screen.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.SunSectionItemAdapter;
import com.jalnevan.shopping.model.entity.FlowEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 前端装修平台进程
 */
public class DecortedSectionActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.sun_sectionlist)
	private ListView mSectionlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.setBackgroundResource(R.color.transparent);
		mActivityFragmentView.viewMain(R.layout.activity_sunsection);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection must follow setContentView so that mSectionlist exists before initData uses
		// it.
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		// The stages come only from the Intent; nothing is requested from the server here.
		List<FlowEntity> properList = (List<FlowEntity>) getIntent()
				.getSerializableExtra("DECORATED");
		SunSectionItemAdapter adapter = new SunSectionItemAdapter(this,
				properList);
		mSectionlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		initwithcontent();
	}

	private void initwithcontent() {
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
	}

	/**
	 * Both ids behave like the back key, so either one closes the screen.
	 */
	@OnClick({ R.id.empty_header, R.id.empty_right })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.empty_header:
			onBackPressed();
			break;
		case R.id.empty_right:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
