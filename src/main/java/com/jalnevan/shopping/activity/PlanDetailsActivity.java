/*
 * Shows the steps of one decoration plan flow in a pinned-header list. initWidget reads the flow
 * entity and the design production from the Intent, requests the flow's details by id, and creates
 * the empty step list. initData hands that same list to the adapter, and OnMessageResponse appends
 * the returned steps to it and refreshes the view. The title bar shows a fixed plan label joined
 * to the flow title.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.PinnedHeaderListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.PlanDetailsAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FlowEntity;
import com.jalnevan.shopping.model.entity.SomeFlowEntity;
import com.jalnevan.shopping.model.protocol.DecortedDesignProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PlanDetailsActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.pinnedListView)
	private PinnedHeaderListView mPinnedListView;
	private List<SomeFlowEntity> mFlowList;
	private FlowEntity mEntity;
	private DesignerProduction mProduction;
	private String mFlowId;
	private String mFlowTitle;
	private DecortedDesignProtocol mProtocol;
	private PlanDetailsAdapter mPlanDetailsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_decortedplan);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		// initWidget must run first, because it creates mFlowList and reads mProduction, which
		// initData passes to the adapter.
		initWidget();
		initData();

	}

	@Override
	public void initData() {

		// The adapter holds this same list object, so later addAll calls show up after
		// notifyDataSetChanged.
		mPlanDetailsAdapter = new PlanDetailsAdapter(this, mFlowList, mProduction);
		mPinnedListView.setAdapter(mPlanDetailsAdapter);
		mPlanDetailsAdapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		mProtocol = new DecortedDesignProtocol(this);
		mProtocol.addResponseListener(this);
		mEntity = (FlowEntity) getIntent().getSerializableExtra("FLOW_ENTITY");
		mProduction = (DesignerProduction) getIntent().getSerializableExtra("PRODUCTION");
		if (mEntity != null) {
			mFlowId = mEntity.getFlowId();
			mFlowTitle = mEntity.getFolwTitle();
		}
		// mFlowId stays null when the Intent has no FLOW_ENTITY, and the request is sent either
		// way.
		mProtocol.getHouseFlow(mFlowId);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		// Created before initData builds the adapter, and after the request is sent, so the reply
		// has a list to fill.
		mFlowList = new ArrayList<SomeFlowEntity>();
		initwithcontent();
	}

	/** 这里可以动态进行设栏的标题 */
	private void initwithcontent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		// 设置屏幕上方的标题
		mLeftTextView.setText(new StringBuilder().append(getString(R.string.decortedtalent_decortedplan)).append("-").append(mFlowTitle)
				.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// 获取流程详情
		if (url.endsWith("j_executive/getHouseFlowDetail")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				List<SomeFlowEntity> someFlowEntities = (List<SomeFlowEntity>) jo;
				if (!ToolsKit.isEmpty(someFlowEntities)) {
					mFlowList.addAll(someFlowEntities);
				}
				mPlanDetailsAdapter.notifyDataSetChanged();
			}
		}
	}

}
