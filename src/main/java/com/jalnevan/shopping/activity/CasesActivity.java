/*
 * Shows one case's detail pages in a swipeable pager. It reads the case id and name from the
 * launching intent, sends the detail request through HomeProtocol and fills the pager when the
 * response arrives. The response callback either shows the server's message or builds the adapter
 * from the returned list, and the bottom item opens FreeApplyActivity.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.CasesFragmentPagerAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.CaseDetailEntity;
import com.jalnevan.shopping.model.protocol.HomeProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;

/**
 * 案例
 */
public class CasesActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.pager)
	private ViewPager mViewPager;

	private HomeProtocol mHomeProtocol;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layouts are set on the fragment view, and that view becomes the content before
		// ViewUtils.inject, so injection can find the pager in the inflated hierarchy.
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_cases);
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
		
		mHomeProtocol = new HomeProtocol(this);
		// The listener is registered before the request at the call below, so the reply is routed
		// to OnMessageResponse.
		mHomeProtocol.addResponseListener(this);
		// FitmentDetailsActivity supplies these extras; a missing extra yields null, which is
		// passed on as is.
		String id = getIntent().getStringExtra("CASE_ID");
		String title = getIntent().getStringExtra("CASE_NAME");
		mHomeProtocol.appHomeDetail(id);
		
		mLeftTextView.setVisibility(View.VISIBLE);
		
		mLeftTextView.setText(title);
		
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.black));

	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if(jo ==null) return;
		if(url.endsWith("j_home/getCaseDetail")){
               // A BaseEntity reply carries only a message; any other reply is cast to the case
               // list without a check.
               if(jo instanceof BaseEntity){
				
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				
			} 
			else{
				List<CaseDetailEntity> list = (List<CaseDetailEntity>) jo;
				
				// When ToolsKit reports the list empty, no adapter is set and the pager stays
				// blank.
				if(!ToolsKit.isEmpty(list)){
					
					CasesFragmentPagerAdapter mCasesFragmentPagerAdapter = new CasesFragmentPagerAdapter(this,list);
					
					mViewPager.setAdapter(mCasesFragmentPagerAdapter);
					
				}
			}
		}
	}

	@OnClick({
		R.id.item_bottom})
	public void viewClic(View v){
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.item_bottom:
			intent.setClass(this, FreeApplyActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
