/*
 * Shows the user's shopping cart as a pinned-header list, loads it page by page through
 * ShopCarProtocol, and sends the goods the adapter returns to OrderProtocol for an order check
 * before payment. Network replies come into OnMessageResponse, which merges each page into mList
 * and posts message 100 (list ready) or 101 (empty) to mHandler; the handler then either hands the
 * list to the adapter or switches to the empty view. The right bar button toggles edit mode, and
 * edit mode decides whether the bottom button's tag means checkout or remove, which viewClick
 * checks. page and allPage are reset to 1 in onResume and onRefresh, and onLoadMore advances them
 * when the list comes to rest on its last row.
 */
package com.jalnevan.shopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsMoney;
import com.benefit.buy.library.views.PinnedHeaderListView;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.ShopCarActivity;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.adapter.ShoppingCartAdatapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.CarGoodsInfoEntity;
import com.jalnevan.shopping.model.entity.CarShopItemEntity;
import com.jalnevan.shopping.model.entity.ListOrderCheck;
import com.jalnevan.shopping.model.entity.OrderCheckEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.OrderGoodsInfosEntity;
import com.jalnevan.shopping.model.entity.OrderShopHomeItemEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.ShopCarIsChangeEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.OrderProtocol;
import com.jalnevan.shopping.model.protocol.ShopCarProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Registered as the response listener of both protocols in initWithWidget, so every cart and
 * order-check reply reaches OnMessageResponse here.
 */
public class ShopCarFragment extends FragmentSupport {

	@ViewInject(R.id.pinnedListView)
	private PinnedHeaderListView mListView;

	@ViewInject(R.id.cart_shopping_bottom)
	private RelativeLayout mBottomRelativeLayout;

	/**
	 * Its tag holds a string resource id, either the checkout or the remove string, and viewClick
	 * casts that tag to Integer to choose the action, so the tag must be set before the first
	 * click.
	 */
	@ViewInject(R.id.cart_shopping_btn)
	// 结算
	private Button balanceBtn;

	@ViewInject(R.id.dis_title)
	private TextView mTextView;

	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;

	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;

	@ViewInject(R.id.empty_greenbtn)
	private TextView emptyGreenBtn;

	@ViewInject(R.id.item_shopping_cart_total_value)
	// 总价
	private TextView totalPriceTextView;

	@ViewInject(R.id.item_shopping_cart_thrift)
	// 节约的钱
	private TextView thriftPriceTextView;

	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;

	/**
	 * The tag holds a Boolean written only by setAllSelect; the toggle_layout click casts it back
	 * and inverts it.
	 */
	@ViewInject(R.id.item_footer_shopping_cart_toggle)
	// 全选
	private ImageView totalChooseCheckBox;

	private ShopCarProtocol mShopCarProtocol;

	private ShoppingCartAdatapter mShoppingCartAdatapter;

	private OrderProtocol mOrderProtocol;

	private ActivityFragmentSupport mActivity;

	/**
	 * listView 是否在滚动状态 如果在手指点完后，滚动,赋值false
	 */
	public boolean listViewScrollState = false;

	/**
	 * Pages are 1-based; onLoadMore stops once page reaches allPage, and allPage is 0 until the
	 * first cart reply arrives, so no extra page is requested before then.
	 */
	private int page = 1;
	private int allPage;

	/**
	 * Read once in onCreateView; submitShop reads the login user again into its own local of the
	 * same name.
	 */
	private String userId;

