/*
 * Builds a home screen as a pull-to-refresh list with stacked headers: a banner pager with
 * shortcut tiles, a rolling notice and ad image, a mall showcase, designer and manager carousels,
 * and three status tabs, followed by a paged list of case entries. Protocol responses all arrive
 * in OnMessageResponse, which picks a branch by URL suffix: the home call fills banners, notices,
 * carousels and tab counts, the executive call fills the paged case list, and a goods-list
 * response fills the showcase. onCreateView must run its setup steps in order, because the header
 * adapters read lists created earlier. Tab clicks, refresh, load-more and the response handler all
 * share the page, allPage and mLoadMoreFlag fields.
 */
package com.jalnevan.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.DesignerDetailsActivity;
import com.jalnevan.shopping.activity.FitmentFlowActivity;
import com.jalnevan.shopping.activity.FitmentKnowledgeActivity;
import com.jalnevan.shopping.activity.HomeAllFreeEntryActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.activity.ManagerDetailsActivity;
import com.jalnevan.shopping.adapter.HomeCaseAdapter;
import com.jalnevan.shopping.adapter.HomeIntellAdapter;
import com.jalnevan.shopping.adapter.ImagePagerAdapter;
import com.jalnevan.shopping.model.entity.AdEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.HomeAdEntity;
import com.jalnevan.shopping.model.entity.HomeDataEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.jalnevan.shopping.model.protocol.HomeProtocol;
import com.jalnevan.shopping.model.protocol.IntellShowProtocol;
import com.jalnevan.shopping.service.AppInfoService;
import com.jalnevan.shopping.views.MallModeView;
import com.jalnevan.shopping.views.NewsRollingView;
import com.jalnevan.shopping.views.TypeLinearLayout;
import com.jalnevan.shopping.views.viewpage.AutoScrollViewPager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as the list's refresh and load-more listener and as the click listener for the hall
 * header, the carousel headers and the three status tabs, telling them apart by view id.
 */
public class HomeFragment extends FragmentSupport implements XListView.IXListViewListener, View.OnClickListener {

	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;

	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;

	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;

	@ViewInject(R.id.empty_greenbtn)
	private TextView emptyGreenTextView;

	private AutoScrollViewPager viewPager;

	private CirclePageIndicator indicator;

	private LinearLayout typeViewRoot;

	/**
	 * Issues the home request, whose response holds banners, notices, the publicity ad, the
	 * designer and manager lists and the tab counts.
	 */
	private HomeProtocol mHomeProtocol;

	private HomeIntellAdapter mIntellAdapter;

	private HomeIntellAdapter mHomeManagerAdapter;

	/**
	 * Issues the paged executive request that feeds the case list below the headers.
	 */
	private DecortedBarProtocol mProtocol;

	private ImageView mImageAd;

	private TextView mInfo_first;

	private TextView mTitle_first;

	private ImageView mImg_first;

	private TextView mInfo_sec;

	private TextView mTitle_sec;

	private ImageView mImg_sec;

	private TextView mInfo_tird;

	private TextView mTitle_tird;

	private ImageView mImg_tird;

	private RelativeLayout mView_first;

	private RelativeLayout mView_sec;

	private RelativeLayout mView_tir;

	/**
	 * Both lists are handed to carousel adapters in initDesignerManager, so OnMessageResponse
	 * clears and refills them in place rather than replacing them.
	 */
	private List<DecortedBarEntity> mManagerList, mDesignList;

	private BitmapUtils mBitmapUtils;

	/**
	 * Has banner-sized placeholder and error images, and is used for the wide publicity ad image.
	 */
	private BitmapUtils mBgBitmapUtils;

	private NewsRollingView mRollingView;

	private View viewLeft, viewRight;

	private RadioButton mSuccess, mDecorting, mDecorted;

	/**
	 * Backing list of caseAdapter; the first page of a response replaces its contents and later
	 * pages append to it.
	 */
	private List<DesignerProduction> mProductions;

	private HomeCaseAdapter caseAdapter;

	/**
	 * One-based page of the case list currently loaded; onLoadMore raises it before its request
	 * and the response handler lowers it again if that request fails.
	 */
	private int page = 1;

	/**
	 * Total page count from the last successful case-list response; it stays 0 until one arrives,
	 * so load-more cannot advance before then.
	 */
	private int allPage;

	private IntellShowProtocol mIntellProtocol;

