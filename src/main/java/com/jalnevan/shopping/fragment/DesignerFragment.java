/*
 * Lists decoration providers page by page in a pull-to-refresh XListView, below a banner pager in
 * the list header. initWithWidget registers this fragment with two protocols, requests the banner
 * and page 1 of the list, and builds the header. OnMessageResponse routes each reply by URL suffix
 * to either the list or the banner. onRefresh restarts at page 1, and onLoadMore advances page
 * while it is below allPage. Page 1 replies replace the list and later pages append to it. The
 * banner shows one local drawable until server ads arrive.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.DesignerAdapter;
import com.jalnevan.shopping.adapter.ImagePagerAdapter;
import com.jalnevan.shopping.model.entity.AdEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.jalnevan.shopping.model.protocol.MyFitmentBannerProtocol;
import com.jalnevan.shopping.views.viewpage.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DesignerFragment extends FragmentSupport implements XListView.IXListViewListener{
	@ViewInject(R.id.listview)
	private XListView mListview;
	private DecortedBarProtocol mDecortedBarProtocol;
	private int allPage;
	private int page = 1;
	private List<DecortedBarEntity> mBarList;
	private DesignerAdapter mDesignerAdapter;
	private MyFitmentBannerProtocol mBannerProtocol;
	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_listview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, (View) mActivityFragmentView);

		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initWithWidget() {
		mDecortedBarProtocol = new DecortedBarProtocol(mActivity);
		mDecortedBarProtocol.addResponseListener(this);
		mBannerProtocol = new MyFitmentBannerProtocol(mActivity);
		mBannerProtocol.addResponseListener(this);
		
		// Both requests are sent before initData creates mBarList and its adapter, which the
		// response handler writes into.
		mBannerProtocol.myFitmentBanner(5);
		mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(),
				"", 1, page = 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initWithContent();
	}

	private void initWithContent() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mListview.setXListViewListener(this);
		// Load-more starts disabled; the list handler turns it on once a reply shows further
		// pages.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
		
		View headerView = inflater.inflate(R.layout.view_bar_list_header, mListview, false);
		headerView.setPadding(0, 0, 0, 0);
		mListview.addHeaderView(headerView);
		viewPager = (AutoScrollViewPager)headerView.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator)headerView.findViewById(R.id.indicator);
		viewPager.setInterval(2000);
		viewPager.setSlideBorderMode(2);
		viewPager.startAutoScroll();
		viewPager.setCurrentItem(0);
		viewPageAdapter();
	}
	/**
	 * Fallback banner with a single bundled image, used at startup and whenever the server returns
	 * no ads.
	 */
	private void viewPageAdapter() {
		List<Integer> imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.banner5);
		viewPager.setAdapter(new ImagePagerAdapter(mActivity, imageIdList));
		indicator.setViewPager(viewPager);
	}
	private void initData() {
		mBarList = new ArrayList<DecortedBarEntity>();
		mDesignerAdapter = new DesignerAdapter(mActivity, mBarList);
		mListview.setAdapter(mDesignerAdapter);
		mDesignerAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// stopRefresh runs for every response, including errors and banner replies, so a pending
		// pull does not stay open.
		mListview.stopRefresh();// 停止刷新
		if (url.endsWith("j_executive/getExecutiveList")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
				// If an error follows onLoadMore's increment, page steps back, so the next
				// load-more retries the same page.
				if (page > 1) {
					page--;
				}
			} else {
				PageModel<DecortedBarEntity> dBarEntity = (PageModel<DecortedBarEntity>) jo;
				allPage = dBarEntity.getAllPages();
				// A page 1 reply replaces the list, which makes onRefresh a full reload; later
				// pages append.
				if (page == 1) {
					mBarList.clear();
				}
				// Load-more is enabled when allPage is not 1 and the current page is not the last.
				// With allPage 3, page 2 enables it and page 3 disables it. With allPage 0, page 1
				// still enables it, and onLoadMore then finds page < allPage false and shows the
				// end marker.
				if (allPage != 1 && page != allPage) {
					mListview.setPullLoadEnable(true);
				} else {
					mListview.setPullLoadEnable(false);
				}
				if (!ToolsKit.isEmpty(dBarEntity.getResults())) {
					mBarList.addAll(dBarEntity.getResults());
				}
				mDesignerAdapter.notifyDataSetChanged();
			}
		}else if (url.endsWith(ProtocolUrl.SYS_BANNER)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
			} else {
				List<AdEntity> homeData = (List<AdEntity>) jo;
				homeAds(homeData);
			}
		}
	}

	@Override
	public void onRefresh() {
		mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(),
				"", 1, page = 1);
	}

	@Override
	public void onLoadMore() {
		// page advances only when another page exists; otherwise the list shows its end marker and
		// nothing is requested.
		if (page < allPage) {
			page++;
			mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(),
					"", 1, page);
		} else {
			mListview.showLoadEnd();
		}
	}
	private void homeAds(List<AdEntity> ads) {
		if (!ToolsKit.isEmpty(ads)) {
			// A single ad hides the indicator and stops auto scrolling. With more ads, this method
			// changes neither.
			if (ads.size() == 1) {
				indicator.setVisibility(View.GONE);
				viewPager.stopAutoScroll();
			}
			viewPager.setAdapter(new ImagePagerAdapter(mActivity, ads, true));
			indicator.setViewPager(viewPager);
		} else {
			// When ToolsKit reports the ad list empty, the pager goes back to the local fallback
			// image.
			viewPageAdapter();
		}
	}
}
