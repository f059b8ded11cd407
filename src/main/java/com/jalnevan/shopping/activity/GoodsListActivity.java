/*
 * Shows a shop's goods in a pull-to-refresh grid, one server page at a time. The first goods
 * request waits until SHOP_OBJ is in the intent. If it is missing, the shop base info is fetched
 * first and stored there. Pulling down reloads page 1, and pulling up asks for the next page while
 * page is below countPage. OnMessageResponse handles both replies. It replaces or appends the
 * goods, limits pulling on the last page, and rolls page back when a request fails.
 */
package com.jalnevan.shopping.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshGridView;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.GoodsAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.GoodsProtocol;
import com.jalnevan.shopping.service.ActivityBroadcastReceiver;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能：商品列表界面
 */
public class GoodsListActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;
	/**
	 * 无数据处理对象
	 */
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;
	/**
	 * 广播监听
	 */
	private ActivityBroadcastReceiver mBroadcastReceiver;
	/**
	 * GridView组件
	 */
	private GridView mGridView;
	/**
	 * Backing list shared with mGoodsAdapter; it is changed in place and then the adapter is
	 * notified.
	 */
	private List<GoodsBaseInfoEntity> mGoodsEntitys;
	private GoodsAdapter mGoodsAdapter;
	/**
	 * 下拉刷新组件
	 */
	@ViewInject(R.id.pull_refresh_grid)
	private PullToRefreshGridView mPullToRefreshView;
	private GoodsProtocol mGoodsProtocol;
	private String shopId;
	/**
	 * Total pages from the latest goods reply; it is 0 until then, so a pull-up before the first
	 * page (1 < 0 is false) sends nothing.
	 */
	private int countPage;
	/**
	 * Last page requested; it is raised before a pull-up request and lowered again if that request
	 * fails.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_ptr_grid);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mGoodsProtocol = new GoodsProtocol(this);
		mGoodsProtocol.addResponseListener(this);
		shopId = getIntent().getStringExtra("SHOP_ID");
		mActivityFragmentView.viewLoading(View.VISIBLE);
		// The goods detail's popup reads SHOP_OBJ from the intent that this screen hands on, so a
		// shop passed only as SHOP_ID is fetched and added to that intent before the goods load.
		if (getIntent().getSerializableExtra("SHOP_OBJ") == null) {
			mGoodsProtocol.appShopBaseInfo(shopId);
		} else {
			mGoodsProtocol.appListGoods(shopId, page);
		}
		mGridView = mPullToRefreshView.getRefreshableView();
		mGridView.setColumnWidth(2);
		// 设置滑动监听
		mPullToRefreshView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						NSLog.e(this, "OnRefreshListener2 is onPullDownToRefresh");
						// Resets page to 1 inside the call and restores both pull directions,
						// which the last-page check may have narrowed.
						mGoodsProtocol.appListGoods(shopId, page = 1);
						mPullToRefreshView.setMode(Mode.BOTH);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						NSLog.e(this, "OnRefreshListener2 is onPullUpToRefresh");
						// For example, with page 2 and countPage 3 it requests page 3; at page 3
						// nothing more is sent.
						if (page < countPage) {
							mPullToRefreshView.setMode(Mode.BOTH);
							mGoodsProtocol.appListGoods(shopId, page += 1);
						}
					}
				});
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("opTitle"));

		mGoodsEntitys = new ArrayList<GoodsBaseInfoEntity>();
		mGoodsAdapter = new GoodsAdapter(this, mGoodsEntitys);
		mGridView.setAdapter(mGoodsAdapter);
		// 广播监听对象
		mBroadcastReceiver = new ActivityBroadcastReceiver();
		// 注册广播时间过滤器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ACTION");
		// 注册广播
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// The refresh spinner is stopped for every reply, including the shop-info one.
		if (mPullToRefreshView != null) {
			mPullToRefreshView.onRefreshComplete();
		}
		if (url.endsWith(ProtocolUrl.SHOPS_GOODS)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// Undoes the pull-up increment so the next pull-up asks for the same page again.
				if (page > 1) {
					page -= 1;
				}
			} else {
				PageModel<GoodsBaseInfoEntity> homeData = (PageModel<GoodsBaseInfoEntity>) jo;
				countPage = homeData.getAllPages();
				// On the final page, or when only one exists, only pull-down stays enabled; for
				// example, countPage 3 after loading page 3 disables pull-up.
				if (page == countPage || countPage == 1) {
					mPullToRefreshView.setMode(Mode.PULL_FROM_START);
				}
				List<GoodsBaseInfoEntity> list = homeData.getResults();
				// An empty first page switches to the empty layout through viewEmptyGone instead of
				// clearing the grid; an empty later page keeps the loaded goods.
				if (ToolsKit.isEmpty(list) && page == 1) {
					viewEmptyGone();
				} else {
					// Replace or append follows the server's current page, not the local counter,
					// so a page-1 reply always resets the grid.
					if (homeData.getCurrPage() == 1) {
						mGoodsEntitys.clear();
						mGoodsEntitys.addAll(list);
					} else {
						mGoodsEntitys.addAll(list);
					}
					mGoodsAdapter.notifyDataSetChanged();
				}
			}
		}
		if (url.endsWith(ProtocolUrl.SHOP_BASEINFO)) {
			if (jo instanceof BaseEntity) {
				msg(((BaseEntity) jo).getMsg());
			} else {
				// Stored on this activity's own intent so later getIntent readers see it, then the
				// first goods page is requested.
				getIntent().putExtra("SHOP_OBJ", (ShopHomeItemEntity) jo);
				mGoodsProtocol.appListGoods(shopId, page);
			}
		}
	}

	/**
	 * Hides the main grid, fills in the empty image and text, hides the right bar and clears the
	 * loading indicator.
	 */
	private void viewEmptyGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notview);
		emptyTextView.setText(getString(R.string.app_notdata));
		emptyTextView.setVisibility(View.VISIBLE);
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
	}
}
