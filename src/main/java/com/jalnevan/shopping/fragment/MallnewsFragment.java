/*
 * Shows one shop's goods as a paged list inside a pull-to-refresh scroll view that the caller
 * passes in. newInstance stores the shop id and that scroll view. onCreateView builds the list and
 * sends the first page request. Each reply comes back through OnMessageResponse, which adds to
 * mShopList, redraws the adapter and sets the pull mode by comparing page with allPage. onRefresh
 * and onLoadMore are public and only send requests. The page counter moves forward before a
 * request and steps back when the reply is an error or nothing.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MallnewsListAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.GoodsBaseProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MallnewsFragment extends FragmentSupport{
	@ViewInject(R.id.mallnews_listview)private NoScrollListView mallnewsListview;
	
	private BitmapUtils mBitmapUtils;
	
	private GoodsBaseProtocol mgoodsProtocol;
	
	private List<NewGoodsBaseInfoEntity> mShopList;
	
	private String shopId;
	
	private MallnewsListAdapter adapter;
	
	private StopPullToRefreshScrollView mPullToRefresh;
	
	/**
	 * Page the next request asks for, starting at 1; onLoadMore raises it before asking for a
	 * further page.
	 */
	private int page = 1;
	
	/**
	 * Page total from the last successful list reply; it stays 0 until then, so onLoadMore before
	 * any reply only ends the pull.
	 */
	private int allPage;
	
	/**
	 * shopId and mPullToRefresh belong to the new instance.
	 */
	public static FragmentSupport newInstance(Object id,StopPullToRefreshScrollView pullToRefresh) {
		// The id is cast to String and stored as both object and shopId. Pulling starts DISABLED
		// and is turned on by onRefresh or by the first page reply.
		MallnewsFragment fragment = new MallnewsFragment();
		if(fragment.object == null){
			fragment.object = id;
			fragment.shopId = (String) id;
			fragment.mPullToRefresh = pullToRefresh;
		}
		fragment.mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		mActivityFragmentView.viewMain(R.layout.fragment_mallnews);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		mallnewsListview.setFocusable(false);
		// The first request goes out in initWithWidget; initData then creates mShopList and the
		// adapter that OnMessageResponse fills.
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}
	
	private void initWithWidget() {
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		
		mgoodsProtocol = new GoodsBaseProtocol(mActivity);
		mgoodsProtocol.addResponseListener(this);
		// Asks for page 1 of this shop's goods and shows the loading view while it waits.
		mgoodsProtocol.getGoods(3, shopId, page);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	public void onRefresh(int page) {
		// The field is reset so the reply clears the list before adding fresh results, while the
		// request uses the page argument as given; pulling opens both ways until the reply narrows
		// it.
		this.page=1;
		mgoodsProtocol.getGoods(3, shopId, page);
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
	}
	public void onLoadMore() {
		// Example: with allPage 3, calls at pages 1 and 2 each raise page and ask for the next
		// one; at page 3 nothing is sent and only pull-from-start stays on.
		if(page<allPage){
			page++;
			mgoodsProtocol.getGoods(3, shopId, page);
		}else{
			mPullToRefresh.onRefreshComplete();
			mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	private void initData() {
		// OnMessageResponse clears and appends to this list, then notifies the adapter it was
		// handed to.
		mShopList = new ArrayList<NewGoodsBaseInfoEntity>();
		adapter=new MallnewsListAdapter(mActivity, mShopList,shopId);
		mallnewsListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// A null response only steps a load-more's page back; the refresh spinner is left running.
		if (jo == null) {
			if (page > 1) {
				page--;
			}
		} else {
			if(mPullToRefresh!=null){
				mPullToRefresh.onRefreshComplete();
			}
			// Only the goods-list URL is handled. A BaseEntity there carries a server message,
			// which is shown, and it undoes the page step taken by onLoadMore.
			if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					if (page > 1) {
						page--;
					}
				} else {
					PageModel<NewGoodsBaseInfoEntity> sPageModel =(PageModel<NewGoodsBaseInfoEntity>) jo;
					List<NewGoodsBaseInfoEntity> shopListEntities=sPageModel.getResults();
					allPage = sPageModel.getAllPages();
					// The first page replaces the list contents; later pages append to them.
					if(page==1){
						mShopList.clear();
					}
					// Pulling up stays on only while pages remain. Page 2 of 5 keeps BOTH, while
					// page 5 of 5, a single page, or an allPage of 0 leaves only pull-from-start.
					if(page==allPage||allPage==1||allPage==0){
						mPullToRefresh.onRefreshComplete();
						mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
					}
					mShopList.addAll(shopListEntities);
					adapter.notifyDataSetChanged();
				}
			}
			
		}
	}

	
}
