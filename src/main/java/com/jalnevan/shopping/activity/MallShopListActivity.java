/*
 * Shows one shop's goods as a paged list that can be sorted by default order, sales or price.
 * onCreate builds the frame and injects the views, then initWidget resolves the shop either from a
 * serialized SHOP_OBJ extra or, when that is absent, by fetching base info for the SHOP_ID extra
 * before any goods request. Every server reply arrives in OnMessageResponse, which fills
 * mShopList, the same list the adapter draws, and turns pull-to-load on or off. Tab clicks, pull
 * refresh and load-more each repeat the request for the sort kept in Index, sharing page, allPage,
 * flag and priceFlag.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MallListAdapter;
import com.jalnevan.shopping.database.ShopSQLiteHelper;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.GoodsBaseProtocol;
import com.jalnevan.shopping.model.protocol.GoodsProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressWarnings("deprecation")
public class MallShopListActivity extends ActivityFragmentSupport implements
		XListView.IXListViewListener {

	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;
	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;
	@ViewInject(R.id.empty_greenbtn)
	private TextView emptyGreenTextView;

	@ViewInject(R.id.mallshop_listview)
	private XListView mListview;
	@ViewInject(R.id.mall_all)
	private TextView mallAll;
	@ViewInject(R.id.mall_price)
	private TextView mallPrice;
	@ViewInject(R.id.mall_xiaoliang)
	private TextView mallXiaoLiang;
	@ViewInject(R.id.image_arrow)
	private ImageView arrowImage;
	private MallListAdapter adapter;
	/**
	 * One list instance for the activity's life; responses clear or append to it in place so the
	 * adapter, which holds the same reference, sees every change.
	 */
	private List<NewGoodsBaseInfoEntity> mShopList;
	private GoodsBaseProtocol mgoodsProtocol;
	private GoodsProtocol mShopProtocol;
	private ShopSQLiteHelper mShopSQLiteHelper;
	private ShopHomeItemEntity mShopEntity;
	/**
	 * Total pages from the latest goods response; it is zero before the first one, so an early
	 * load-more only shows the end marker.
	 */
	private int allPage;
	/**
	 * Page last requested; failed goods responses step it back so the next load-more asks for the
	 * same page again.
	 */
	private int page = 1;
	/**
	 * Price sort direction: true sends 1 and shows the up arrow, false sends -1 and the down
	 * arrow.
	 */
	private boolean priceFlag = false;
	/**
	 * Being final and false, this makes the sales sort send -1 on every path.
	 */
	private final boolean xiaoFlag = false;
	private String shopId;
	private int mShopType;
	/**
	 * Selected sort tab: 0 default, 1 sales, 2 price; refresh and load-more branch on it.
	 */
	private int Index = 0;
	/**
	 * Set only when the price tab is tapped, and cleared by the other two tabs, so repeat price
	 * taps can toggle the direction.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_mallshoplist);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Runs after setContentView so the annotated fields can find their views; initWidget uses
		// them next.
		ViewUtils.inject(this);
		initWidget();
		initData();

	}

	@Override
	public void initData() {

		mShopList = new ArrayList<NewGoodsBaseInfoEntity>();
		// shopId is whatever initWidget set; on the SHOP_ID path the adapter is later updated
		// through setShop once base info arrives.
		adapter = new MallListAdapter(this, mShopList, shopId);
		mListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		mListview.setPullRefreshEnable(true);
		// Stays off until a goods response reports that more pages exist.
		mListview.setPullLoadEnable(false);
		mShopSQLiteHelper = ShopSQLiteHelper.getInstance(this);
		mListview.setXListViewListener(this);
		mgoodsProtocol = new GoodsBaseProtocol(this);
		mgoodsProtocol.addResponseListener(this);
		mShopProtocol = new GoodsProtocol(this);
		mShopProtocol.addResponseListener(this);
		mShopEntity = (ShopHomeItemEntity) getIntent().getSerializableExtra(
				"SHOP_OBJ");
		mShopType = getIntent().getIntExtra("SHOP_TYPE", 0);
		initwithcotent();
		initWithRightBar();
		// Without a passed shop object, base info is fetched first and the goods request follows
		// from its response.
		if (mShopEntity == null) {
			shopId = getIntent().getStringExtra("SHOP_ID");
			mShopProtocol.appShopBaseInfo(shopId);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		} else {
			shopId = mShopEntity.getId();
			// The assignment both resets the counter and passes page 1.
			mgoodsProtocol.getGoods(1, shopId, page = 1);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			initwithcontent(mShopEntity);
		}
	}

	private void initwithcotent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("opTitle"));

	}

	/**
	 * Adds a right-bar button that opens the shop page for the captured entity.
	 */
	private void initwithcontent(ShopHomeItemEntity mEntity) {

		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.shops_name));
		mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MallShopListActivity.this, MallShopActivity.class);
				intent.putExtra("SHOP_OBJ", mEntity);
				// If MallShopActivity is already in the task, activities above it are cleared
				// instead of a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {

		super.OnMessageResponse(url, jo, status);
		// Every reply ends the pull-to-refresh spinner, whichever request it answers.
		mListview.stopRefresh();
		if (jo != null) {
			if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {

				// A BaseEntity here carries an error message; page 3 after a load-more goes back
				// to 2, so the next load-more retries page 3.
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
					if (page > 1) {
						page--;
					}
					return;
				}

				@SuppressWarnings("unchecked")
				PageModel<NewGoodsBaseInfoEntity> sPageModel = (PageModel<NewGoodsBaseInfoEntity>) jo;
				List<NewGoodsBaseInfoEntity> shopListEntities = sPageModel
						.getResults();

				allPage = sPageModel.getAllPages();

				// Empty results switch to the no-data view, but the list is still cleared on page
				// 1 below.
				if (ToolsKit.isEmpty(shopListEntities)) {

					viewMainGone();
				}
				// Page 1 replaces the list, while later pages append to it.
				if (page == 1) {
					mShopList.clear();
				}

				// With allPage 5, page 5 disables loading and page 2 enables it; allPage 1
				// disables it on any page.
				if (page == allPage || allPage == 1) {
					mListview.setPullLoadEnable(false);
				} else {
					mListview.setPullLoadEnable(true);
				}
				mShopList.addAll(shopListEntities);
				adapter.notifyDataSetChanged();

			}
			// A successful base-info reply stores the shop, so later refreshes and tab taps skip
			// this fetch, and starts the first goods page.
			if (url.endsWith(ProtocolUrl.SHOP_BASEINFO)) {

				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
				} else {
					mgoodsProtocol.getGoods(1, shopId, page = 1);
					mActivityFragmentView.viewLoading(View.VISIBLE);
					mShopEntity = (ShopHomeItemEntity) jo;
					adapter.setShop(mShopEntity.getId());
					initwithcontent(mShopEntity);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (page > 1 && url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
			page--;
		}
	}

	/**
	 * Each tab tap starts over at page 1 before the sort is applied.
	 */
	@OnClick({ R.id.mall_all, R.id.mall_xiaoliang, R.id.mallshop_btnall })
	public void viewClick(View v) {
		page = 1;
		switch (v.getId()) {
		case R.id.mall_all:
			setRadioButtonClick(0);
			break;
		case R.id.mallshop_btnall:
			// This button selects the price sort, index 2.
			setRadioButtonClick(2);
			break;
		case R.id.mall_xiaoliang:
			setRadioButtonClick(1);
			break;
		default:
			break;
		}

	}

	private void setRadioButtonClick(int index) {

		// Until the shop is known, the tap only retries the base-info fetch and the chosen tab is
		// not applied.
		if (mShopEntity == null) {
			mShopProtocol.appShopBaseInfo(shopId);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		} else {
			int cl = getResources().getColor(R.color.tab_text_sel);
			int cl_n = getResources().getColor(R.color.tab_text_nonr);
			// All three labels are reset first, then the chosen one is highlighted in its case.
			setTextColor(cl_n);
			Index = index;
			switch (index) {

			case 0:
				mallAll.setTextColor(cl);
				mgoodsProtocol.getGoods(1, shopId, page = 1);
				flag = false;
				break;
			case 1:
				mallXiaoLiang.setTextColor(cl);
				// The nested ternary resolves to -1 whichever value flag has.
				mgoodsProtocol.getSellOrder(1, shopId, flag ? xiaoFlag ? 1 : -1
						: -1, page = 1);
				flag = false;
				break;
			case 2:
				mallPrice.setTextColor(cl);
				// first tap keeps the current price order, later taps toggle it
				if (flag == true) {
					if (priceFlag) {
						priceFlag = false;
						arrowImage.setImageResource(R.drawable.icon_arrowdown);
						mgoodsProtocol.getPriceOrder(1, shopId, priceFlag ? 1 : -1,
								page = 1);
					} else {
						priceFlag = true;
						arrowImage.setImageResource(R.drawable.icon_arrowtop);
						mgoodsProtocol.getPriceOrder(1, shopId, priceFlag ? 1 : -1,
								page = 1);
					}
				} else {
					// The first price tap marks the tab active and requests the current direction
					// unchanged.
					flag = true;
					if (priceFlag) {
						mgoodsProtocol.getPriceOrder(1, shopId, priceFlag ? 1 : -1,
								page = 1);
					} else {
						mgoodsProtocol.getPriceOrder(1, shopId, priceFlag ? 1 : -1,
								page = 1);
					}
				}
				mActivityFragmentView.viewLoading(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Runs for every index, so the price case shows loading and refreshes the adapter
			// twice.
			mActivityFragmentView.viewLoading(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	private void setTextColor(int cl_n) {
		mallAll.setTextColor(cl_n);
		mallPrice.setTextColor(cl_n);
		mallXiaoLiang.setTextColor(cl_n);
	}

	@Override
	public void onRefresh() {
		if (mShopEntity == null) {
			mShopProtocol.appShopBaseInfo(shopId);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		} else {
			// Repeats the request of the active tab at page 1 without changing the price
			// direction.
			switch (Index) {
			case 0:
				mgoodsProtocol.getGoods(1, shopId, page = 1);
				break;
			case 1:
				mgoodsProtocol.getSellOrder(1, shopId, -1, page = 1);
				break;
			case 2:
				if (flag == true) {
					if (priceFlag) {
						mgoodsProtocol.getPriceOrder(1, shopId, priceFlag ? 1 : -1,
								page = 1);
					} else {
						mgoodsProtocol.getPriceOrder(1, shopId, priceFlag ? 1 : -1,
								page = 1);
					}

				}
				break;

			}

			mActivityFragmentView.viewLoading(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		// With allPage 3 and page 3, no request is made and the end marker is shown instead.
		if (page < allPage) {
			page++;
			switch (Index) {
			case 0:
				mgoodsProtocol.getGoods(1, shopId, page);
				break;
			case 1:
				mgoodsProtocol.getSellOrder(1, shopId, -1, page);
				break;
			case 2:
				if (flag == true) {
					if (priceFlag) {
						mgoodsProtocol.getPriceOrder(1, shopId, priceFlag ? 1 : -1,
								page);
					} else {
						mgoodsProtocol.getPriceOrder(1, shopId, priceFlag ? 1 : -1,
								page);
					}

				}
				break;

			}

			mActivityFragmentView.viewLoading(View.VISIBLE);
		} else {
			mListview.showLoadEnd();
		}
	}

	/**
	 * Hides the list and fills the empty view with the no-data image and text.
	 */
	private void viewMainGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notview);
		emptyTextView.setText(getString(R.string.app_notdata));
	}
}
