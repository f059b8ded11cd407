/*
 * Shows a shop's goods in a list with three sort tabs: all, by sales, and by price, where tapping
 * price again flips the direction. newInstance stores the shop id and the host's pull-to-refresh
 * scroll view, and onCreateView requests page 1. onRefresh and onLoadMore repeat the request for
 * the current tab (index) and page. OnMessageResponse clears the list on page 1, appends the
 * results, and sets the pull mode to BOTH while more pages remain, otherwise to PULL_FROM_START.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MallListAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.GoodsBaseProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The list, paging and sort state are driven by the host scroll view passed to newInstance, which
 * this class switches between pull modes.
 */
public class MallAllFragment extends FragmentSupport {
	/**
	 * 展示列表listview
	 */
	@ViewInject(R.id.mallshop_listview)
	private NoScrollListView mListview;
	/**
	 * 全部
	 */
	@ViewInject(R.id.mall_all)
	private TextView mallAll;
	/**
	 * 销量
	 */
	@ViewInject(R.id.mall_xiaoliang)
	private TextView mallXiaoLiang;
	@ViewInject(R.id.image_arrow)
	private ImageView arrowImage;
	/**
	 * 价格
	 */
	@ViewInject(R.id.mall_price)
	private TextView mallPrice;

	/** The scroll view and shop id of the screen that made this fragment. */
	private StopPullToRefreshScrollView mPullToRefresh;
	private List<NewGoodsBaseInfoEntity> mShopList;
	private MallListAdapter adapter;
	private GoodsBaseProtocol mgoodsProtocol;
	/**
	 * The current page starts at 1; it is stepped back when a reply fails.
	 */
	private int page = 1;
	/**
	 * The total page count from the last successful reply, compared with page to decide whether
	 * more can load.
	 */
	private int allPage;
	/**
	 * True requests price order 1 and shows the up arrow; false requests -1 and shows the down
	 * arrow.
	 */
	private boolean priceFlag = false;
	private String shopId;
	private final boolean xiaoFlag = false;
	/**
	 * True while the price tab is already selected, so that a second tap flips the direction
	 * instead of keeping it.
	 */
	private boolean flag = false;
	/**
	 * The current tab: 0 is all, 1 is sales, 2 is price.
	 */
	private int index = 0;

	/**
	 * 
	 * 方法名：newInstance
	 * 
	 * 详述：<<返回结构类型>>
	 * 
	 * @param obj
	 * @param mPullToRefreshScrollView
	 * @return
	 * 
	 */
	public static FragmentSupport newInstance(Object obj,
			StopPullToRefreshScrollView mPullToRefreshScrollView) {
		MallAllFragment fragment = new MallAllFragment();
		if (fragment.object == null) {
			fragment.object = obj;
			// obj must be a String shop id, because it is cast directly.
			fragment.shopId = (String) obj;
			fragment.mPullToRefresh = mPullToRefreshScrollView;
		}
		// Pulling stays disabled until onRefresh, a tab click or a list reply sets another mode.
		fragment.mPullToRefresh
				.setMode(com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_mallshoplist);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		// Keeps the list from taking focus inside the host scroll view.
		mListview.setFocusable(false);
		// initWidget sends the first request before initData creates mShopList and the adapter,
		// which the reply handler fills.
		initWidget();
		initData();
		return mActivityFragmentView;
	}

