/*
 * Shows a pull-to-refresh list of fitment cases, with a banner pager in the list header.
 * onCreateView builds the shared fragment layout and injects the views. It then calls
 * initWithWidget, which registers this fragment as the response listener of the case and banner
 * protocols, sends both first requests and builds the header, and then initData, which creates the
 * list and adapter. Every response comes back through OnMessageResponse, which tells the two kinds
 * apart by URL suffix. The page and allPage fields are shared by onRefresh, onLoadMore and the
 * response handler to track paging.
 */
package com.jalnevan.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.DecorateAdapter;
import com.jalnevan.shopping.adapter.ImagePagerAdapter;
import com.jalnevan.shopping.model.entity.AdEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MyFitmentCaseEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.HomeProtocol;
import com.jalnevan.shopping.model.protocol.MyFitmentBannerProtocol;
import com.jalnevan.shopping.model.protocol.MyFitmentCaseProtocol;
import com.jalnevan.shopping.views.viewpage.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DecorateFragment extends FragmentSupport implements XListView.IXListViewListener {

	private MyFitmentBannerProtocol mBannerProtocol;
	private MyFitmentCaseProtocol mCaseProtocol;
	private HomeProtocol mProtocol;
	private DecorateAdapter decorateAdapter;
	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;
	@ViewInject(R.id.empty_greenbtn)
	private TextView emptyGreenTextView;
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;
	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;
	@ViewInject(R.id.listview)
	private XListView listView;
	private List<MyFitmentCaseEntity> mlist;
	private ArrayList<MyFitmentCaseEntity> caseList;
	/**
	 * Total case page count from the last successful case response; onLoadMore compares page
	 * against it, and while it is still 0 load-more shows the end instead of requesting.
	 */
	private int allPage;
	/**
	 * Number of the case page last requested, starting at 1; onLoadMore advances it before
	 * sending, and OnMessageResponse rolls it back when that page fails.
	 */
	private int page = 1;

	private AutoScrollViewPager viewPager;

	private CirclePageIndicator indicator;

	private LinearLayout typeViewRoot;

	public static FragmentSupport newInstance(Object object) {
		DecorateFragment fragment = new DecorateFragment();
		if (fragment.object == null) {
			fragment.object = object;
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_listview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
		// Injection must follow viewMain and viewEmpty, because the @ViewInject fields are looked
		// up inside the layouts those calls put into mActivityFragmentView, and initWithWidget and
		// initData then use them.
		ViewUtils.inject(this, mActivityFragmentView);
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	public void initWithWidget() {
		mCaseProtocol = new MyFitmentCaseProtocol(getActivity());
		mCaseProtocol.addResponseListener(this);
		mBannerProtocol = new MyFitmentBannerProtocol(getActivity());
		mBannerProtocol.addResponseListener(this);
		// The assignment resets the counter and passes 1 as the requested page in one step; the
		// loading overlay stays up until a case response hides it.
		mCaseProtocol.myFitmentCase(page = 1);
		mBannerProtocol.myFitmentBanner(2);
		mActivityFragmentView.viewLoading(View.VISIBLE);

		initWithCenterBar();
		initWithRightBar();
		mCenterTextView.setText(getResources().getString(
				R.string.hc_decorate));
		initWithContent();
	}

	/**
	 * mlist is the adapter's backing list: OnMessageResponse clears and fills this same instance
	 * and then notifies, so assigning a new list would leave the adapter showing stale data.
	 */
	protected void initData() {
		mlist = new ArrayList<MyFitmentCaseEntity>();
		decorateAdapter = new DecorateAdapter(mActivity, mlist);
		listView.setAdapter(decorateAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When no network is connected, the list is replaced by the no-connection empty view on
		// every resume; once a network is back, the list and the right bar show again.
		if (!validateInternetmain()) {
			viewEmptyGone();
		} else {
			mActivityFragmentView.viewEmptyGone();
			mRightLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the connectivity
	 * service or its network array is null.
	 */
	public boolean validateInternetmain() {

		ConnectivityManager cManager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cManager != null) {
			NetworkInfo info[] = cManager.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo anInfo : info) {
					if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 * The header is inflated against listView without attaching, so it gets list layout params and
	 * addHeaderView does the attaching; pull-load starts disabled and OnMessageResponse enables it
	 * only when more pages exist.
	 */
	private void initWithContent() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		View mHeader = inflater.inflate(R.layout.view_home_list_header,
				listView, false);
		listView.addHeaderView(mHeader);
		listView.setPullLoadEnable(false);
		viewPager = (AutoScrollViewPager) mHeader
				.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) mHeader
				.findViewById(R.id.indicator);
		typeViewRoot = (LinearLayout) mHeader.findViewById(R.id.type_root);
		viewPageAdapter();
		listView.setPullLoadEnable(false);
	}

	/**
	 * Local fallback banner with a single bundled image, also used by homeAds when the server
	 * sends no ads.
	 */
	private void viewPageAdapter() {
		List<Integer> imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.banner5);
		viewPager
				.setAdapter(new ImagePagerAdapter(mActivity, imageIdList));
		indicator.setViewPager(viewPager);
	}

	public class HomeOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// Runs for every response, banner and failures included, so the pull-to-refresh header
		// never stays spinning.
		listView.stopRefresh();
		// A null case response means the request failed; undoing the increment from onLoadMore
		// makes the next load-more ask for the same page, e.g. page 3 fails and page returns to 2.
		if (jo == null && url.endsWith(ProtocolUrl.SYS_MYFITMENT) && page > 1) {
			page--;
		}
		if (jo != null) {
			if (url.endsWith(ProtocolUrl.SYS_MYFITMENT)) {
				mActivityFragmentView.viewLoading(View.GONE);
				// A BaseEntity carries a server message instead of page data; the message goes to
				// mActivity.msg and the page number is rolled back as for a null response.
				if (jo instanceof BaseEntity) {
				BaseEntity baseEntity = (BaseEntity) jo;
				mActivity.msg(baseEntity.getMsg());
				if (page > 1) {
					page--;
				}
			} else {
				PageModel<MyFitmentCaseEntity> homeData = (PageModel<MyFitmentCaseEntity>) jo;
				allPage = homeData.getAllPages();
				List<MyFitmentCaseEntity> list = homeData.getResults();
				// Page 1 comes from the first load or a refresh and replaces the list; later pages
				// append.
				if (page == 1) {
					mlist.clear();
				}
				if (!ToolsKit.isEmpty(list)) {
					mlist.addAll(list);
				}
				// Pull-load stays on only while pages remain: with allPage 5, page 2 enables it
				// and page 5 disables it.
				if (allPage == 1 || page == allPage) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				decorateAdapter.notifyDataSetChanged();
				}
				
			} else if (url.endsWith(ProtocolUrl.SYS_BANNER)) {
				if (jo instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) jo;
					mActivity.msg(baseEntity.getMsg());
				} else {
					List<AdEntity> ads = (List<AdEntity>) jo;
					homeAds(ads);
				}
			}

		}
	}

	/**
	 * Hides the main list and fills the empty layout with the no-connection image and texts, hides
	 * the right bar and loading overlay, and makes the green button open the wireless settings
	 * screen.
	 */
	private void viewEmptyGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_not_accesswifi);
		emptyTextView.setText(getString(R.string.app_notaccesswifi));
		emptyGreenTextView.setVisibility(View.VISIBLE);
		emptyGotoTextView.setVisibility(View.VISIBLE);
		emptyGotoTextView.setText(getString(R.string.app_notaccesswifilook));
		emptyGreenTextView.setText("快去设置吧");
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);

		emptyGreenTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				mActivity.startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response handler clear mlist before adding results.
		mCaseProtocol.myFitmentCase(page = 1);
	}

	@Override
	public void onLoadMore() {
		// With page 2 and allPage 3 this requests page 3; at page 3 it shows the end marker
		// without sending a request.
		if (page < allPage) {
			mCaseProtocol.myFitmentCase(++page);
		} else {
			listView.showLoadEnd();
		}
	}
	/**
	 * A single ad hides the indicator and stops auto scrolling, since there is nothing to page
	 * through; any non-empty list replaces the adapter with the server ads, and an empty result
	 * falls back to the local banner.
	 */
	private void homeAds(List<AdEntity> ads) {
		if (!ToolsKit.isEmpty(ads)) {
			if (ads.size() == 1) {
				indicator.setVisibility(View.GONE);
				viewPager.stopAutoScroll();
			}
			viewPager.setAdapter(new ImagePagerAdapter(mActivity, ads,
					true));
			indicator.setViewPager(viewPager);
		} else {
			viewPageAdapter();
		}
	}
}