	/**
	 * Message 100 must carry a List of CarShopItemEntity in obj, which the unchecked cast relies
	 * on; 101 carries nothing and switches to the empty view.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 请求到数据
			case 100:
				List<CarShopItemEntity> mShopModels = (List<CarShopItemEntity>) msg.obj;
				mActivityFragmentView.viewEmptyGone();
				mActivityFragmentView.viewLoading(View.GONE);
				mBottomRelativeLayout.setVisibility(View.VISIBLE);
				mRightLinearLayout.setVisibility(View.VISIBLE);
				mShoppingCartAdatapter.setShopModels(mShopModels);
				mShoppingCartAdatapter.notifyDataSetChanged();
				mShoppingCartAdatapter.getSelectShop();
				break;
			// 没有购物车数据
			case 101:
				// Clears the select-all icon so an empty cart does not keep showing the
				// all-checked state.
				setAllSelect(false);
				mActivityFragmentView.viewMainGone();
				emptyImageView.setImageResource(R.drawable.shopcart_kong);
				emptyTextView.setText(getString(R.string.app_notshopcar));
				emptyGreenBtn.setVisibility(View.VISIBLE);
				emptyGotoTextView.setVisibility(View.GONE);
				emptyGreenBtn.setText(getString(R.string.app_refrsh));
				emptyGotoTextView.setText(getString(R.string.app_shopcarlook));
				mRightLinearLayout.setVisibility(View.GONE);
				mBottomRelativeLayout.setVisibility(View.GONE);
				// The adapter is still refreshed here so rows from an earlier load are redrawn
				// from its current models.
				mShoppingCartAdatapter.notifyDataSetChanged();
				mActivityFragmentView.viewLoading(View.GONE);
				break;
			}
		}

	};

	/**
	 * The argument goes into the inherited object field only when that field is still null.
	 */
	public static FragmentSupport newInstance(Object obj) {
		ShopCarFragment mShopCarFragment = new ShopCarFragment();
		if (mShopCarFragment.object == null) {
			mShopCarFragment.object = obj;
		}
		return mShopCarFragment;
	}

