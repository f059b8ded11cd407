/*
 * Shows a paged list of executives under a header of rotating banner ads. Two protocol objects use
 * this fragment as their response listener, and OnMessageResponse tells their replies apart by URL
 * suffix. The executive list fills mBarList page by page, and the banner reply replaces the header
 * pager's adapter. Setup runs in a fixed order: the requests go out, the header is added and given
 * a one-image local banner, and only then is the list adapter set. page and allPage are shared by
 * onRefresh, onLoadMore and the reply handler, which steps page back when a load fails.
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
import com.jalnevan.shopping.adapter.ImagePagerAdapter;
import com.jalnevan.shopping.adapter.ManagerAdapter;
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

/**
 * 装修管家
 * 
 */
public class ManagerFragment extends FragmentSupport implements XListView.IXListViewListener {
	/**
	 * Page the last list request asked for; each request that starts over assigns 1 inside its own
	 * argument list.
	 */
	private int page = 1;
	/**
	 * Page total from the last successful list reply; it is 0 before any reply arrives.
	 */
	private int allPage;

	@ViewInject(R.id.listview)
	private XListView mListview;
	
	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;

	private ManagerAdapter mAdapter;
	private List<DecortedBarEntity> mBarList;
	
	private MyFitmentBannerProtocol mBannerProtocol;
	
	private DecortedBarProtocol mDecortedBarProtocol;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mActivityFragmentView.viewMain(R.layout.common_listview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);

		initWithWidget();
		initData();

		return mActivityFragmentView;
	}

	private void initWithWidget() {
		mDecortedBarProtocol = new DecortedBarProtocol(mActivity);
		mDecortedBarProtocol.addResponseListener(this);
		
		mBannerProtocol = new MyFitmentBannerProtocol(mActivity);
		mBannerProtocol.addResponseListener(this);
		mBannerProtocol.myFitmentBanner(6);
		// Both requests go out before the list adapter exists, and the loading view is shown while
		// they run.
		mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(), "", 2, page = 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initWithContent();
	}

	private void initWithContent() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mListview.setXListViewListener(this);
		// Load-more stays off until a list reply shows there are more pages.
		mListview.setPullLoadEnable(false);
		/** 添加头部广告滚动布局 */
		View headerView = inflater.inflate(R.layout.view_bar_list_header, mListview, false); 
		headerView.setPadding(0, 0, 0, 0);
		// The header is added here, before initData sets the adapter.
		mListview.addHeaderView(headerView);
		viewPager = (AutoScrollViewPager)headerView.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator)headerView.findViewById(R.id.indicator);		
		
		viewPager.setInterval(2000);
		viewPager.setSlideBorderMode(2);
    		// Auto-scroll starts at once on the local placeholder; homeAds stops it again if the
    		// server sends just one ad.
    		viewPager.startAutoScroll();
    		viewPager.setCurrentItem(0);
    		viewPageAdapter();
	}
	
	/** 设置推荐广告(本地资源) */
	private void viewPageAdapter() {
		// A single bundled image serves as the banner until a non-empty ad list arrives, or in
		// place of an empty one.
		List<Integer> imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.banner5);
		viewPager.setAdapter(new ImagePagerAdapter(mActivity, imageIdList));
		indicator.setViewPager(viewPager);
	}
	

	private void initData() {
		mBarList = new ArrayList<DecortedBarEntity>();
		mAdapter = new ManagerAdapter(mActivity, mBarList);
		mListview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Every reply, for either request, stops the pull-refresh indicator.
		mListview.stopRefresh();
		// The list endpoint is matched by a literal suffix, the banner endpoint by
		// ProtocolUrl.SYS_BANNER.
		if (url.endsWith("j_executive/getExecutiveList")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
				if (page > 1) {
					page--;
				}
			} else if (jo != null) {
				PageModel<DecortedBarEntity> dBarEntity = (PageModel<DecortedBarEntity>) jo;
				allPage = dBarEntity.getAllPages();
				if(page == 1){
					mBarList.clear();
				}
				// Load-more turns off on the last page; page 2 of 3 turns it on. An allPage of 0
				// also turns it on, and onLoadMore then finds page 1 not below 0 and only shows
				// the end.
				if((allPage == 1) || (page == allPage)){
					mListview.setPullLoadEnable(false);
				}else{
					mListview.setPullLoadEnable(true);
				}
				// An empty results page adds nothing, but the adapter is still notified, so a
				// cleared first page shows as empty.
				if(!ToolsKit.isEmpty(dBarEntity.getResults())){
					mBarList.addAll(dBarEntity.getResults());
				}
				mAdapter.notifyDataSetChanged();
			} else if (page > 1) {
				page--;
			}
		
		}else if(url.endsWith(ProtocolUrl.SYS_BANNER)) {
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
		// Assigning page = 1 inside the call makes the reply clear mBarList before the first page
		// is added.
		mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(), "", 2, page = 1);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request, so the reply handler sees the page that was asked
		// for.
		if(page < allPage){
			page += 1 ;
			mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(), "", 2, page);
		}else{
			mListview.showLoadEnd();
		}
	}
	
	private void homeAds(List<AdEntity> ads) {
		if (!ToolsKit.isEmpty(ads)) {
			// With one ad there is nothing to rotate, so the indicator dots are hidden and
			// auto-scroll is stopped.
			if (ads.size() == 1) {
				indicator.setVisibility(View.GONE);
				viewPager.stopAutoScroll();
			}
			viewPager.setAdapter(new ImagePagerAdapter(mActivity, ads,
					true));
			indicator.setViewPager(viewPager);
		}else {
			// An empty ad list falls back to the local placeholder image.
			viewPageAdapter();
		}
	}
}
