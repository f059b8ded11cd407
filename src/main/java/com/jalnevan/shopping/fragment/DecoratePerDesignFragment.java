/*
 * Shows a paged list of design productions for the executive passed in the BAR_INFO argument,
 * fetched with a third argument of 0. initWithWidget sends the page-1 request through
 * DecortedBarProtocol with this fragment as listener, and OnMessageResponse appends each returned
 * page to the list that the adapter shares. Paging is driven by the host's pull-to-refresh scroll
 * view: the mode is set to pull-from-end only while pages remain, and onLoadMore asks for the next
 * page. onActivityResult replaces one edited item in place.
 */
package com.jalnevan.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.HomePerDesignAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DecoratePerDesignFragment extends FragmentSupport {

    @ViewInject(R.id.list_perdesign)
    private NoScrollListView mListView;

    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    /** The scroll view of the screen that made this fragment. */
    private StopPullToRefreshScrollView mPullToRefresh;

    /**
     * Registered with this fragment as its response listener, so replies arrive in
     * OnMessageResponse.
     */
    private DecortedBarProtocol mDecortedBarProtocol;

    private DecortedBarEntity mBarEntity;
    /**
     * Same list object the adapter holds, so appends and replacements here show after
     * notifyDataSetChanged.
     */
    private List<DesignerProduction> mSignProductions;

    private HomePerDesignAdapter mDesignAdapter;

    /**
     * The scroll view is stored only when the new instance's object is null, which it always is
     * here. Pull stays disabled until a page reports
     * more pages. The caller must set a BAR_INFO argument before the view is created.
     */
    public static FragmentSupport newInstance(StopPullToRefreshScrollView mallshopScrollview) {
        DecoratePerDesignFragment mDesignFragment = new DecoratePerDesignFragment();
        if (mDesignFragment.object == null) {
            mDesignFragment.mPullToRefresh = mallshopScrollview;
        }
        // Pull stays disabled until a response reports more pages.
        mDesignFragment.mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        return mDesignFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.fragment_perdesign);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        ViewUtils.inject(this, mActivityFragmentView);
        mListView.setFocusable(false);
        initWithWidget();
        initData();
        return mActivityFragmentView;
    }

    private void initWithWidget() {
        mBarEntity = (DecortedBarEntity) getArguments().get("BAR_INFO");
        this.mDecortedBarProtocol = new DecortedBarProtocol(mActivity);
        this.mDecortedBarProtocol.addResponseListener(this);
        // `page = 1` resets the counter as it asks for the first page. The request goes out before
        // initData creates the list and adapter that OnMessageResponse fills.
        mDecortedBarProtocol.getExecutiveDesignInfo(mActivity.getLoginUser(), mBarEntity.getExecutiveId(),
                0, page = 1);
        mActivityFragmentView.viewLoading(View.VISIBLE);
    }

    private void initData() {
        mSignProductions = new ArrayList<DesignerProduction>();
        mDesignAdapter = new HomePerDesignAdapter(mActivity, mSignProductions, mBarEntity, this);
        mListView.setAdapter(mDesignAdapter);
        mDesignAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on each resume, so item changes made elsewhere while paused become visible.
        mDesignAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // The spinner of the host scroll view is stopped for every response, whatever the URL.
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete();
        }
        if (url.endsWith("j_executive/getDesignInfo")) {
            // A BaseEntity reply carries a message instead of a page; stepping page back makes the
            // next onLoadMore ask for the same page again. For example, page 3 fails, page becomes
            // 2, and the next load asks for 3 again.
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                mActivity.msg(base.getMsg());
                if (page > 1) {
                    page--;
                }
            } else {
                PageModel<DesignerProduction> dProductions = (PageModel<DesignerProduction>) jo;
                allPage = dProductions.getAllPages();
                // With allPage 3, page 1 or 2 enables pull from the end; page 3 disables it.
                // allPage 1 always disables it.
                if (page == allPage || allPage == 1) {
                    mPullToRefresh.onRefreshComplete();
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Results are appended, never replacing earlier pages; an empty page shows the
                // no-data text even if rows are already listed.
                if (!ToolsKit.isEmpty(dProductions.getResults())) {
                    mSignProductions.addAll(dProductions.getResults());
                    tv_nodata.setVisibility(View.GONE);
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                }
                mDesignAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is used as both the request code and the result code; the returned production
        // replaces the entry at POSITION, keeping the list's order and size.
        if (requestCode == 101 && resultCode == 101) {
            int position = data.getIntExtra("POSITION", -1);
            DesignerProduction mProduction = (DesignerProduction) data
                    .getSerializableExtra("DESIGNER_PRODUCTION");
            mSignProductions.remove(position);
            mSignProductions.add(position, mProduction);
            mDesignAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stays 0 until the first page arrives, so an onLoadMore before that only ends the pull.
     */
    private int allPage;
    private int page = 1;

    /**
     * Called when the user pulls past the end; it advances page only while below allPage,
     * otherwise it just ends the refresh animation.
     */
    public void onLoadMore() {
        if (page < allPage) {
            page++;

            mDecortedBarProtocol.getExecutiveDesignInfo(mActivity.getLoginUser(), mBarEntity.getExecutiveId(),
                    0, page);
        } else {
            mPullToRefresh.onRefreshComplete();
        }

    }

}