	/**
	 * Remembers which status tab is selected: 101, 102 and 103 correspond to the fix states -1, 0
	 * and 1 sent to the executive request.
	 */
	private int mLoadMoreFlag = 101;

	/**
	 * Container in the hall header that MallModeView fills from the goods-list response.
	 */
	private LinearLayout ll_mode;

	/**
	 * Kept so the goods-list branch of OnMessageResponse can inflate showcase items later.
	 */
	private LayoutInflater inflater;

	/**
	 * Creates the fragment and stores the caller's object in the inherited object field.
	 */
	public static FragmentSupport newInstance(Object obj) {
		HomeFragment fragment = new HomeFragment();
		if (fragment.object == null) {
			fragment.object = obj;
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Main content is the common list layout and the empty layout is prepared but hidden, so
		// the offline state in viewMainGone can show it later.
		mActivityFragmentView.viewMain(R.layout.common_listview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
		// Injection must come before the steps below, because initData and initWithContent use the
		// injected listView and empty-state views.
		ViewUtils.inject(this, mActivityFragmentView);
		// initWithWidget creates mDesignList and mManagerList, which initWithContent hands to the
		// carousel adapters, so these calls cannot be reordered.
		initWithWidget();
		initData();
		initWithContent();
		return mActivityFragmentView;
	}

	/**
	 * Sets up image loaders and the three protocols, then fires the first home, showcase-list and
	 * case-list requests and shows the loading view. Results are handled in OnMessageResponse.
	 */
	public void initWithWidget() {
		ShareSDK.initSDK(mActivity);
		mManagerList = new ArrayList<DecortedBarEntity>();
		mDesignList = new ArrayList<DecortedBarEntity>();
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		mBgBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBgBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
		mBgBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
		mHomeProtocol = new HomeProtocol(mActivity);
		mHomeProtocol.addResponseListener(this);
		mHomeProtocol.appHome(mActivity.getLoginUser());
		mProtocol = new DecortedBarProtocol(mActivity);
		mProtocol.addResponseListener(this);
		mIntellProtocol = new IntellShowProtocol(mActivity);
		mIntellProtocol.addResponseListener(this);
		// Same arguments as in onRefresh, so a refresh repeats this request.
		mIntellProtocol.getIntellList(2, 1);
		// Starts the case list on page 1 with fix state -1, matching the default mLoadMoreFlag of
		// 101.
		mProtocol.getExecutiveManagerObj("0", mActivity.getLoginUser(), "", -1, page = 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);

	}

	/**
	 * Starts AppInfoService and attaches the case adapter to the list with an empty backing list
	 * that responses fill later.
	 */
	protected void initData() {
		Intent intent = new Intent(mActivity, AppInfoService.class);
		mActivity.startService(intent);
		mProductions = new ArrayList<DesignerProduction>();
		caseAdapter = new HomeCaseAdapter(mActivity, mProductions);
		listView.setAdapter(caseAdapter);
		caseAdapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes without connectivity, the main content is swapped for the
		// offline empty state.
		if (!mActivity.validateInternetmain()) {
			viewMainGone();
		}
	}

	/**
	 * Adds the headers in display order: banner pager with shortcut tiles, rolling notice with ad
	 * image, mall hall, designer and manager carousels, then the status tabs. It then installs the
	 * placeholder banner and the tiles.
	 */
	private void initWithContent() {
		inflater = LayoutInflater.from(mActivity);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		View headerView = inflater.inflate(R.layout.view_home_list_header, listView, false);
		listView.addHeaderView(headerView);
		View headerViewAd = inflater.inflate(R.layout.include_homead, listView, false);
		mRollingView = (NewsRollingView) headerViewAd.findViewById(R.id.scrovell);
		mImageAd = (ImageView) headerViewAd.findViewById(R.id.image_ad);
		listView.addHeaderView(headerViewAd);
		initHall(inflater);
		initDesignerManager(inflater);
		View headerViewRate = inflater.inflate(R.layout.include_homerate, listView, false);
		mSuccess = (RadioButton) headerViewRate.findViewById(R.id.icon_success);
		viewLeft = headerViewRate.findViewById(R.id.view_left);
		viewRight = headerViewRate.findViewById(R.id.view_right);
		mDecorting = (RadioButton) headerViewRate.findViewById(R.id.icon_decorting);
		mDecorted = (RadioButton) headerViewRate.findViewById(R.id.icon_decorted);
		mSuccess.setOnClickListener(this);
		mDecorting.setOnClickListener(this);
		mDecorted.setOnClickListener(this);
		listView.addHeaderView(headerViewRate);
		// Pull-to-load stays off until a case-list response shows that more pages exist.
		listView.setPullLoadEnable(false);
		viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
		typeViewRoot = (LinearLayout) headerView.findViewById(R.id.type_root);

		viewPageAdapter();
		getTab();
	}



	/**
	 * Adds three shortcut tiles, each opening its own activity, then starts the banner pager
	 * scrolling every 2000 ms from the first page.
	 */
	private void getTab() {
		Intent intent = new Intent();
		intent.setClass(mActivity, HomeAllFreeEntryActivity.class);
		addTypeView(getResources().getString(R.string.home_free_applytitle), R.drawable.home_free_apply, intent);
		Intent flowInfo = new Intent();
		flowInfo.setClass(mActivity, FitmentFlowActivity.class);
		addTypeView(getResources().getString(R.string.home_free_flow), R.drawable.home_free_flow, flowInfo);
		Intent fitmentKnowledge = new Intent();
		fitmentKnowledge.setClass(mActivity, FitmentKnowledgeActivity.class);
		addTypeView(getResources().getString(R.string.home_free_intellectual), R.drawable.home_free_intellectual, fitmentKnowledge);
		viewPager.setInterval(2000);
		viewPager.setSlideBorderMode(2);
		indicator.setOnPageChangeListener(new HomeOnPageChangeListener());
		viewPager.startAutoScroll();
		viewPager.setCurrentItem(0);

	}

	/**
	 * Each call appends one tile to typeViewRoot, so tiles appear in the order getTab adds them.
	 */
	public void addTypeView(String typeNames, int typeImg, Intent intent) {
		TypeLinearLayout freeTypeView = new TypeLinearLayout(getActivity());
		typeViewRoot.addView(freeTypeView);
		freeTypeView.setTypeData(typeNames, typeImg);
		freeTypeView.clickView(intent);
	}

	/**
	 * Local placeholder banner with two pages, shown until the home response supplies real ads.
	 */
	private void viewPageAdapter() {
		List<Integer> imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.banner5);
		imageIdList.add(R.drawable.banner5);
		viewPager.setAdapter(new ImagePagerAdapter(mActivity, imageIdList));
		indicator.setViewPager(viewPager);

	}

	/**
	 * Registered on the indicator; all three callbacks are empty.
	 */
	public class HomeOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}

