/*
 * Lists a team's design productions for the executive given in the BAR_INFO argument, using a
 * third request argument of 2. initWithWidget sends the page-1 request with this fragment as
 * listener, and OnMessageResponse appends each page to the list the adapter shows, and switches
 * the host scroll view between pull-from-end and disabled. onLoadMore fetches further pages, and
 * onActivityResult replaces one item after it has been edited.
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

public class DecoratePerDesignTeamFragment extends FragmentSupport {

    @ViewInject(R.id.list_perdesign)
    private NoScrollListView mListView;

    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    /** The scroll view of the screen that made this fragment. */
    private StopPullToRefreshScrollView mPullToRefresh;

    /**
     * This fragment listens to it; responses arrive in OnMessageResponse.
     */
    private DecortedBarProtocol mDecortedBarProtocol;
    private DecortedBarEntity mBarEntity;

    /**
     * Shared with mDesignAdapter; every change below is followed by notifyDataSetChanged.
     */
    private List<DesignerProduction> mSignProductions;

    private HomePerDesignAdapter mDesignAdapter;

    /**
     * The scroll view is assigned only when the new instance's object is null, which it always is
     * here. BAR_INFO must be supplied as an argument by the caller.
     */
    public static FragmentSupport newInstance(StopPullToRefreshScrollView mallshopScrollview) {
        DecoratePerDesignTeamFragment mDesignFragment = new DecoratePerDesignTeamFragment();
        if (mDesignFragment.object == null) {
            mDesignFragment.mPullToRefresh = mallshopScrollview;
        }
        // Disabled until a loaded page shows that more pages remain.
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
        mBarEntity = mBarEntity = (DecortedBarEntity) getArguments().get("BAR_INFO");
        this.mDecortedBarProtocol = new DecortedBarProtocol(mActivity);
        this.mDecortedBarProtocol.addResponseListener(this);
        // Resets page to 1 as part of the call. The list and adapter are only created afterwards,
        // in initData.
        mDecortedBarProtocol.getExecutiveDesignInfo(mActivity.getLoginUser(), mBarEntity.getExecutiveId(), 2,
                page = 1);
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
        // Unlike the type-0 list, resume does not redraw the rows.
        super.onResume();
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Whatever the URL, the host's refresh animation is stopped first.
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete();
        }
        if (url.endsWith("j_executive/getDesignInfo")) {
            // An error reply: show its message and step page back, so the page that failed is
            // requested again on the next load.
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                mActivity.msg(base.getMsg());
                if (page > 1) {
                    page--;
                }
            } else {
                PageModel<DesignerProduction> dProductions = (PageModel<DesignerProduction>) jo;
                allPage = dProductions.getAllPages();
                // For example, allPage 4: pages 1 to 3 enable pull from the end and page 4
                // disables it; one-page results disable it at once.
                if (page == allPage || allPage == 1) {
                    mPullToRefresh.onRefreshComplete();
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // New rows are appended after earlier pages; an empty result shows tv_nodata.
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
        // Request and result code are both 101; the item at POSITION is removed and the returned
        // production is inserted at the same index.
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
     * Zero until the first page arrives, so earlier calls to onLoadMore do nothing but end the
     * pull.
     */
    private int allPage;
    private int page = 1;

    /**
     * Asks for page + 1 only while page is below allPage, then waits for OnMessageResponse;
     * otherwise it just completes the pull.
     */
    public void onLoadMore() {
        if (page < allPage) {
            page++;

            mDecortedBarProtocol.getExecutiveDesignInfo(mActivity.getLoginUser(), mBarEntity.getExecutiveId(),
                    2, page);
        } else {
            mPullToRefresh.onRefreshComplete();
        }

    }

}
