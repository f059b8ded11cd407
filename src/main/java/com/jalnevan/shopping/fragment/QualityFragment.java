/*
 * Shows a pull-to-refresh list of decoration-company entries, fetched a page at a time through
 * DecortedBarProtocol, with an image-banner header. The first page is requested as the widgets are
 * set up; onRefresh asks for page 1 again and onLoadMore asks for the next page. OnMessageResponse
 * sends each reply by URL suffix: list pages are merged into mBarList, which the adapter was
 * given, and banner replies rebuild the header pager. The page and allPage fields carry the paging
 * state across these callbacks.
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
import com.jalnevan.shopping.adapter.QualityAdapter;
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
 * 装饰公司列表
 */
public class QualityFragment extends FragmentSupport implements XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView mListview;
	private QualityAdapter mQualityAdapter;
	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;;
	private List<DecortedBarEntity> mBarList;
	/**
	 * Number of the page last requested; it starts at 1 and is stepped back when a request fails,
	 * so the next load-more asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Total page count from the last good list reply; onLoadMore compares page with it.
	 */
	private int allPage;
	private DecortedBarProtocol mDecortedBarProtocol;
	private MyFitmentBannerProtocol mBannerProtocol;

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
		mListview.setXListViewListener(this);
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);

		mDecortedBarProtocol = new DecortedBarProtocol(mActivity);
		mDecortedBarProtocol.addResponseListener(this);

		mBannerProtocol = new MyFitmentBannerProtocol(mActivity);
		mBannerProtocol.addResponseListener(this);

		// The expression page = 1 resets the counter and passes 1 in one step; the loading view
		// shown next covers the wait for the first reply.
		mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(), "", 3, page = 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);

	}

	private void initWithContent() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View headerView = inflater.inflate(R.layout.view_bar_list_header, mListview, false);

		headerView.setPadding(0, 0, 0, 0);
		mListview.addHeaderView(headerView);
		viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
		// The banner starts auto-scrolling at once; homeAds stops it again when only one ad
		// arrives.
		viewPager.setInterval(2000);
		viewPager.setSlideBorderMode(2);
		viewPager.startAutoScroll();
		viewPager.setCurrentItem(0);

		viewPageAdapter();
	}

	/**
	 * 装饰公司顶部的banner
	 */
	private void viewPageAdapter() {
		List<Integer> imageIdList = new ArrayList<Integer>();
		// Default banner with one built-in image, also used when the banner reply has no ads.
		imageIdList.add(R.drawable.banner5);

		viewPager.setAdapter(new ImagePagerAdapter(mActivity, imageIdList));
		indicator.setViewPager(viewPager);
	}

	private void initData() {
		mBarList = new ArrayList<DecortedBarEntity>();
		// The adapter gets mBarList itself; replies clear it or add to it, then call
		// notifyDataSetChanged.
		mQualityAdapter = new QualityAdapter(getActivity(), mActivity, mBarList);
		mListview.setAdapter(mQualityAdapter);
		mQualityAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {

		super.OnMessageResponse(url, jo, status);
		// The refresh spinner is stopped for every reply, success or not, so it never stays open
		// after an error.
		mListview.stopRefresh();
		if (url.endsWith("j_executive/getExecutiveList")) {

			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
				// On an error reply with page 3, page drops to 2, so the next onLoadMore asks for
				// page 3 again; page 1 is never stepped below 1.
				if (page > 1) {
					page--;
				}
			} else if (jo != null) {
				PageModel<DecortedBarEntity> dBarEntity = (PageModel<DecortedBarEntity>) jo;
				allPage = dBarEntity.getAllPages();
				// A first page replaces the list, so a pull-to-refresh does not append duplicates.
				if (page == 1) {
					mBarList.clear();
				}

				// With allPage 4, pages 1 to 3 leave load-more on and page 4 turns it off.
				if (allPage == 1 || page == allPage) {
					// 无下拉加载更多
					mListview.setPullLoadEnable(false);
				} else {
					// 有下拉加载更多
					mListview.setPullLoadEnable(true);
				}

				if (!ToolsKit.isEmpty(dBarEntity.getResults())) {
					mBarList.addAll(dBarEntity.getResults());
				}
				mQualityAdapter.notifyDataSetChanged();
			} else if (page > 1) {
				page--;
			}

		} else if (url.endsWith(ProtocolUrl.SYS_BANNER)) {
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
		mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(), "", 3, page = 1);
	}

	@Override
	public void onLoadMore() {
		// Past the last page, no request is sent and the list shows its end state.
		if (page < allPage) {
			mDecortedBarProtocol.getExecutiveList(mActivity.getLoginUser(), "", 3, ++page);
		} else {
			mListview.showLoadEnd();
		}
	}

	private void homeAds(List<AdEntity> ads) {
		if (!ToolsKit.isEmpty(ads)) {
			// With a single ad the indicator is hidden and scrolling stops; with no ads, the
			// default banner is restored.
			if (ads.size() == 1) {

				indicator.setVisibility(View.GONE);
				viewPager.stopAutoScroll();
			}
			viewPager.setAdapter(new ImagePagerAdapter(mActivity, ads, true));
			indicator.setViewPager(viewPager);
		} else {
			// 默认banner
			viewPageAdapter();
		}
	}

}