	/**
	 * mActivity stays null when the host is not an ActivityFragmentSupport, and onCreateView
	 * dereferences it straight away.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ActivityFragmentSupport) {
			mActivity = (ActivityFragmentSupport) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The main and empty layouts must be added before ViewUtils.inject, so the annotated
		// fields can be found; initWithWidget then uses balanceBtn and totalChooseCheckBox, and
		// initData needs mListView, so the injection must come first.
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_shopcar);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		userId = mActivity.getLoginUser();
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	/**
	 * 根据类型编辑完成
	 * 
	 * @param strins
	 *            id
	 */
	private void editCatShop(int strins) {
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(strins));
		mRightTextView.setTag(strins);
		if (strins == R.string.edit) {
			balanceBtn.setTag(R.string.shopping_cart_close_an_account);
			balanceBtn.setText(getResources().getString(
					R.string.shopping_cart_close_an_account));
		} else {
			balanceBtn.setTag(R.string.remove);
			balanceBtn.setText(getResources().getString(R.string.remove));
		}
	}

	/**
	 * 右上角编辑看
	 */
	public void rightBtnChangEdit() {
		if (mShoppingCartAdatapter.isEdit()) {
			balanceBtn.setTag(R.string.shopping_cart_close_an_account);
			balanceBtn.setText(getResources().getString(
					R.string.shopping_cart_close_an_account));
			mShoppingCartAdatapter.setEdit(false);
			mShoppingCartAdatapter.setAnim(-1);
			editCatShop(R.string.edit);
		}
	}

	public void initWithWidget() {
		// Inside ShopCarActivity the left bar shows a title and closes the activity; in any other
		// host only a centred title is set.
		if (mActivity instanceof ShopCarActivity) {
			View leftview = initWithBar();
			LinearLayout bar_left = (LinearLayout) leftview
					.findViewById(R.id.bar_left);
			TextView textView = (TextView) leftview
					.findViewById(R.id.bar_left_title);
			textView.setVisibility(View.VISIBLE);
			textView.setText(getResources().getString(R.string.hc_shopcar));
			bar_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		} else {
			initWithCenterBar();
			mCenterTextView.setText(getResources().getString(
					R.string.hc_shopcar));
		}
		View view = initWithRightBar();
		int padd = getResources().getDimensionPixelSize(R.dimen.padding_more);
		view.setPadding(padd, 0, padd, 0);
		editCatShop(R.string.edit);
		// Starts with select-all off, so the toggle tag is a Boolean before the first click on it.
		setAllSelect(false);

		mOrderProtocol = new OrderProtocol(mActivity);
		mOrderProtocol.addResponseListener(this);
		mShopCarProtocol = new ShopCarProtocol(mActivity);
		mShopCarProtocol.addResponseListener(this);
	}

	private List<CarShopItemEntity> mList;
	/**
	 * The adapter starts with a null list; the real list comes through setShopModels when message
	 * 100 is handled.
	 */
	private void initData() {
		mList=new ArrayList<CarShopItemEntity>();
        mShoppingCartAdatapter = new ShoppingCartAdatapter(mActivity, this,null);
        mListView.setAdapter(mShoppingCartAdatapter);
        mListView.setPinHeaders(false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The listener is set here in code and forwards the state to
                // scrollStateChangeView, so the edit-row closing and the scroll flag still run
                // alongside paging.
                scrollStateChangeView(view, scrollState);
                // Loads more only when scrolling stops with the last row visible. For example,
                // with 20 rows a last visible position of 19 equals getCount() minus 1 and
                // triggers onLoadMore.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()- 1) {
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume leaves edit mode and reloads from page 1, so the list is rebuilt after a
		// delete or a return from payment.
		page = 1;
		mShoppingCartAdatapter.setEdit(false);
		mShoppingCartAdatapter.setAnim(-1);
		editCatShop(R.string.edit);
		RadioButton mRadioButton = (RadioButton) mActivity
				.findViewById(R.id.hc_shopcar);
		// When the host has the hc_shopcar radio button, the cart is fetched only while that tab
		// is checked; in any other host it is always fetched.
		if (mRadioButton != null) {
			boolean isselect = mRadioButton.isChecked();
			if (isselect) {
				mShopCarProtocol.getShopCarList(mActivity.getLoginUser(), page);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
		} else {
			mShopCarProtocol.getShopCarList(mActivity.getLoginUser(), page);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		}
	}
	public void onRefresh(){
		page = 1;
		mShopCarProtocol.getShopCarList(mActivity.getLoginUser(), page);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}
    private void onLoadMore(){
        // For example, with page 1 and allPage 3 this requests page 2; with page 3 of 3 nothing is
        // sent.
        if(page<allPage) {
            page++;
            mShopCarProtocol.getShopCarList(mActivity.getLoginUser(), page);
            mActivityFragmentView.viewLoading(View.VISIBLE);
        }
    }
	public void setAllSelect(boolean ischeck) {
		if (ischeck) {
			totalChooseCheckBox.setImageResource(R.drawable.tm_mcart_checked);
			totalChooseCheckBox.setTag(ischeck);
		} else {
			totalChooseCheckBox.setImageResource(R.drawable.tm_mcart_unchecked);
			totalChooseCheckBox.setTag(ischeck);
		}
	}

	@OnClick({ R.id.bar_right, R.id.cart_shopping_btn, R.id.empty_greenbtn,
			R.id.toggle_layout })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.empty_greenbtn:
			if (ToolsKit.isEmpty(mActivity.getLoginUser())) {
				Intent intent = new Intent();
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
			} else {
				onRefresh();
			}
			break;
		case R.id.cart_shopping_btn:
			if (mShoppingCartAdatapter != null) {
				// The tag was set by editCatShop, so it always holds one of the two string ids
				// checked below.
				int tagBalance = (Integer) v.getTag();
				if (tagBalance == R.string.shopping_cart_close_an_account) {
					this.submitShop();
				} else if (tagBalance == R.string.remove) {
					deleteShopCar();
				}
			}
			break;
		case R.id.bar_right:
	        Integer tag = (Integer) mRightTextView.getTag();
            // A null tag also falls through to the else branch, which puts the screen back into
            // non-edit mode.
            if (tag != null && tag == R.string.edit) {
                editCatShop(R.string.complete);
                mShoppingCartAdatapter.setEdit(true);
                mShoppingCartAdatapter.setAnim(1);
                mShoppingCartAdatapter.notifyDataSetChanged();
            } else {
                editCatShop(R.string.edit);
                mShoppingCartAdatapter.setAnim(-1);
                mShoppingCartAdatapter.setEdit(false);
                mShoppingCartAdatapter.notifyDataSetChanged();
            }
			break;
		case R.id.toggle_layout:
			// Both the icon and every shop and goods model are set to the inverted value, so the
			// header state and the rows stay in step.
			boolean isCheck = (Boolean) totalChooseCheckBox.getTag();
			if (mShoppingCartAdatapter != null) {
                if (mShoppingCartAdatapter.isEdit()) {// 在编辑商品的时候点击商品会弹回去
                    mShoppingCartAdatapter.setAnimOpenClose(true);
                }
			}
			setAllSelect(!isCheck);
			checkView(!isCheck);
			break;
		}
	}

	/**
	 * 购物车结算
	 */
	public void submitShop() {
		String userId = mActivity.getLoginUser();
		if (ToolsKit.isEmpty(userId)) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			List<CarShopItemEntity> mShopHomeItems = mShoppingCartAdatapter.getShopListGoods();
			OrderCheckEntity mOrderCheckEntity = new OrderCheckEntity();
			mOrderCheckEntity.setUserId(userId);
			List<OrderShopHomeItemEntity> shopBean = new ArrayList<OrderShopHomeItemEntity>();
			for (CarShopItemEntity mEntity : mShopHomeItems) {
				OrderShopHomeItemEntity mShopHomeItemEntity = new OrderShopHomeItemEntity();
				List<OrderGoodsInfosEntity> goodsList = new ArrayList<OrderGoodsInfosEntity>();
				for (CarGoodsInfoEntity goodsInfo : mEntity.getGoodsList()) {
					OrderGoodsInfosEntity mgInfosEntity = new OrderGoodsInfosEntity();
					mgInfosEntity.setProId(goodsInfo.getProId());
					mgInfosEntity.setCount(goodsInfo.getCount());
					mgInfosEntity.setGoodsId(goodsInfo.getGoodsId());
					goodsList.add(mgInfosEntity);
				}
				mShopHomeItemEntity.setId(mEntity.getShopId());
				mShopHomeItemEntity.setShopName(mEntity.getShopName());
				mShopHomeItemEntity.setGoodsList(goodsList);
				shopBean.add(mShopHomeItemEntity);// 商品信息
				// The same shopBean list is set again on each pass, so after the loop it holds
				// every shop that was added.
				mOrderCheckEntity.setShopBean(shopBean);
			}
			if (!ToolsKit.isEmpty(mOrderCheckEntity.getShopBean())) {
				mOrderProtocol.verOrder(mOrderCheckEntity);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			} else {
				mActivity.msg("请至少选择一项再结算");
			}
		}
	}

	/**
	 * Asks for confirmation first; on OK the adapter removes its goods and onResume reloads the
	 * cart from page 1.
	 */
	public void deleteShopCar() {
		List<CarShopItemEntity> mShopHomeItems = mShoppingCartAdatapter.getShopListGoods();
		if (ToolsKit.isEmpty(mShopHomeItems)) {
			mActivity.msg("请选择要删除的商品");
		} else {
			Resources mResources = getResources();
			String title = mResources.getString(R.string.account_cancel_hint);
			String message = mResources.getString(R.string.shopcar_delete_ok);
			String ok = mResources.getString(R.string.ok);
			String cancel = mResources.getString(R.string.cancel);
			BaseDialog.getDialog(mActivity, title, message, ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mShoppingCartAdatapter.deleteShop();
                            ShopCarFragment.this.onResume();
						}

					}, cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	@OnScrollStateChanged(R.id.pinnedListView)
	public void scrollStateChangeView(AbsListView view, int scrollState) {
        if (mShoppingCartAdatapter != null) {
            mShoppingCartAdatapter.setAnimOpenClose(false);
        }
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			NSLog.e(this, "空闲状态  ");
			listViewScrollState = true;
			break;
		// 滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			NSLog.e(this, "触摸后滚动 ");
			listViewScrollState = false;
			break;
		// 在惯性滚动
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			NSLog.e(this, "滚动状态   ");
			listViewScrollState = false;
			break;
		}
	}

	/**
	 * 计算总价
	 */
	@SuppressLint("DefaultLocale")
	public void shopPrice() {
		if (mShoppingCartAdatapter != null) {
			List<CarShopItemEntity> mShopModels = mShoppingCartAdatapter.getShopModels();
			double totalPrice = 0;// 总价
			double totalOldPrice = 0;// 总原价
			for (CarShopItemEntity shopModel : mShopModels) {
				List<CarGoodsInfoEntity> mShopCarModels = shopModel.getGoodsList();
				if (!ToolsKit.isEmpty(mShopCarModels)) {
					for (CarGoodsInfoEntity shopCarModel : mShopCarModels) {
						if (shopCarModel.getIsCheck() == 1) {
							int count = shopCarModel.getCount();
							double price = shopCarModel.getNowPrice();
							double oldPrice = shopCarModel.getOldPrice();
							totalPrice += count * price;
							totalOldPrice += count * oldPrice;
						}
					}
				}
			}
			// Both sums pass through DoubleNumUtil with 2 before the saving is computed. The
			// difference itself is passed through it again.
			totalPrice = ToolsMoney.DoubleNumUtil(totalPrice, 2);
			totalOldPrice = ToolsMoney.DoubleNumUtil(totalOldPrice, 2);
			String thriftStr = getResources().getString(
					R.string.shopping_cart_thrift);
			String moneyStr = getResources().getString(R.string.money);
			double thriftPrice = ToolsMoney.DoubleNumUtil(totalOldPrice - totalPrice, 2);
			// A total or saving of zero or less is shown as the money prefix followed by 0.
			if (totalPrice > 0) {
				totalPriceTextView.setText(moneyStr + totalPrice);
			} else {
				totalPriceTextView.setText(moneyStr + 0);
			}
			if (thriftPrice > 0) {
				thriftPriceTextView.setText(thriftStr + moneyStr + thriftPrice);
			} else {
				thriftPriceTextView.setText(thriftStr + moneyStr + 0);
			}
		}
	}

	/**
	 * Models are marked 1 for checked and -1 for unchecked, and shopPrice sums only goods equal to
	 * 1.
	 */
	public void checkView(boolean isChecked) {
		if (mShoppingCartAdatapter != null) {
			List<CarShopItemEntity> mShopModel = mShoppingCartAdatapter.getShopModels();
			int status = isChecked ? 1 : -1;
			for (CarShopItemEntity shopModel : mShopModel) {
				shopModel.setIsCheck(status);
				List<CarGoodsInfoEntity> mShopCarModels = shopModel.getGoodsList();
				for (CarGoodsInfoEntity shopCarModel : mShopCarModels) {
					shopCarModel.setIsCheck(status);
				}
			}
			mShoppingCartAdatapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// A null body shows the empty-cart state for any url except the order check.
		if (jo == null) {
			//无数据
			if (!url.endsWith("j_order/checkOrderGoods")) {
				mHandler.sendEmptyMessage(101);
			}
		} else {
			if (url.endsWith("j_order/checkOrderGoods")) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
				} else {
					ListOrderCheck mCheck = (ListOrderCheck) jo;
					OrderEntity orderEntity = mCheck.getOrderEntity();
					// When the server reports changed data, the cart is reloaded from page 1 and
					// no payment screen is opened.
					if (mCheck.isChange()) {// 数据更改
						mActivity.msg(getString(R.string.data_change));
						onRefresh();
					} else {
						if (orderEntity != null) {
							List<ShopHomeItemEntity> mShopHomeItems = orderEntity
									.getShopBean();
							// PaymentActivity is started only when the checked order has at least
							// one shop; otherwise nothing happens.
							if (!ToolsKit.isEmpty(mShopHomeItems)) {
								Intent clickIntent = new Intent(mActivity,
										PaymentActivity.class);
								clickIntent.putExtra("ORDER", orderEntity);
								mActivity.startActivity(clickIntent);
							}
						}
					}
				}
			}
			if (url.endsWith(ProtocolUrl.USER_GET_SHOPCAR)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					// An error reply steps page back by one, so the next scroll to the bottom asks
					// for the same page again.
					if (page > 1) {
						page--;
					}
				} else {
					ShopCarIsChangeEntity homeData = (ShopCarIsChangeEntity) jo;
					if (homeData.getIsChange()) {
						mActivity.msg(homeData.getChangeMsg());
					}
                    PageModel<CarShopItemEntity> mPageModel = homeData.getPage();
					List<CarShopItemEntity> itemEntities = mPageModel.getResults();
					allPage = mPageModel.getAllPages();
                    // Page 1 replaces the list, and later pages copy it into a new list before
                    // adding. For example, 10 loaded rows plus a second page of 10 give a new list
                    // of 20, and the adapter is handed a different list object each time.
                    if (page == 1) {
                        mList = new ArrayList<CarShopItemEntity>();
                    } else {
                        mList = new ArrayList<CarShopItemEntity>(mList);
                    }
                    mList.addAll(itemEntities);
					// An empty merged list, even after a successful reply, shows the empty-cart
					// view through message 101.
					if (ToolsKit.isEmpty(mList)) {
						mHandler.sendEmptyMessage(101);
					} else {
						Message msg = new Message();
						msg.obj = mList;
						msg.what = 100;
						mHandler.sendMessage(msg);
					}
				}
			}
		}
	}
}
