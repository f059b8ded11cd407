/*
 * Builds the shop home tab: a titled bar with a search button, and a paged list of shop models
 * under a header with an auto-scrolling banner and three shortcut entries. initWithWidget creates
 * the goods and banner protocols, fires both first requests and builds the header. initData then
 * attaches the list adapter. Both protocols report to OnMessageResponse, which sends goods pages
 * into caseList and banner ads into homeAds, using the URL suffix to tell them apart. Screens
 * opened from the search button or the shortcuts use request code 129, and onActivityResult checks
 * that code on return.
 */
package com.jalnevan.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.activity.MallClassifyActivity;
import com.jalnevan.shopping.activity.RecommendActivity;
import com.jalnevan.shopping.activity.SearchActivity;
import com.jalnevan.shopping.adapter.ImagePagerAdapter;
import com.jalnevan.shopping.adapter.ShopBaseModelAdapter;
import com.jalnevan.shopping.model.entity.AdEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.JShopModelEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.GoodsProtocol;
import com.jalnevan.shopping.model.protocol.MyFitmentBannerProtocol;
import com.jalnevan.shopping.views.TypeLinearLayout;
import com.jalnevan.shopping.views.viewpage.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MallFragment extends FragmentSupport implements
        XListView.IXListViewListener {
    @ViewInject(R.id.listview)
    private XListView listView;

    @ViewInject(R.id.empty_img)
    private ImageView emptyImageView;

    @ViewInject(R.id.empty_greenbtn)
    private TextView emptyGreenTextView;

    @ViewInject(R.id.empty_goto)
    private TextView emptyGotoTextView;

    @ViewInject(R.id.empty_title)
    private TextView emptyTextView;

    private CirclePageIndicator indicator;

    /**
     * 1-based page currently shown; it is stepped back when a load fails.
     */
    private int page = 1;

    /**
     * Total page count from the latest goods response; it stays 0 until one arrives.
     */
    private int allPage;

    private GoodsProtocol mGoodsProtocol;

    private ShopBaseModelAdapter mModelAdapter;

    /**
     * Backs mModelAdapter; OnMessageResponse clears or appends to it and then notifies the
     * adapter.
     */
    private ArrayList<JShopModelEntity> caseList;

    private MyFitmentBannerProtocol mBannerProtocol;
    private AutoScrollViewPager viewPager;
    private LinearLayout typeViewRoot;


    public static FragmentSupport newInstance(Object obj) {
        FragmentSupport fs = new MallFragment();
        // Stores obj in the inherited object field unless that field already holds a value.
        if (fs.object == null) {
            fs.object = obj;
        }
        return fs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.common_listview);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        // Unlike a child fragment with a hidden bar, this tab shows the navigation bar with a
        // title and a search button.
        mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
        // Injection fills listView and the empty-view fields, which initWithWidget and
        // viewMainGone use.
        ViewUtils.inject(this, mActivityFragmentView);
        initWithWidget();
        initData();
        return mActivityFragmentView;
    }

    /**
     * 初始化ui
     */
    public void initWithWidget() {
        // Both protocols report to this fragment, so OnMessageResponse must split their replies by
        // URL.
        mGoodsProtocol = new GoodsProtocol(mActivity);
        mGoodsProtocol.addResponseListener(this);
        mBannerProtocol = new MyFitmentBannerProtocol(mActivity);
        mBannerProtocol.addResponseListener(this);
        page = 1;
        mGoodsProtocol.appShopsHomeBase(page);
        // Asks for the banner ads; homeAds handles the reply.
        mBannerProtocol.myFitmentBanner(3);
        mActivityFragmentView.viewLoading(View.VISIBLE);
        initWithCenterBar();
        mCenterTextView.setText(getResources().getString(R.string.hc_mall));
        View view = initWithRightBar();
        mRightImageView.setVisibility(View.VISIBLE);
        mRightImageView.setImageResource(R.drawable.icon_seekmall);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, SearchActivity.class);
                // Uses request code 129; onActivityResult acts on a matching result code.
                startActivityForResult(intent,129);
            }
        });
        initWithContent();
    }

    protected void initData() {
        caseList = new ArrayList<JShopModelEntity>();
        mModelAdapter = new ShopBaseModelAdapter(mActivity, caseList);
        listView.setAdapter(mModelAdapter);
        mModelAdapter.notifyDataSetChanged();
    }

    private void initWithContent() {
        LayoutInflater inflateView = LayoutInflater.from(mActivity);
        listView.setXListViewListener(this);
        // Load-more stays off until a goods response reports further pages.
        listView.setPullLoadEnable(false);

        // Inflating against listView without attaching gives the header the list's layout params
        // before it is added as a header.
        View headerView = inflateView.inflate(R.layout.view_home_list_header, listView, false);
        headerView.setPadding(0, 0, 0, 0);
        listView.addHeaderView(headerView);
        viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        typeViewRoot = (LinearLayout) headerView.findViewById(R.id.type_root);
        viewPager.setInterval(2000);
        viewPager.setSlideBorderMode(2);

        indicator.setOnPageChangeListener(new HomeOnPageChangeListener());
        viewPager.startAutoScroll();
        viewPager.setCurrentItem(0);
        // Shows a local placeholder banner until the banner response replaces it.
        viewPageAdapter();
        // Shortcut entries are added to typeViewRoot in call order: classify, combo, exhibition.
        getTab();
    }

    private void getTab() {
        Intent classifyIntent = new Intent();
        classifyIntent.setClass(mActivity, MallClassifyActivity.class);
        // Each target screen gets its title under "user_protocol_title".
        classifyIntent.putExtra("user_protocol_title", getString(R.string.mallshop_tipclassify));
        addTypeView(getResources().getString(R.string.mallshop_tipclassify), R.drawable.icon_mallclassify, classifyIntent);
        //推荐组合
        Intent comboIntent = new Intent();
        comboIntent.setClass(mActivity, RecommendActivity.class);
        comboIntent.putExtra("user_protocol_title", getString(R.string.mallshop_tipcombo));
        addTypeView(getResources().getString(R.string.mallshop_tipcombo), R.drawable.icon_mallrecommended, comboIntent);
        //展会
        Intent exhibitionIntent = new Intent();
        exhibitionIntent.setClass(mActivity, CommonWebActivity.class);
        exhibitionIntent.putExtra("user_protocol_title", getString(R.string.mallshop_tipexhibition));
        // The web screen also gets the page URL under "user_protocol".
        exhibitionIntent.putExtra("user_protocol", ProtocolUrl.SHOWHOME_HAPPYSHOW);
        addTypeView(getResources().getString(R.string.mallshop_tipexhibition), R.drawable.icon_mallmusicmall, exhibitionIntent);
    }

    public void addTypeView(String text, int iconId, final Intent intent) {
        TypeLinearLayout freeTypeView = new TypeLinearLayout(getActivity());
        // Views are added each time this is called, so calling it again adds duplicate entries.
        typeViewRoot.addView(freeTypeView);
        freeTypeView.setTypeData(text, iconId);
        freeTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is captured once, so every click launches the same configured screen
                // with request code 129.
                startActivityForResult(intent,129);
            }
        });
    }

    private void viewPageAdapter() {
        // A single local drawable is the fallback banner for the start and for an empty ad list.
        List<Integer> imageIdList = new ArrayList<Integer>();
        imageIdList.add(R.drawable.banner5);
        viewPager.setAdapter(new ImagePagerAdapter(mActivity, imageIdList));
        indicator.setViewPager(viewPager);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        NSLog.e(this, "onRefresh");
        // Refresh reloads only the goods list; the banner is only requested once, in
        // initWithWidget.
        page = 1;
        mGoodsProtocol.appShopsHomeBase(page);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        NSLog.e(this, "onLoadMore");
        if (page < allPage) {
            // Example: page 1 of 3 becomes page 2 and requests it; at page 3 of 3 only the end
            // marker is shown.
            page = ++page;
            mGoodsProtocol.appShopsHomeBase(page);
        } else {
            listView.showLoadEnd();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so losing the connection switches to the offline empty state.
        if (!mActivity.validateInternetmain()) {
            viewMainGone();
        }

    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)
            throws JSONException {
        listView.stopRefresh();
        // A null payload ends loading; only a failed load-more of goods steps the page back,
        // because a banner failure does not touch paging.
        if (jo == null) {
            mActivityFragmentView.viewLoading(View.GONE);
            if (page > 1 && url.endsWith(ProtocolUrl.SHOPS_HOMEBASEMODEL)) {
                page--;
            }
            return;
        }
        if (url.endsWith(ProtocolUrl.SHOPS_HOMEBASEMODEL)) {
            mActivityFragmentView.viewLoading(View.GONE);
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                mActivity.msg(base.getMsg());
                if (page > 1) {
                    page--;
                }
            } else {
                // A goods payload that is not a BaseEntity is cast to a page of shop models.
                PageModel<JShopModelEntity> pagemode = (PageModel<JShopModelEntity>) jo;
                List<JShopModelEntity> list = pagemode.getResults();
                allPage = pagemode.getAllPages();
                // Page 1 replaces the list, so a refresh does not duplicate rows.
                if (page == 1) {
                    caseList.clear();
                }
                if (!ToolsKit.isEmpty(list)) {
                    caseList.addAll(list);
                }
                mModelAdapter.notifyDataSetChanged();
                // Example: with 3 pages, load-more is on after page 1 or 2 and off after page 3; a
                // single page keeps it off.
                if (allPage != 1 && page != allPage) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

            }
        } else if (url.endsWith(ProtocolUrl.SYS_BANNER)) {
            // Banner replies do not change the loading indicator or the page counter.
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                mActivity.msg(base.getMsg());
            } else {
                List<AdEntity> ads = (List<AdEntity>) jo;
                homeAds(ads);
            }

        }
    }

    /**
     * Swaps the content for the no-connection empty view, hides the right bar and turns the green
     * button into a retry.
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
                // Retry only goes ahead when the connection is back; it then restores the list and
                // the right bar and reloads page 1.
                if (mActivity.validateInternetmain()) {
                    mActivityFragmentView.viewEmptyGone();
                    mRightLinearLayout.setVisibility(View.VISIBLE);
                    onRefresh();
                } else {
                    mActivity.msg(getString(R.string.app_not));
                }

            }
        });
    }

    /**
     * 首页广告条信息
     *
     * @param ads
     */
    private void homeAds(List<AdEntity> ads) {
        if (!ToolsKit.isEmpty(ads)) {
            // With only one ad, the dots are hidden and auto-scroll stops, since there is nothing
            // to page through.
            if (ads.size() == 1) {
                indicator.setVisibility(View.GONE);
                viewPager.stopAutoScroll();
            }
            // The indicator is re-bound after every adapter swap so that it follows the new pages.
            viewPager.setAdapter(new ImagePagerAdapter(mActivity, ads, true));
            indicator.setViewPager(viewPager);
        } else {
            viewPageAdapter();
        }
    }

    /**
     * Registered on the indicator, but it ignores every page event.
     */
    public class HomeOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request code and the result code are 129 and the host is
        // MainActivity, then checks its hc_shopcar radio button.
        if(requestCode==129&&resultCode==129) {
            if (mActivity instanceof MainActivity) {
                ((RadioButton) mActivity.findViewById(R.id.hc_shopcar)).setChecked(true);
            }
        }
    }
}
