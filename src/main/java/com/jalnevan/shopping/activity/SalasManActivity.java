/*
 * Shows the login user's records as a grouped, paged list in a pinned-header list view. Page 1
 * loads on start, and further pages load when scrolling stops with the last row visible. Requests
 * go through the protocol object, and replies are handled in OnMessageResponse. mLoadingPage marks
 * the page in flight so that load-more and refresh don't overlap, and page only advances once a
 * reply is applied. Tapping the add image opens the upload screen, and coming back from it
 * refreshes the list.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.PinnedHeaderListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.SalasManAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.SalasListEntity;
import com.jalnevan.shopping.model.protocol.SalasManProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SalasManActivity extends ActivityFragmentSupport {
    /**
     * Last page applied to the list; a refresh sets it back to 1.
     */
    private int page = 1;
    private int allPage;// 总页数
    @ViewInject(R.id.listview_salasman)
    private PinnedHeaderListView mXListView;
    @ViewInject(R.id.image_newsalas)
    private ImageView mImageBtn;
    private SalasManAdapter mSalasManAdapter;
    private SalasManProtocol mSingProtocol;
    private List<SalasListEntity> mSalasList;
    private int mLoadingPage;// 正在等待回复的页, 0 表示没有
    /**
     * Set when a refresh is asked for while a later page is in flight; the refresh is then run
     * again after that reply.
     */
    private boolean mRefreshWaiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_salasman);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        initWidget();
        initData();
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.image_newsalas)
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.image_newsalas:
                Intent intent = new Intent();
                intent.setClass(SalasManActivity.this, SalasUploadActivity.class);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void initWidget() {
        initwithcontent();
        mSingProtocol = new SalasManProtocol(this);
        mSingProtocol.addResponseListener(this);
        // Requests page 1; the reply is applied later in OnMessageResponse.
        onRefrsh();
        mSalasList = new ArrayList<SalasListEntity>();

        mSalasManAdapter = new SalasManAdapter(this, mSalasList);
        mXListView.setAdapter(mSalasManAdapter);
        mSalasManAdapter.notifyDataSetChanged();

        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows and last visible position 19, this calls onLoadMore, which
                // still decides whether anything is sent.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    private void initwithcontent() {
        initWithBar();
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.comdecorted_working));
    }

    /**
     * The next page is asked for only while pages remain. allPage comes from the last reply, so
     * before any reply it is 0 and nothing loads. The page number is raised only when the reply
     * arrives, and no new page is asked for while a reply is awaited.
     */
    protected void onLoadMore() {
        // Example: page 1, allPage 3 and nothing in flight, so mLoadingPage becomes 2 and page 2
        // is requested while page stays 1.
        if (mLoadingPage == 0 && page < allPage) {
            mLoadingPage = page + 1;
            mSingProtocol.getSalasList(getLoginUser(), mLoadingPage);
            mActivityFragmentView.viewLoading(View.VISIBLE);
        }
    }

    public void onRefrsh() {
        // Replies carry no page number, so resetting mLoadingPage now would make a pending page-2
        // reply be applied as page 1; the refresh is deferred instead, while one during a page-1
        // load goes ahead.
        if (mLoadingPage > 1) {
            mRefreshWaiting = true;
            return;
        }
        page = 1;
        mLoadingPage = 1;

        mSingProtocol.getSalasList(getLoginUser(), page);
        mActivityFragmentView.viewLoading(View.VISIBLE);
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        if (url.endsWith("j_executive/getSignHouseInfo")) {
            // Clears the in-flight marker before checking the reply type, so an error reply also
            // unblocks load-more and refresh.
            int loaded = mLoadingPage;
            mLoadingPage = 0;
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                msg(base.getMsg());
            } else {
                @SuppressWarnings("unchecked")
                PageModel<SalasListEntity> homeData = (PageModel<SalasListEntity>) jo;
                allPage = homeData.getAllPages();
                // A page-1 reply leaves page at 1; a later page's number is only adopted here.
                if (loaded > 1) {
                    page = loaded;
                }
                if (!ToolsKit.isEmpty(homeData.getResults())) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        mSalasList.clear();
                    } else {
                        // Groups follow titles: if the last shown group and the new page's first
                        // group are both titled "X", the new sign entries join the old group and
                        // the repeated header is dropped.
                        String beForeTitle = mSalasList.get((mSalasList.size() - 1)).getTitle();
                        String afterTitle = homeData.getResults().get(0).getTitle();
                        if (beForeTitle.equals(afterTitle)) {
                            mSalasList
                                    .get((mSalasList.size() - 1))
                                    .getSignList()
                                    .addAll(homeData.getResults().get(0).getSignList());
                            homeData.getResults().remove(0);// 移除下一页刷新的第一条数据
                        }

                    }
                    mSalasList.addAll(homeData.getResults());

                }
                mSalasManAdapter.notifyDataSetChanged();
            }
            // Runs the refresh deferred in onRefrsh now that mLoadingPage is 0.
            if (mRefreshWaiting) {
                mRefreshWaiting = false;
                onRefrsh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used to open the upload screen; resultCode is not checked, so
        // any return refreshes.
        if (requestCode == 1001) {
            onRefrsh();
        }
    }
}
