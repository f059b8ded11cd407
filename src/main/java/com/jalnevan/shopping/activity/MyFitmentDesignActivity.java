/*
 * Shows a company's cases, chosen by the COM_ID extra, in a paged list. initWithWidget sends the
 * page-1 request and sets the title, and initData then creates the list and its adapter. Pull-down
 * resets page to 1, and load-more asks for the next page while page is below allPage.
 * OnMessageResponse clears the list on page 1 and appends each result. It rolls page back on a
 * null or error reply and turns load-more on only when more pages remain.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.CaseAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.CaseEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.ComCaseProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyFitmentDesignActivity extends ActivityFragmentSupport implements XListView.IXListViewListener {

	private String com_id;
	private List<CaseEntity> caseList;
	/**
	 * Stays 0 until the first reply arrives, so load-more before then only shows the end marker.
	 */
	private int allPage;
	@ViewInject(R.id.listview)
	private XListView listView;
	private ComCaseProtocol caseProtocol;
	private CaseAdapter caseAdapter;
	private int page = 1;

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
		initWithWidget();
		initData();
	}

	private void initWithWidget() {
		ShareSDK.initSDK(this);
		listView.setXListViewListener(this);
		// Load-more stays hidden until a reply reports more than one page.
		listView.setPullLoadEnable(false);// 加载更多隐藏

		com_id = this.getIntent().getStringExtra("COM_ID");
		caseProtocol = new ComCaseProtocol(this);
		caseProtocol.addResponseListener(this);
		caseProtocol.appComCaseHome(page, com_id);// 获取公司案例信息接口
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initWidget();
	}

	@Override
	public void initData() {
		caseList = new ArrayList<CaseEntity>();
		caseAdapter = new CaseAdapter(this, caseList);
		listView.setAdapter(caseAdapter);// 设置适配器
		caseAdapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(R.string.myfitment_design_title);
	}

	@Override
	public void onRefresh() {// 下拉刷新
		// Resets page to 1 inside the call so the reply clears the list.
		caseProtocol.appComCaseHome(page=1, com_id);
	}

	@Override
	public void onLoadMore() {// 加载更多
		if (page < allPage) {
			// Pre-increments, so with page 1 and allPage 3 it requests page 2.
			caseProtocol.appComCaseHome(++page, com_id);
		} else {
			listView.showLoadEnd();
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		listView.stopRefresh();

		// A null reply undoes the load-more increment, so the same page is retried; the loading
		// view stays as it was.
		if (jo == null && page > 1) {
			page--;
		}
		if (jo != null) {
			mActivityFragmentView.viewLoading(View.GONE);
			if (url.endsWith("j_home/getCompanyCase")) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
					if (page > 1) {
						page--;
					}
				} else {
					PageModel<CaseEntity> homeData = (PageModel<CaseEntity>) jo;
					List<CaseEntity> list = homeData.getResults();
					allPage = homeData.getAllPages();
					// Clearing only on page 1 lets a refresh replace the list while later pages
					// append.
					if (page == 1) {
						caseList.clear();
					}
					if (!ToolsKit.isEmpty(list)) {
						caseList.addAll(list);
						caseAdapter.notifyDataSetChanged();
					} else {
						TextView textView = new TextView(getApplicationContext());
						textView.setText(getString(R.string.include_case_title));
					}

					// With one page, or on the last page, load-more is disabled; for example,
					// allPage 3 after loading page 3 turns it off.
					if (allPage == 1 || page == allPage) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);// 加载更多可用使用
					}
				}
			}
		}
	}
}