	/**
	 * 
	 * 方法名：initData
	 * 
	 * 详述：<<初始化列表数据>>
	 * 
	 */
	public void initData() {
		mShopList = new ArrayList<NewGoodsBaseInfoEntity>();
		adapter = new MallListAdapter(mActivity, mShopList, shopId);
		mListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * 方法名：onRefresh
	 * 
	 * 详述：<<刷新>>
	 * 
	 * @param page
	 * 
	 */
	public void onRefresh(int page) {
		// Only page 1 resets the field; other values are used as passed. For example, onLoadMore
		// with page 2 and allPage 5 sets page to 3 and calls onRefresh(3).
		if (page == 1) {
			this.page = 1;
		}
		switch (index) {
		case 0:
			mgoodsProtocol.getGoods(1, shopId, page);
			break;
		case 1:
			mgoodsProtocol.getSellOrder(1, shopId, -1, page);
			break;
		case 2:
			// Repeats the last chosen direction without flipping it.
			if (priceFlag) {
				mgoodsProtocol.getPriceOrder(1, shopId, 1, page);
			} else {
				mgoodsProtocol.getPriceOrder(1, shopId, -1, page);
			}
			break;
		}
		adapter.notifyDataSetChanged();
		mPullToRefresh
				.setMode(com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

	}

	/**
	 * 
	 * 方法名：onLoadMore
	 * 
	 * 详述：<<加载数据>>
	 * 
	 * 
	 */
	public void onLoadMore() {
		// At the last page nothing is requested; the indicator is completed and only
		// pull-from-start stays enabled.
		if (page < allPage) {
			page = page + 1;
			onRefresh(page);
		} else {
			mPullToRefresh.onRefreshComplete();
			mPullToRefresh
					.setMode(com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * 
	 * 方法名：initWidget
	 * 
	 * 详述：<<控件初始加载>>
	 * 
	 */
	public void initWidget() {
		mgoodsProtocol = new GoodsBaseProtocol(mActivity);
		mgoodsProtocol.addResponseListener(this);
		mgoodsProtocol.getGoods(1, shopId, page);
		// 0 is View.VISIBLE, so loading shows while the first page is fetched.
		mActivityFragmentView.viewLoading(0);
	}

	private void initwithcontent() {

	}

	/**
	 * 
	 * 方法名：OnMessageResponse
	 * 
	 * 详述：<<加载数据>>
	 * 
	 * @param url
	 * @param jo
	 * @param status
	 * @throws JSONException
	 * 
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// A null reply only steps a load-more's page back; the refresh indicator is not completed.
		if (jo == null) {
			if (page > 1) {
				page--;
			}
		} else {
			if (mPullToRefresh != null) {
				mPullToRefresh.onRefreshComplete();
			}
			// Only list replies are handled; a BaseEntity here is an error message, and the page
			// advance made by onLoadMore is undone.
			if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					if (page > 1) {
						page--;
					}
				} else {
					PageModel<NewGoodsBaseInfoEntity> sPageModel = (PageModel<NewGoodsBaseInfoEntity>) jo;
					List<NewGoodsBaseInfoEntity> shopListEntities = sPageModel
							.getResults();
					allPage = sPageModel.getAllPages();
					if (page == 1) {
						mShopList.clear();
					}
					// With allPage 3 and page 3, or allPage 0 when there are no results, loading
					// more is turned off; with page 1 of 3, both directions stay enabled.
					if (page == allPage || allPage == 1 || allPage == 0) {
						mPullToRefresh.onRefreshComplete();
						mPullToRefresh
								.setMode(com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mPullToRefresh
								.setMode(com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					}
					mShopList.addAll(shopListEntities);
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * 
	 * 方法名：viewClick
	 * 
	 * 详述：<<点击事件>>
	 * 
	 * @param v
	 * 
	 */
	@OnClick({ R.id.mall_all, R.id.mall_xiaoliang, R.id.mallshop_btnall })
	public void viewClick(View v) {
		// Every tab click starts over at page 1, so its reply clears the list before appending.
		page = 1;
		mPullToRefresh
				.setMode(com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		switch (v.getId()) {
		case R.id.mall_all:
			setRadioButtonClick(0);
			break;
		case R.id.mall_xiaoliang:
			setRadioButtonClick(1);
			break;
		case R.id.mallshop_btnall:
			// The price tab is reached through the mallshop_btnall id, but mallPrice is the text
			// that gets highlighted.
			setRadioButtonClick(2);
			break;
		}
	}

	/**
	 * 
	 * 方法名：setRadioButtonClick
	 * 
	 * 详述：<<按钮事件>>
	 * 
	 * @param tabIndex
	 * 
	 */
	private void setRadioButtonClick(int tabIndex) {
		int red = getResources().getColor(R.color.tab_text_sel);
		int gray = getResources().getColor(R.color.tab_text_nonr);
		setTextColor(gray);
		index = tabIndex;
		switch (tabIndex) {
		case 0:
			mallAll.setTextColor(red);
			mgoodsProtocol.getGoods(1, shopId, page);
			// Leaving the price tab clears flag, so the next tap on price keeps the old direction
			// instead of flipping it.
			flag = false;
			break;
		case 1:
			mallXiaoLiang.setTextColor(red);
			mgoodsProtocol.getSellOrder(1, shopId, -1, page);
			flag = false;
			break;
		case 2:
			mallPrice.setTextColor(red);
			// For example, with priceFlag false, the first tap on price sets flag and requests -1,
			// and a second tap sets priceFlag, shows the up arrow and requests 1.
			if (flag) {
				if (priceFlag) {
					priceFlag = false;
					arrowImage.setImageResource(R.drawable.icon_arrowdown);
					mgoodsProtocol.getPriceOrder(1, shopId, -1, page);
				} else {
					priceFlag = true;
					arrowImage.setImageResource(R.drawable.icon_arrowtop);
					mgoodsProtocol.getPriceOrder(1, shopId, 1, page);
				}
			} else {
				flag = true;
				if (priceFlag) {
					mgoodsProtocol.getPriceOrder(1, shopId, 1, page);
				} else {
					mgoodsProtocol.getPriceOrder(1, shopId, -1, page);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * 方法名：setTextColor
	 * 
	 * 详述：<<设置按钮颜色>>
	 * 
	 * @param gray
	 * 
	 */
	private void setTextColor(int gray) {
		// All three tab labels are reset to gray before the chosen one is coloured red.
		mallAll.setTextColor(gray);
		mallPrice.setTextColor(gray);
		mallXiaoLiang.setTextColor(gray);
	}
}
