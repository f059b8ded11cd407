/*
 * Lists recommended mall entries with pull-to-refresh and page-by-page loading. initWidget
 * requests page 1, initData attaches the adapter to mRecommendList, and OnMessageResponse appends
 * each returned page, clearing the list first when page is 1. A failed page is rolled back so the
 * next load-more asks for it again.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ClassifyAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.MallRecommendProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecommendActivity extends ActivityFragmentSupport implements
		XListView.IXListViewListener{

	@ViewInject(R.id.listview)
	private XListView mListView;
	private ClassifyAdapter mClassifyAdapter;
	private MallRecommendProtocol mProtocol;
	private List<MallClassifyEntity>  mRecommendList;
	/**
	 * page is the last page loaded or in flight, starting at 1. allPage comes from the latest successful
	 * response.
	 */
	private int page = 1,allPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_listview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		// Runs after initWidget, which creates the mRecommendList that the adapter built here
		// wraps.
		initData();
	}

	@Override
	public void initWidget() {
		mListView.setXListViewListener(this);
		this.mProtocol = new MallRecommendProtocol(this);
		this.mProtocol.addResponseListener(this);
		page = 1;
		mProtocol.getRecommend(page);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		mRecommendList = new ArrayList<>();
		
	}

	@Override
	public void initData() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(R.string.mallshop_tipcombo);
		mClassifyAdapter = new ClassifyAdapter(this, mRecommendList);
		mListView.setAdapter(mClassifyAdapter);
		mClassifyAdapter.notifyDataSetChanged();
	}
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Ends the refresh indicator for every response, whatever its url.
		mListView.stopRefresh();
		if (url.endsWith(ProtocolUrl.SHOPS_RECOMMEND)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// Undoes the increment made by onLoadMore so the failed page is requested again
				// next time; page never drops below 1.
				if (this.page > 1) {
					this.page--;
				}
			} else {
				PageModel<MallClassifyEntity> mEntities = (PageModel<MallClassifyEntity>) jo;
				allPage = mEntities.getAllPages();
				// Page 1 means a first load or a refresh, so entries from earlier pages are
				// dropped before adding.
				if (this.page == 1) {
					mRecommendList.clear();
				}
				// Load-more is turned off on the last page: with allPage 3, page 3 disables it and
				// pages 1 and 2 keep it on.
				if (this.page == allPage) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				if (!ToolsKit.isEmpty(mEntities.getResults())) {
					mRecommendList.addAll(mEntities.getResults());
				}
				mClassifyAdapter.notifyDataSetChanged();
			}

		}
	}
	@Override
	public void onRefresh() {
		this.page = 1;
		mProtocol.getRecommend(page);
	}
	@Override
	public void onLoadMore() {
		// Before any response allPage is 0, so page 1 shows the load end; otherwise page advances
		// and that page is requested.
		if(this.page <= allPage){
			this.page++;
			mProtocol.getRecommend(page);
		}else{
			mListView.showLoadEnd();
		}
	}
}
