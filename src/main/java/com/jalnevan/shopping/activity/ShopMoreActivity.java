/*
 * Lists the shops of one category (the TYPEID extra) with pull-to-refresh and load-more, with the
 * screen title taken from opTitle. GoodsProtocol fetches pages, and OnMessageResponse appends them
 * to mShopHomeItemEntities behind ShopAdapter. The fields page and allPage are shared by
 * onRefresh, onLoadMore and the response handler: a request advances page, a failure rolls it
 * back, and each success updates allPage. An empty page swaps the main view for a placeholder.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.benefit.buy.library.views.xlistview.XListView.IXListViewListener;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ShopAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.GoodsProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopMoreActivity extends ActivityFragmentSupport implements IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView listView;
	private ShopAdapter mShopAdapter;
	private List<ShopHomeItemEntity> mShopHomeItemEntities;
	private GoodsProtocol mGoodsProtocol;
	private int page = 1;
	private String typeId;
	/**
	 * Total pages from the last success; while it is 0, load-more only shows the end marker.
	 */
	private int allPage;
	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;
	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_listview);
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
		typeId = getIntent().getStringExtra("TYPEID");
		mActivityFragmentView.viewLoading(View.VISIBLE);
		// The first request for page 1 is sent here, with the loading view shown.
		mGoodsProtocol.appBaseListShops(typeId, page);
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("opTitle"));
		mShopHomeItemEntities = new ArrayList<ShopHomeItemEntity>();
		listView.setXListViewListener(this);
		mShopAdapter = new ShopAdapter(this, mShopHomeItemEntities);
		listView.setAdapter(mShopAdapter);
		// Load-more stays off until a response shows that more pages exist.
		listView.setPullLoadEnable(false);
	}

	/**
	 * This resets page to 1 and requests it again. The list is cleared only when page is 1.
	 */
	@Override
	public void onRefresh() {
		NSLog.e(this, "onRefresh");
		page = 1;
		mGoodsProtocol.appBaseListShops(typeId, page);
	}

	@Override
	public void onLoadMore() {
		NSLog.e(this, "onLoadMore");
		// Only when pages remain is the next one requested, with page advanced before the call.
		if (page < allPage) {
			page++;
			mGoodsProtocol.appBaseListShops(typeId, page);
		} else {
			listView.showLoadEnd();
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Responses for other URLs are ignored, and the refresh spinner stops only for this one.
		if (url.endsWith(ProtocolUrl.SHOPS_BASE_MORE)) {
			listView.stopRefresh();
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// The failed page is taken back, so the next load-more retries it. For example,
				// when page 4 fails, page drops to 3.
				if (page > 1) {
					page--;
				}
			} else {
				@SuppressWarnings("unchecked")
				PageModel<ShopHomeItemEntity> homeData = (PageModel<ShopHomeItemEntity>) jo;
				List<ShopHomeItemEntity> list = homeData.getResults();
				allPage = homeData.getAllPages();
				// Page 1 replaces the list, which covers both the first load and onRefresh.
				if (page == 1) {
					mShopHomeItemEntities.clear();
				}
				if (ToolsKit.isEmpty(list)) {
					viewEmptyGone();
				}
				// For example, when allPage is 4, pages 1 to 3 keep pull-to-load on and page 4
				// turns it off.
				if (allPage == 1 || page == allPage) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				mShopHomeItemEntities.addAll(list);
				mShopAdapter.notifyDataSetChanged();
			}
		}
	}

	private void viewEmptyGone() {
		// The list is hidden and the empty layout is filled with its image, its text and a visible
		// link. The bar's right button is also hidden and the loading view stopped.
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notview);
		emptyTextView.setText(getString(R.string.app_notdata));
		emptyGotoTextView.setVisibility(View.VISIBLE);
		emptyGotoTextView.setText(getString(R.string.app_notdata_look));
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
	}
}
