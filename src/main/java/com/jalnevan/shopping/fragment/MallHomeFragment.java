/*
 * Shows a shop's home tab: a banner pager on top of a paged grid of the shop's goods, driven by an
 * outer pull-to-refresh scroll view passed in by the host. Creating the view sends the first goods
 * and banner requests. Both replies come back through OnMessageResponse, which tells them apart by
 * URL suffix. The fields page and allPage hold the paging state shared by onRefresh, onLoadMore
 * and the response handler. The handler also sets the outer view's pull mode: BOTH while pages
 * remain, PULL_FROM_START once the last page is in.
 */
package com.jalnevan.shopping.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ImagePagerAdapter;
import com.jalnevan.shopping.adapter.MallHomeGridAdapter;
import com.jalnevan.shopping.adapter.ShopPagerAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.ShopBannerEntity;
import com.jalnevan.shopping.model.protocol.GoodsBaseProtocol;
import com.jalnevan.shopping.model.protocol.ShopAttentionProtocol;
import com.jalnevan.shopping.views.MGridView;
import com.jalnevan.shopping.views.viewpage.AutoScrollViewPager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MallHomeFragment extends FragmentSupport {
	private BitmapUtils mBitmapUtils;
	@ViewInject(R.id.mallhome_gridview)
	private MGridView mGridview;
	@ViewInject(R.id.view_pager)
	private AutoScrollViewPager viewPager;
	@ViewInject(R.id.indicator)
	private CirclePageIndicator indicator;
	@ViewInject(R.id.type_root)
	private LinearLayout typeViewRoot;
	private StopPullToRefreshScrollView mPullToRefresh;
	private String shopId;
	private int page = 1, allPage;

	private MallHomeGridAdapter adapter;
	private List<NewGoodsBaseInfoEntity> mShopList;
	private ShopAttentionProtocol shopAttentionProtocol;
	private GoodsBaseProtocol mgoodsProtocol;

	/**
	 * shopId and the scroll view belong to the new instance.
	 * Pull modes stay disabled until a goods response decides them.
	 */
	public static FragmentSupport newInstance(Object mObject,
			StopPullToRefreshScrollView mallshopScrollview) {
		MallHomeFragment mallhomeFragment = new MallHomeFragment();

		if (mallhomeFragment.object == null) {
			mallhomeFragment.object = mObject;
			// The object is cast to String here, so any other type throws ClassCastException.
			mallhomeFragment.shopId = (String) mObject;
			mallhomeFragment.mPullToRefresh = mallshopScrollview;
		}

		mallhomeFragment.mPullToRefresh.setMode(Mode.DISABLED);
		return mallhomeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Views are set up and injected first, because the steps after them use the injected
		// pager, indicator and grid. initData creates mShopList and adapter, which the goods
		// branch of OnMessageResponse then reads.
		mActivityFragmentView.viewMain(R.layout.fragment_mallhome);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		mGridview.setFocusable(false);
		viewPageAdapter();
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initWithWidget() {
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(
				R.drawable.images_iconloding);
		mgoodsProtocol = new GoodsBaseProtocol(mActivity);
		mgoodsProtocol.addResponseListener(this);
		// Requests page 1 of the goods with the fixed first argument 2, the same value used in
		// every goods request here.
		mgoodsProtocol.getGoods(2, shopId, page);

		shopAttentionProtocol = new ShopAttentionProtocol(mActivity);
		shopAttentionProtocol.addResponseListener(this);
		shopAttentionProtocol.getShopBanner(shopId);
		// The loading view stays visible until a goods reply hides it; banner replies never hide
		// it.
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	public void onRefresh(int type) {
		// page goes back to 1 so that the next goods reply clears the grid instead of appending to
		// it.
		page=1;
		mgoodsProtocol.getGoods(2, shopId, type);

	 shopAttentionProtocol.getShopBanner(shopId);
		mPullToRefresh.setMode(Mode.BOTH);
	}

	public void onLoadMore() {
	 // Example: with page 2 and allPage 3, page becomes 3 and page 3 is requested. With page 3 of
	 // 3, nothing is requested and the view only allows pulling from the start.
	 if (page < allPage) {
		page++;
		mgoodsProtocol.getGoods(2, shopId, page);
	  // The banner is requested again on every load-more as well as the next goods page.
	  shopAttentionProtocol.getShopBanner(shopId);
	 } else {
	 mPullToRefresh.onRefreshComplete();
	 mPullToRefresh.setMode(Mode.PULL_FROM_START);
	 }
	}

	/**
	 * Fallback banner with one local image. With a single item the indicator is hidden and
	 * auto-scroll is stopped.
	 */
	private void viewPageAdapter() {
		List<Integer> imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.banner5);
		if (imageIdList.size() == 1) {
			indicator.setVisibility(View.GONE);
			viewPager.stopAutoScroll();
		} else {
			viewPager.startAutoScroll();
		}
		viewPager.setCurrentItem(0);
		indicator.setFillColor(Color.parseColor("#00CC00"));
		viewPager.setAdapter(new ImagePagerAdapter(mActivity, imageIdList));
		indicator.setViewPager(viewPager);
	}

	private void initData() {
		mShopList = new ArrayList<NewGoodsBaseInfoEntity>();
		this.adapter = new MallHomeGridAdapter(mActivity, mShopList, shopId);
		mGridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		if (jo == null) {
			return;
		}
		// Every non-null reply ends the outer view's refresh animation, whichever request it
		// answers.
		if (mPullToRefresh != null)
			mPullToRefresh.onRefreshComplete();
		if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
			mActivityFragmentView.viewLoading(View.GONE);
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
				// A failed goods reply undoes the page++ from onLoadMore, so the same page is
				// asked for on the next load-more.
				if (page > 1) {
					page--;
				}
			} else {
				@SuppressWarnings("unchecked")
				PageModel<NewGoodsBaseInfoEntity> sPageModel = (PageModel<NewGoodsBaseInfoEntity>) jo;
				List<NewGoodsBaseInfoEntity> shopListEntities = sPageModel
						.getResults();
				allPage = sPageModel.getAllPages();
				// Page 1 replaces the list, while later pages are appended.
				if (page == 1) {
					mShopList.clear();
				}
				// Example: page 2 of 3 sets BOTH so the user can load more; page 3 of 3, or a
				// reply with 0 or 1 pages, allows only pull-from-start.
				if (page == allPage || allPage == 1||allPage==0) {
					mPullToRefresh.onRefreshComplete();
					mPullToRefresh.setMode(Mode.PULL_FROM_START);
				}else{
					mPullToRefresh.setMode(Mode.BOTH);
				}
				mShopList.addAll(shopListEntities);

				adapter.notifyDataSetChanged();
			}
		} else if (url.endsWith(ProtocolUrl.SHOPS_BANNER)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
			} else {
				@SuppressWarnings("unchecked")
				List<ShopBannerEntity> ads = (List<ShopBannerEntity>) jo;
              shopAds(ads);
			}
		}

	}


	private void shopAds(List<ShopBannerEntity> ads) {
		// A non-empty list replaces the fallback pager with the shop's banners, restarting at item
		// 0. An empty or missing list restores the single local image.
		if (!ToolsKit.isEmpty(ads)) {
			if (ads.size() == 1) {
				indicator.setVisibility(View.GONE);
				viewPager.stopAutoScroll();
			} else {
				indicator.setVisibility(View.VISIBLE);
				viewPager.startAutoScroll();
			}
			viewPager.setCurrentItem(0);
			indicator.setFillColor(Color.parseColor("#00CC00"));
			viewPager.setAdapter(new ShopPagerAdapter(mActivity, ads, shopId,mActivityFragmentView,true));

			indicator.setViewPager(viewPager);
		} else {

			viewPageAdapter();
		}
	}


}
