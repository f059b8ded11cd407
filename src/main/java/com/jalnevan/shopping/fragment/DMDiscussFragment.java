/*
 * Lists the discussion entries of one executive, twelve per page, inside a pull-to-refresh scroll
 * view that belongs to the screen hosting the fragment. initWithWidget reads the executive from
 * the BAR_INFO argument and requests page 1, OnMessageResponse appends each returned page and
 * turns pull-from-end on or off from the total page count, and onLoadMore asks for the next page.
 * The fields page and allPage carry the paging state between these callbacks.
 */
package com.jalnevan.shopping.fragment;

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
import com.jalnevan.shopping.adapter.DMDiscussAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.DiscussEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DMDiscussFragment extends FragmentSupport {
    @ViewInject(R.id.list_perdesign)
    private NoScrollListView mListView;
    /** The scroll view of the screen that made this fragment. */
    private StopPullToRefreshScrollView mPullToRefresh;
    private DMDiscussAdapter mAdapter;
    private List<DiscussEntity> mDiscussList;
    private DecortedBarProtocol mDecortedBarProtocol;
    private DecortedBarEntity mBarEntity;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_data;
	private int page = 1;//初始化当前页
	private int allPage;//总页数

    public static FragmentSupport newInstance(StopPullToRefreshScrollView mallshopScrollview) {
        DMDiscussFragment singleSupport = new DMDiscussFragment();
        if (singleSupport.object == null) {
            singleSupport.mPullToRefresh = mallshopScrollview;
        }
        // Pulling is disabled on the shared scroll view right away and is turned on again only by
        // a response that reports more pages.
        singleSupport.mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        return singleSupport;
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
        mDecortedBarProtocol = new DecortedBarProtocol(mActivity);
        mDecortedBarProtocol.addResponseListener(this);
        // page is reset to 1 inside the call, so the first request and the paging state agree.
        mDecortedBarProtocol.getExecutiveDiscuss(1, mActivity.getLoginUser(), mBarEntity.getExecutiveId(), (page=1), 12);
        mActivityFragmentView.viewLoading(View.VISIBLE);

    }

    private void initData() {
        // The list starts empty and the adapter shares it, so responses only need to add to it and
        // notify the adapter.
        mDiscussList = new ArrayList<>();
        mAdapter = new DMDiscussAdapter(mActivity, mDiscussList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({})
    public void viewClick(View v) {
        switch (v.getId()) {
		    default:
		        break;
        }
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Refreshing is ended on every response, failed or not, so the pull indicator does not
        // keep spinning.
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete();
        }
        if (url.endsWith("j_sys/getEvaluate")) {
            // A BaseEntity here means no page came back: the no-data text is shown and page is
            // stepped back, so if page 3 fails, the next load asks for page 3 again.
            if (jo instanceof BaseEntity) {
                BaseEntity baseEntity = (BaseEntity) jo;
                tv_data.setVisibility(View.VISIBLE);
                if (page > 1) {
                    page--;
                }
            } else {
                PageModel<DiscussEntity> model = (PageModel<DiscussEntity>) jo;
                allPage = model.getAllPages();
                // There are no more pages when the current one is the last or the total is 0 or 1;
                // with allPage 5, pages 1 to 4 enable pull-from-end and page 5 disables it.
                if (page == allPage||allPage==1||allPage==0) {
                    mPullToRefresh.onRefreshComplete();
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Results are appended and never replaced, so the list grows page by page.
                if (!ToolsKit.isEmpty(model.getResults())) {
                    mDiscussList.addAll(model.getResults());
                    tv_data.setVisibility(View.GONE);
                } else {
                    tv_data.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onLoadMore() {
        // page is raised only while it is below allPage; at the last page no request is sent and
        // the refresh is just ended.
        if (page<allPage) {
			page++;
			mDecortedBarProtocol.getExecutiveDiscuss(1, mActivity.getLoginUser(), mBarEntity.getExecutiveId(), page, 12);
		}else {
			mPullToRefresh.onRefreshComplete();
		}
    }
}
