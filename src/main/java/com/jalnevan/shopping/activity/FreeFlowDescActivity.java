/*
 * Shows a paged list of flow-description entries under a header image, for the pid and image url
 * passed in the starting Intent. onCreate injects views, then initWithWidget reads the extras,
 * requests page 1 and builds the bar and header, and initData binds the adapter to flowlist.
 * Responses arrive in OnMessageResponse, which fills flowlist and turns pull-to-load on or off
 * from the page count. onRefresh and onLoadMore move the shared page counter before each request.
 * On an error response the counter is stepped back, so the next load asks for the same page again.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.FitmentFlowDescAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.FitmentDescEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.FitmentFlowDescProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 免费学流程说明
 * 
 */
public class FreeFlowDescActivity extends ActivityFragmentSupport implements XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView listView;
	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;

	private FitmentFlowDescAdapter adapter;
	/**
	 * Backs the adapter: page 1 responses replace its contents and later pages append to it.
	 */
	private final List<FitmentDescEntity> flowlist = new ArrayList<FitmentDescEntity>();
	/**
	 * Header image view, filled from url by viewPageAdapter.
	 */
	private ImageView viewPager;
	private BitmapUtils mBitmapUtils;
	private CirclePageIndicator indicator;
	private FitmentFlowDescProtocol fitmentFlowDescProtocol;
	/**
	 * 1-based number of the page last requested; allPage holds the total from the latest
	 * successful response.
	 */
	private int page = 1;
	private String pid;
	private String url;
	private int allPage;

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

	@Override
	public void initData() {
		adapter = new FitmentFlowDescAdapter(this, flowlist);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(this.getIntent().getStringExtra("TITLE"));
		initWithContent();
	}

	public void initWithWidget() {
		ShareSDK.initSDK(this);
		Intent intent = this.getIntent();
		pid = intent.getStringExtra("pid");
		url = intent.getStringExtra("url");
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		
		fitmentFlowDescProtocol = new FitmentFlowDescProtocol(this);
		fitmentFlowDescProtocol.addResponseListener(this);
		// The assignment resets page to 1, so the response handler treats this as a fresh first
		// page.
		fitmentFlowDescProtocol.appFlowDesc(pid, page = 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initWidget();
	}

	private void initWithContent() {
		listView.setXListViewListener(this);
		// Pull-to-load stays off until a response reports more than one page.
		listView.setPullLoadEnable(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(R.layout.view_imageview, listView, false);
		viewPager = (ImageView) headerView.findViewById(R.id.flow_imageview);
		listView.addHeaderView(headerView);
		viewPageAdapter();
	}

	private void viewPageAdapter() {
		// BitmapUtils shows the configured loading drawable, then the failed drawable if url
		// cannot be loaded.
		mBitmapUtils.display(viewPager, url);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		listView.stopRefresh();
		mActivityFragmentView.viewLoading(View.GONE);
		if (url.endsWith("j_home/getFitmentFlowList")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// Stepping back undoes the increment made in onLoadMore, so a retry requests the
				// failed page again; page 1 is never reduced.
				if (page > 1) {
					page--;
				}
			}else {
				PageModel<FitmentDescEntity> homeData = (PageModel<FitmentDescEntity>) jo;
				allPage = homeData.getAllPages();
				List<FitmentDescEntity> list = homeData.getResults();
				// An empty first page replaces the list with the empty view; an empty later page
				// keeps the current rows.
				if (ToolsKit.isEmpty(list) && page == 1) {
					viewEmptyGone();
				}else {
					
					// More pages exist only while page is below allPage: with allPage 3, page 2
					// enables pull-to-load and page 3 disables it.
					if (allPage  == 1 || page == allPage ) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					if (page == 1){
						flowlist.clear();
					}
					flowlist.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void viewEmptyGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notview);
		emptyTextView.setText(getString(R.string.app_notdata));
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
	}

	@Override
	public void onRefresh() {
		// Resetting page to 1 makes the response clear flowlist before adding rows.
		fitmentFlowDescProtocol.appFlowDesc(pid, page = 1);
	}

	@Override
	public void onLoadMore() {
		// With page 1 and allPage 3 this requests page 2; otherwise the list shows its end marker.
		if (page <= allPage) {
			page = ++page;
			fitmentFlowDescProtocol.appFlowDesc(pid, page);
		}else {
			listView.showLoadEnd();
		}
	}

}