	/**
	 * Re-issues all three initial requests and resets the case list to page 1. mLoadMoreFlag - 102
	 * turns the tab flag into its fix state: 101 gives -1, 102 gives 0, 103 gives 1.
	 */
	@Override
	public void onRefresh() {
		mHomeProtocol.appHome(mActivity.getLoginUser());
		mIntellProtocol.getIntellList(2, 1);
		mProtocol.getExecutiveManagerObj("0", mActivity.getLoginUser(), "", mLoadMoreFlag - 102, page = 1);
	}

	/**
	 * Converts the selected tab's flag to a fix state, then asks for the next page only while page
	 * is below allPage. With allPage 3, pages 2 and 3 are requested, and the next pull shows the
	 * end marker.
	 */
	@Override
	public void onLoadMore() {
		int fixState = -1;
		switch (mLoadMoreFlag) {
		case 101:
			fixState = -1;
			break;
		case 102:
			fixState = 0;
			break;
		case 103:
			fixState = 1;
			break;
		default:
			break;
		}
		if (page < allPage) {
			// Incremented before the request is sent; OnMessageResponse decrements it again if
			// that page comes back as an error or null.
			page++;
			mProtocol.getExecutiveManagerObj("0", mActivity.getLoginUser(), "", fixState, page);
		} else {
			listView.showLoadEnd();
		}

	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		listView.stopRefresh();
		if (jo != null) {
			if (url.endsWith("j_home/index")) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
				} else {
					HomeDataEntity homeDataEntity = (HomeDataEntity) jo;
					List<AdEntity> list = homeDataEntity.getmBannerEntitys();
					if (!ToolsKit.isEmpty(list)) {
						homeAds(list);
					}
					// Both carousel lists are cleared on every successful home response, so a
					// response without designers or managers leaves that carousel empty.
					mDesignList.clear();
					mManagerList.clear();
					if (!ToolsKit.isEmpty(homeDataEntity.getTipList())) {
						mRollingView.getPublicNotices(homeDataEntity.getTipList());
					}
					// Each home response re-binds the ad click, so the click always follows the
					// latest banner's type and link.
					if (homeDataEntity.getPublicityBanner() != null) {
						mBgBitmapUtils.display(mImageAd, homeDataEntity.getPublicityBanner().getAdImageUrl());
						signBannerClick(homeDataEntity.getPublicityBanner());
					}
					if (!ToolsKit.isEmpty(homeDataEntity.getDesignList())) {
						mDesignList.addAll(homeDataEntity.getDesignList());
					}
					if (!ToolsKit.isEmpty(homeDataEntity.getObjList())) {
						mManagerList.addAll(homeDataEntity.getObjList());
					}
					mHomeManagerAdapter.notifyDataSetChanged();
					mIntellAdapter.notifyDataSetChanged();
					setRadioButonText(homeDataEntity);
				}
			} else if (url.endsWith("j_executive/getObj")) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					// Rolls back the increment made by onLoadMore, so the same page can be
					// requested again.
					if (page > 1) {
						page--;
					}
				} else {
					PageModel<DesignerProduction> pagemode = (PageModel<DesignerProduction>) jo;
					List<DesignerProduction> list = pagemode.getResults();
					allPage = pagemode.getAllPages();
					// Page 1, from the first load, a refresh or a tab switch, replaces the list;
					// later pages append.
					if (page == 1) {
						mProductions.clear();
					}
					if (!ToolsKit.isEmpty(list)) {
						mProductions.addAll(list);
					}
					caseAdapter.notifyDataSetChanged();
					// More pages remain only when allPage is neither 0 nor 1 and the current page
					// is not the last. For example, allPage 3 and page 1 enable pull-to-load,
					// while page 3 disables it.
					if (allPage != 1 && page != allPage && allPage != 0) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
				}

			} else if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
				} else {
					PageModel<NewGoodsBaseInfoEntity> model = (PageModel<NewGoodsBaseInfoEntity>) jo;
					// Old showcase items are removed before new ones are added, so repeated
					// responses do not stack.
					if (ll_mode != null) {
						ll_mode.removeAllViews();
					}
					if (!ToolsKit.isEmpty(model.getResults())) {
						MallModeView.InitViewData(inflater, mActivity, ll_mode, model.getResults());
					}
				}
			}
		} else if (page > 1 && url.endsWith("j_executive/getObj")) {
			page--;
		}

	}

	/**
	 * Binds the ad image's click action to the banner's type, read once here. Type 1 opens the web
	 * page with the ad description as its content, type 2 opens the in-app activity named by the
	 * link, type 3 opens the link as a web page, and any other type does nothing.
	 */
	private void signBannerClick(final HomeAdEntity publicityBanner) {
		final int type = publicityBanner.getAdType();
		mImageAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				switch (type) {
				case 1:
					intent.setClass(mActivity, CommonWebActivity.class);
					intent.putExtra("USER_DATA", publicityBanner.getAdDescribe());
					intent.putExtra("user_protocol_title", publicityBanner.getAdName());
					mActivity.startActivity(intent);
					break;
				case 2:
					String mAdLink = publicityBanner.getAdLink();
					if (mAdLink != null) {
						forwardClass(mAdLink);
					}
					break;
				case 3:

					intent.setClass(mActivity, CommonWebActivity.class);
					intent.putExtra("user_protocol", publicityBanner.getAdLink());
					intent.putExtra("user_protocol_title", publicityBanner.getAdName());
					mActivity.startActivity(intent);
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * Appends each count in angle brackets after its tab label; for example, a sign count of 12
	 * adds "<12>" after the first label.
	 */
	private void setRadioButonText(HomeDataEntity homeDataEntity) {
		mSuccess.setText(new StringBuilder(getString(R.string.home_notdecorted)).append("<").append(homeDataEntity.getSignCount()).append(">").toString());
		mDecorting.setText(new StringBuilder(getString(R.string.home_decort)).append("<").append(homeDataEntity.getMarchCount()).append(">").toString());
		mDecorted.setText(new StringBuilder(getString(R.string.home_decorted)).append("<").append(homeDataEntity.getSuccessCount()).append(">").toString());
	}

	/**
	 * Swaps the main content for an offline notice with one refresh button and hides the loading
	 * view. The button re-checks connectivity and only then hides the notice and calls onRefresh.
	 */
	private void viewMainGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_not_accesswifi);
		emptyTextView.setText(getString(R.string.app_notaccesswifi));
		emptyGreenTextView.setVisibility(View.VISIBLE);
		emptyGotoTextView.setVisibility(View.GONE);
		emptyGreenTextView.setText(getString(R.string.app_refrsh));
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
		emptyGreenTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mActivity.validateInternetmain()) {
					mActivityFragmentView.viewEmptyGone();
					onRefresh();
				} else {
					mActivity.msg(getString(R.string.app_not));
				}

			}
		});
	}

	/**
	 * With a single ad the indicator is hidden and auto-scroll stops. With two or more, both run.
	 * The pager then gets a new adapter built from the ads.
	 */
	private void homeAds(List<AdEntity> list) {
		if (!ToolsKit.isEmpty(list)) {
			if (list.size() == 1) {
				indicator.setVisibility(View.GONE);
				viewPager.stopAutoScroll();
			} else {
				indicator.setVisibility(View.VISIBLE);
				viewPager.startAutoScroll();
			}
			viewPager.setAdapter(new ImagePagerAdapter(mActivity, list, true));
			indicator.setViewPager(viewPager);
		} else {
			viewPageAdapter();
		}

	}

	/**
	 * Adds the hall header, whose top area opens the happy-show web page through onClick, and
	 * keeps its ll_mode container for the showcase.
	 */
	private void initHall(LayoutInflater inflater) {
		View headerViewHall = inflater.inflate(R.layout.include_homehall, listView, false);
		View rlHall = headerViewHall.findViewById(R.id.include_top);
		ll_mode = (LinearLayout) headerViewHall.findViewById(R.id.ll_mode);
		listView.addHeaderView(headerViewHall);
		rlHall.setOnClickListener(this);
	}

	/**
	 * Adds the designer carousel (adapter mode 101) and then the manager carousel (mode 102). Each
	 * item click opens the matching details activity with that entry's executive id as OBJ_ID.
	 */
	private void initDesignerManager(LayoutInflater inflater) {
		View headerViewIntell = inflater.inflate(R.layout.include_homeintelligent, listView, false);
		HorizontalListView mIntellListView = (HorizontalListView) headerViewIntell.findViewById(R.id.list_homeintelligent);
		RelativeLayout rl_happyshow = (RelativeLayout) headerViewIntell.findViewById(R.id.rl_happyshow);
		rl_happyshow.setOnClickListener(this);
		mIntellAdapter = new HomeIntellAdapter(mActivity, mDesignList, 101);
		mIntellListView.setAdapter(mIntellAdapter);
		mIntellListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The click position indexes mDesignList directly, so it relies on the adapter
				// showing that list with no extra items.
				if (!ToolsKit.isEmpty(mDesignList)) {
					intent.setClass(mActivity, DesignerDetailsActivity.class);
					intent.putExtra("OBJ_ID", mDesignList.get(position).getExecutiveId());
					startActivity(intent);
				}
			}
		});
		mIntellAdapter.notifyDataSetChanged();
		
		listView.addHeaderView(headerViewIntell);

		View headerViewManager = inflater.inflate(R.layout.include_homemanager, listView, false);
		HorizontalListView mManagerListView = (HorizontalListView) headerViewManager.findViewById(R.id.list_homemanager);
		RelativeLayout rl_manager = (RelativeLayout) headerViewManager.findViewById(R.id.rl_manager);
		rl_manager.setOnClickListener(this);
		mHomeManagerAdapter = new HomeIntellAdapter(mActivity, mManagerList, 102);
		mManagerListView.setAdapter(mHomeManagerAdapter);
		mHomeManagerAdapter.notifyDataSetChanged();
		mManagerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if (!ToolsKit.isEmpty(mManagerList)) {
					intent.setClass(mActivity, ManagerDetailsActivity.class);
					intent.putExtra("OBJ_ID", mManagerList.get(position).getExecutiveId());
					startActivity(intent);
				}
			}
		});
		listView.addHeaderView(headerViewManager);
	}

	/**
	 * Handles header clicks. The two carousel headers set a MainActivity flag, 100 or 101, and
	 * then check the activity's hc_decorate radio button. The three status tabs each set the tab
	 * flag and the adapter's check id, then reload the case list from page 1.
	 */
	@Override
	public void onClick(View v) {
		// Looked up in the hosting activity, not in this fragment's view, and used only by the two
		// carousel-header cases.
		RadioButton mRadioButton = (RadioButton) mActivity.findViewById(R.id.hc_decorate);
		switch (v.getId()) {
		case R.id.include_top:
			Intent intent = new Intent();
			intent.setClass(mActivity, CommonWebActivity.class);
			intent.putExtra("user_protocol_title", getString(R.string.mallshop_tipexhibition));
			intent.putExtra("user_protocol", ProtocolUrl.SHOWHOME_HAPPYSHOW);
			startActivity(intent);
			break;
		case R.id.rl_happyshow:
			((MainActivity) getActivity()).setmFlag(100);
			mRadioButton.setChecked(true);

			break;
		case R.id.rl_manager:
			((MainActivity) getActivity()).setmFlag(101);
			mRadioButton.setChecked(true);
			break;
		case R.id.icon_success:
			mLoadMoreFlag = 101;
			caseAdapter.setmCheckId(0);
			// Fix state -1 here matches the mapping that onRefresh and onLoadMore apply to flag
			// 101.
			mProtocol.getExecutiveManagerObj("0", mActivity.getLoginUser(), "", -1, page = 1);
			break;
		case R.id.icon_decorting:
			mLoadMoreFlag = 102;
			caseAdapter.setmCheckId(1);
			mProtocol.getExecutiveManagerObj("0", mActivity.getLoginUser(), "", 0, page = 1);
			break;
		case R.id.icon_decorted:
			mLoadMoreFlag = 103;
			caseAdapter.setmCheckId(2);
			mProtocol.getExecutiveManagerObj("0", mActivity.getLoginUser(), "", 1, page = 1);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens an activity named by a link. The part before the first "?" gets its first letter
	 * upper-cased and "Activity" appended, and is then loaded from com.jalnevan.shopping.activity.
	 * Each "name=value" pair after the "?" becomes a string extra. For example,
	 * "designerDetails?OBJ_ID=5" opens DesignerDetailsActivity with OBJ_ID set to "5".
	 */
	private void forwardClass(String mAdLink) {
		try {
			try {
				String[] mString = mAdLink.split("\\?");
				if (mString != null) {
					Intent intent = new Intent();
					String clazzPix = mString[0];
					clazzPix = captureName(clazzPix);
					String clazz = "com.jalnevan.shopping.activity." + clazzPix + "Activity";
					Class<ActivityFragmentSupport> clazzActivity = (Class<ActivityFragmentSupport>) Class.forName(clazz);
					// A link without "?" has no second part, so this index throws and control
					// passes to the catch below.
					String endPar = mString[1];
					if (!ToolsKit.isEmpty(endPar)) {
						String[] paramDatas = endPar.split("&");
						if (paramDatas != null) {
							for (int j = 0; j < paramDatas.length; j++) {
								String parpe = paramDatas[j];
								if (!ToolsKit.isEmpty(parpe)) {
									String[] paramVals = parpe.split("=");
									if (paramVals != null && paramVals.length > 1 && !ToolsKit.isEmpty(paramVals[0]) && !ToolsKit.isEmpty(paramVals[1])) {
										intent.putExtra(paramVals[0], paramVals[1]);
									}
								}
							}
							// The activity starts only when a non-empty query follows "?", even if
							// none of its pairs turn out to be valid.
							intent.setClass(mActivity, clazzActivity);
							mActivity.startActivity(intent);
							return;
						}
					}
				}
			} catch (Exception e) {
				// Fall back to treating the whole link as the activity name
				Intent intent = new Intent();
				// The whole link, unchanged and with no first-letter capitalizing, is used as the
				// class name prefix. For example, "FitmentFlow" opens FitmentFlowActivity.
				String clazz = "com.jalnevan.shopping.activity." + mAdLink + "Activity";
				Class<ActivityFragmentSupport> clazzActivity = (Class<ActivityFragmentSupport>) Class.forName(clazz);
				intent.setClass(mActivity, clazzActivity);
				mActivity.startActivity(intent);
			}
		} catch (Exception ex) {
			// Any failure, including a class that cannot be found in the fallback, is logged and
			// no activity is started.
			NSLog.e(this, ex.getMessage());
		}
	}

	/**
	 * Upper-cases only the first character: "designerDetails" becomes "DesignerDetails". An empty
	 * string makes substring throw.
	 */
	public String captureName(String classNmae) {
		return new StringBuilder().append(classNmae.substring(0, 1).toUpperCase()).append(classNmae.substring(1)).toString();
	}
}
