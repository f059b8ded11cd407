/*
 * Shows one category's listing as a pull-to-refresh list topped by a header whose grid shows a
 * brand list. initWithWidget reads the category id and starting page from the fragment arguments,
 * builds the headers and fires the first request. onRefresh and onLoadMore drive later requests.
 * OnMessageResponse merges each page into lists owned by the two adapters and keeps the page
 * counter and load-more switch in step with the server's page count.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MallClassifyAdapter;
import com.jalnevan.shopping.adapter.MallClassifyGirdViewAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MallClassifyDataEntity;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.jalnevan.shopping.model.protocol.MallClassifyProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MallClassifyFragment extends FragmentSupport implements XListView.IXListViewListener {
    @ViewInject(R.id.mallclassify_list)
    private XListView mallListview;

    /**
     * Grid adapter for the brand list; it reads mClassifyGridList directly, so changes to that
     * list need notifyDataSetChanged.
     */
    private MallClassifyGirdViewAdapter mGridViewAdapter;
    /**
     * Accumulates the result rows of every page loaded since the last page-1 response.
     */
    private ArrayList<MallClassifyEntity> mArrayList;
    private List<MallClassifyEntity> mClassifyGridList;
    private MallClassifyAdapter adapter;
    private int page = 1;
    private MallClassifyProtocol mClassProtocol;
    /**
     * Backs the main adapter; it holds at most one element, mArrayList itself, after each
     * successful response.
     */
    private List<ArrayList<MallClassifyEntity>> mClassifyList;
    /**
     * Total page count from the latest successful response; it stays 0 until one arrives, so
     * onLoadMore ends the list before that.
     */
    private int allPage;
    private TextView tvName;
    private String classifyId;
    private BitmapUtils mBitmapUtils;
    private GridView mGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.fragment_mallclassify);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        // Injection must run before initWithWidget, which uses mallListview straight away.
        ViewUtils.inject(this, mActivityFragmentView);
        // initWithWidget has to run before initData, because initData sets an adapter on
        // mGridView, which is only found in the header here.
        initWithWidget();
        initData();
        return mActivityFragmentView;
    }

    private void initWithWidget() {
        mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        // This image header is added but kept GONE, so it takes up no visible space.
        View view = layoutInflater.inflate(R.layout.mall_imageview, null);
        ImageView adImage = (ImageView) view.findViewById(R.id.img);
        adImage.setVisibility(View.GONE);
        adImage.setPadding(20, 20, 20, 20);
        adImage.setImageResource(R.drawable.banner5);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View headerView = inflater.inflate(R.layout.item_mallclassifylistview, null);
        tvName = (TextView) headerView.findViewById(R.id.tv_title);
        // The title stays hidden until a response brings a non-empty brand list.
        tvName.setVisibility(View.GONE);
        mGridView = (GridView) headerView.findViewById(R.id.gv_shops);
        mallListview.addHeaderView(view);
        mallListview.addHeaderView(headerView);
        mallListview.setXListViewListener(this);
        mallListview.setPullRefreshEnable(true);
        mallListview.setPullLoadEnable(false);
        Bundle bundle = getArguments();
        // The arguments must hold "CLASSIFY_ID" and "CLASSIFY_PAGE"; a missing int gives page 0.
        classifyId = bundle.getString("CLASSIFY_ID");
        page = bundle.getInt("CLASSIFY_PAGE");
        mClassProtocol = new MallClassifyProtocol(mActivity);
        mClassProtocol.addResponseListener(this);
        mClassProtocol.getCasesListData(classifyId, page);
        mActivityFragmentView.viewLoading(View.VISIBLE);
    }

    private void initData() {
        mClassifyList = new ArrayList<ArrayList<MallClassifyEntity>>();
        mClassifyGridList = new ArrayList<MallClassifyEntity>();
        mArrayList = new ArrayList<MallClassifyEntity>();
        adapter = new MallClassifyAdapter(mActivity, mClassifyList);
        mallListview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mGridViewAdapter = new MallClassifyGirdViewAdapter(mActivity, mClassifyGridList, 110);
        mGridView.setAdapter(mGridViewAdapter);
        mGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        page = 1;
        mClassProtocol.getCasesListData(classifyId, page);
    }

    @Override
    public void onLoadMore() {
        // Example: with page 2 and allPage 3, page becomes 3 and page 3 is requested; with page 3
        // and allPage 3, only the end marker is shown.
        if (page < allPage) {
            page = ++page;
            mClassProtocol.getCasesListData(classifyId, page);
        } else {
            mallListview.showLoadEnd();
        }
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Any response, including a failure, ends the pull-refresh animation.
        mallListview.stopRefresh();
        if (url.endsWith(ProtocolUrl.SHOPS_CLASS_LISTDATA)) {
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                mActivity.msg(base.getMsg());
                // Steps the counter back after a failed load-more, so the next pull asks for the
                // same page again.
                if (page > 1) {
                    page--;
                }
            } else {
                // Any payload for this URL that is not a BaseEntity is cast here.
                MallClassifyDataEntity mClassifyDataEntity = (MallClassifyDataEntity) jo;
                if (mClassifyDataEntity != null) {
                    allPage = mClassifyDataEntity.getClassPage().getAllPages();
                    // The outer list is rebuilt on each response so that it never holds mArrayList
                    // twice.
                    mClassifyList.clear();
                    // A page-1 response (first load or refresh) replaces the data instead of
                    // appending to it.
                    if (page == 1) {
                        mArrayList.clear();
                        mClassifyGridList.clear();
                    }
                    // Example: page 2 of 5 enables load-more, and page 5 of 5 disables it; a
                    // single page always disables it.
                    if (page < allPage && allPage != 1) {
                        mallListview.setPullLoadEnable(true);
                    } else {
                        mallListview.setPullLoadEnable(false);
                    }
                    if (!ToolsKit.isEmpty(mClassifyDataEntity.getBranList())) {
                        // Brands are appended on every page and are only cleared on page 1.
                        mClassifyGridList.addAll(mClassifyDataEntity.getBranList());
                        tvName.setText("品牌");
                        tvName.setVisibility(View.VISIBLE);
                    }
                    if (!ToolsKit.isEmpty(mClassifyDataEntity.getClassPage().getResults())) {
                        mArrayList.addAll(mClassifyDataEntity.getClassPage().getResults());
                        mClassifyList.add(mArrayList);
                    }
                    mGridViewAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                }
            }
        }
    }
}
