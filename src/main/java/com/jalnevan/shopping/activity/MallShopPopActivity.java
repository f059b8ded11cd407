/*
 * Shows a bottom popup where the user picks a goods specification and a quantity, then adds the
 * goods to the shopping cart or checks out at once. initWidget reads the property rows, shop and
 * goods from the intent, and notifyDataSetChanged loads them into the adapter's list and into
 * proMap, which maps combination keys to priced entries. properPrice turns the user's selections
 * into a key, looks up its price and sets mFlag, which gates the quantity and purchase buttons.
 * Cart and checkout requests go through OrderProtocol, and OnMessageResponse handles the replies,
 * opening PaymentActivity when an order check passes.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsMoney;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.adapter.MallGoodsPropertyListAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.ListOrderCheck;
import com.jalnevan.shopping.model.entity.NewGoodsInfoDetailEntity;
import com.jalnevan.shopping.model.entity.NewGoodsPropertyEntity;
import com.jalnevan.shopping.model.entity.NewGoodsPropertyKeyEntity;
import com.jalnevan.shopping.model.entity.OrderCheckEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.OrderGoodsInfosEntity;
import com.jalnevan.shopping.model.entity.OrderShopHomeItemEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.OrderProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MallShopPopActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.listview)
	private ListView listView;

	@ViewInject(R.id.listview_bottom)
	private LinearLayout listviewBottom;

	@ViewInject(R.id.shop_num)
	private TextView mshopsingn;

	@ViewInject(R.id.tv_pop_sumprice)
	private TextView mgoodsprice;

	/**
	 * Becomes true once a unit price is known: either the goods has no proMap, or properPrice
	 * matched a full selection. Quantity, cart and buy actions refuse to run while it is false.
	 */
	private boolean mFlag = false;

	private NewGoodsInfoDetailEntity goodsInfos;

	private setTextChange sChange;

	private MallGoodsPropertyListAdapter mGoodsPropertyAdapter;

	private OrderProtocol mOrderProtocol;

	private ShopHomeItemEntity mHomeItemEntity;

	@ViewInject(R.id.item_root)
	private LinearLayout mLinearLayout;

	@ViewInject(R.id.tv_pop_shopname)
	private TextView mshopName;

	@ViewInject(R.id.item_shopping_number)
	private TextView mTextView;

	@ViewInject(R.id.item_shopping_quantity_add)
	private ImageView addView;

	@ViewInject(R.id.item_shopping_quantity_subtract)
	private ImageView subtractView;

	@ViewInject(R.id.in_shopcar)
	private Button inShopcar;

	@ViewInject(R.id.go_buy)
	private Button goBuy;

	private final double properprice = 0;

	public interface OnDismissListener {

		boolean onDismiss(View v);
	}

	/**
	 * Combination key built by properPrice from the selected values joined with "_" in row order.
	 * When it is empty, cart and checkout send no property id.
	 */
	public String properId = "";

	@ViewInject(R.id.in_shopcar)
	private Button mButton;

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private OnDismissListener mOnDismissListener;
	/**
	 * Purchase quantity; it starts at 1, notifyDataSetChanged resets it to 1, and the subtract
	 * button never takes it below 1.
	 */
	private int number = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.setBackgroundResource(R.color.transparent);
		mActivityFragmentView.viewMain(R.layout.activity_popwindow);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		initData();
		// initData runs before the view is attached, so the window width is already set when the
		// layout first appears.
		setContentView(mActivityFragmentView);
		// Injection must come before initWidget, which reads listviewBottom, goBuy, inShopcar and
		// the other injected views; they stay null until this call.
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initData() {
		// Stretches the popup window to the full screen width that the base class holds in
		// mScreenWidth.
		WindowManager.LayoutParams p = getWindow().getAttributes();// 获取窗口当前的参数值
		p.width = mScreenWidth;
		getWindow().setAttributes(p);
	}

	@Override
	public void initWidget() {
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		Intent intent = getIntent();
		int type = intent.getIntExtra("TYPE", 0);
		setButtonView(type);
		// 商品规格列表
		List<NewGoodsPropertyEntity> properList = (List<NewGoodsPropertyEntity>) intent
				.getSerializableExtra("GOODS_INFO");
		if (ToolsKit.isEmpty(properList)) {
			// 列表无内容时去掉底部列表头控件
			listviewBottom.setVisibility(View.GONE);
		}
		mHomeItemEntity = (ShopHomeItemEntity) intent
				.getSerializableExtra("SHOP_OBJ");
		// 商品详细数据
		goodsInfos = (NewGoodsInfoDetailEntity) intent
				.getSerializableExtra("GOODS_OBJ");
		// The adapter gets the same mGoodsPropertyEntitys instance that notifyDataSetChanged fills
		// later. goodsInfos is dereferenced here without a check, so the GOODS_OBJ extra must be
		// present.
		mGoodsPropertyAdapter = new MallGoodsPropertyListAdapter(this,
				mGoodsPropertyEntitys, this, goodsInfos.getProMap(), sChange);
		// Must run after the adapter exists, because notifyDataSetChanged refreshes
		// mGoodsPropertyAdapter.
		notifyDataSetChanged(properList, goodsInfos);
		initwithcontent();
	}

	/**
	 * 初始化内容
	 */
	private void initwithcontent() {
		// Setting a listener marks item_root clickable, so taps on it are consumed by that view.
		mLinearLayout.setOnClickListener(mOnClickListener);
		mTextView.setText("" + number);
		mshopName.setText(goodsInfos.getGoodsName());
		listView.setAdapter(mGoodsPropertyAdapter);
		mGoodsPropertyAdapter
				.setOnTransmitListenerAdapter(new MallGoodsPropertyListAdapter.OnTransmitListenerAdapter() {

					@Override
					public void onTransmitAdapter(NewGoodsPropertyEntity menu,
							int position) {
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取选中的属性
				NewGoodsPropertyEntity menu = (NewGoodsPropertyEntity) parent
						.getItemAtPosition(position);
				NSLog.e(this, "position:" + position);
				// Passes the tapped property row to the listener registered through
				// setOnTransmitListener, and does nothing if none is set.
				if (mOnTransmitListener != null)
					mOnTransmitListener.onTransmit(menu, position);
			};
		});

	}

	public void notifyDataSetChanged(List<NewGoodsPropertyEntity> list,
			NewGoodsInfoDetailEntity goodsInfos) {
		// The list is cleared and refilled instead of replaced, so the adapter keeps seeing the
		// same instance.
		mGoodsPropertyEntitys.clear();
		if (!ToolsKit.isEmpty(list)) {
			mGoodsPropertyEntitys.addAll(list);
		}
		proMap = new HashMap<String, NewGoodsPropertyKeyEntity>();
		proMap.clear();
		// When the goods has combinations, the starting unit price is its nowPrice and mFlag is
		// left unchanged until properPrice matches one. Otherwise the unit price is showPrice
		// rounded to 2 places and mFlag turns true, so the buttons work without any selection.
		if (goodsInfos.getProMap() != null) {
			goodsInfoPrice = goodsInfos.getNowPrice();
			proMap = new HashMap<String, NewGoodsPropertyKeyEntity>(goodsInfos
					.getProMap());
		} else {
			goodsInfoPrice = ToolsMoney.DoubleNumUtil(
					Double.valueOf(goodsInfos.getShowPrice()), 2);
			mFlag = true;
		}
		mGoodsPropertyAdapter.notifyDataSetChanged();
		number = 1;
		// This method is public and can be called before view injection, so labels are only
		// touched once mTextView exists.
		if (mTextView != null) {
			mTextView.setText("" + number);
			String money = getResources().getString(R.string.money);
			mgoodsprice.setText(money + goodsInfos.getShowPrice());
			mshopsingn.setText(money + goodsInfos.getShowPrice());
		}
	}

	/**
	 * The backing list shared with mGoodsPropertyAdapter. Its size is the number of property rows
	 * that properPrice compares against to decide that a selection is complete.
	 */
	private final List<NewGoodsPropertyEntity> mGoodsPropertyEntitys = new ArrayList<>();
	private OnTransmitListener mOnTransmitListener;

	public interface OnTransmitListener {
		void onTransmit(NewGoodsPropertyEntity menu, int position);
	}

	private HashMap<String, NewGoodsPropertyKeyEntity> proMap;

	/**
	 * Unit price used for totals; for example, 12.5 with number 3 shows 37.5 after rounding to 2
	 * places.
	 */
	private double goodsInfoPrice;
	public int position;
	@OnClick({ R.id.item_shopping_quantity_subtract,
			R.id.item_shopping_quantity_add, R.id.in_shopcar, R.id.go_buy,
			R.id.ll_finish })
	public void viewClick(View v) {
		Intent intent = new Intent();
		String userId = getLoginUser();
		switch (v.getId()) {
		case R.id.item_shopping_quantity_subtract:
			if (!mFlag) {
				msg("请先选择商品规格");
				return;
			}
			// The guard keeps the quantity at 1 or more; for example, going from 2 to 1 shows
			// goodsInfoPrice times 1.
			if (number > 1) {
				mTextView.setText("" + (--number));
				if (goodsInfos != null) {
					goodsInfos.setCount(number);
					double price = ToolsMoney.DoubleNumUtil(goodsInfoPrice * number, 2);
					String money = getResources().getString(R.string.money);
					mgoodsprice.setText(money + price);
				}
			}
			break;
		case R.id.item_shopping_quantity_add:
			if (!mFlag) {
				msg("请先选择商品规格");
				return;
			}
			// The pre-increment updates number and displays the new value in one step. There is no
			// upper bound here.
			mTextView.setText("" + (++number));
			if (goodsInfos != null) {
				goodsInfos.setCount(number);
				double price = ToolsMoney.DoubleNumUtil(goodsInfoPrice * number, 2);
				String money = getResources().getString(R.string.money);
				mgoodsprice.setText(money + price);
			}
			break;
		case R.id.ll_finish:
			finish();
			break;
		case R.id.in_shopcar:
			// Needs a known price and a logged-in user. Without a login, LoginActivity opens and
			// the popup stays open; after the cart request is sent, the popup closes.
			if (mFlag) {
				if (!ToolsKit.isEmpty(userId)) {
					setShopCar(userId);
					finish();
				} else {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				msg("请选择商品规格");
			}
			break;
		case R.id.go_buy:
			if (mFlag) {
				if (!ToolsKit.isEmpty(userId)) {
					fastBuy(userId);
				} else {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				msg("请选择商品规格");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加入购物车
	 * 
	 * @param userId
	 */
	private void setShopCar(String userId) {
		mOrderProtocol = new OrderProtocol(this);
		mOrderProtocol.addResponseListener(this);
		// With no chosen combination, an empty property id is sent. Otherwise the id comes from
		// proMap's entry for properId, so that key must be present.
		if (properId.equals("")) {
			mOrderProtocol.addShopCar(userId, goodsInfos.getGoodsId(),
					mHomeItemEntity.getId(), "", number);
		} else {
			mOrderProtocol.addShopCar(userId, goodsInfos.getGoodsId(),
					mHomeItemEntity.getId(), proMap.get(properId).getId(),
					number);
		}
		// The loading view stays up until the protocol reply reaches OnMessageResponse.
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	// 校验订单后进入支付
	private void fastBuy(String userId) {
		mOrderProtocol = new OrderProtocol(this);
		mOrderProtocol.addResponseListener(this);
		// Builds a one-shop, one-goods order for the order check; its reply arrives at the
		// checkOrderGoods branch of OnMessageResponse.
		OrderCheckEntity mOrderEntity = new OrderCheckEntity();
		List<OrderShopHomeItemEntity> shopBean = new ArrayList<>();
		OrderShopHomeItemEntity shHomeItemEntity = new OrderShopHomeItemEntity();
		shHomeItemEntity.setId(mHomeItemEntity.getId());
		shHomeItemEntity.setShopName(mHomeItemEntity.getShopName());
		List<OrderGoodsInfosEntity> goodsList = new ArrayList<>();
		OrderGoodsInfosEntity mInfoEntity = new OrderGoodsInfosEntity();
		mInfoEntity.setGoodsId(goodsInfos.getGoodsId());
		mInfoEntity.setCount(number);
		// Reads the combination from the goods' own proMap, whose entries proMap copied in
		// notifyDataSetChanged.
		if (!properId.equals("")) {
			mInfoEntity.setProId(goodsInfos
					.getProMap().get(properId).getId());
		}
		goodsList.add(mInfoEntity);
		shHomeItemEntity.setGoodsList(goodsList);
		shopBean.add(shHomeItemEntity);
		mOrderEntity.setShopBean(shopBean);
		mOrderEntity.setUserId(userId);
		mOrderEntity.setShopBuyType(1);
		mOrderProtocol.verOrder(mOrderEntity);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	/**
	 * 规格价格查找
	 * 
	 * @param hashMap 已选规格，按序号存放
	 * @param mNewGoodsPropertyEntitys
	 * @param posKey 需要变色的位置
	 */
	public void properPrice(HashMap<String, String> hashMap,
			NewGoodsPropertyEntity mNewGoodsPropertyEntitys, int posKey) {
		// Every call starts by clearing the price state and the no-match signal, so an incomplete
		// selection leaves the buttons disabled. sChange must already be set through setsChange,
		// because it is called without a check.
		mFlag = false;
		sChange.properPrice(false);
		if (hashMap == null) {
			return;
		}
		String money = getResources().getString(R.string.money);
		Iterator<Map.Entry<String, NewGoodsPropertyKeyEntity>> iterProper = proMap
				.entrySet().iterator();
		// A key is built only when every property row has a selection. hashMap holds keys "0" to
		// "n-1", one per row.
		if (hashMap.size() == mGoodsPropertyEntitys.size()) {
			properId = "";
			StringBuilder keyId = new StringBuilder("");
			// Walks from the last row to the first, inserting at the front; for example,
			// {"0":"12","1":"7"} gives "_7" and then "12_7".
			for (int i = hashMap.size() - 1; i >= 0; i--) {
				if (i == 0) {
					properId = keyId.insert(0, hashMap.get(String.valueOf(i)))
							.toString();
				} else {
					properId = keyId.insert(0,
							"_" + hashMap.get(String.valueOf(i))).toString();
				}
			}
			// No entry for this combination: the base price is shown again, sChange is told true,
			// and the adapter marks row posKey.
			if (proMap.get(properId) == null) {
				mgoodsprice.setText(money + goodsInfos.getShowPrice());
				mshopsingn.setText(money + goodsInfos.getShowPrice());
				// 没有对应的规格组合
				sChange.properPrice(true);
				mGoodsPropertyAdapter.setProperChange(posKey);
				mGoodsPropertyAdapter.notifyDataSetChanged();
				return;
			}
			while (iterProper.hasNext()) {
				Map.Entry<String, NewGoodsPropertyKeyEntity> entry = iterProper
						.next();
				String key = entry.getKey();
				// On a match the unit price is replaced. The total label shows the rounded unit
				// price times number, and shop_num shows the unit price alone.
				if (key.equals(properId)) {
					mFlag = true;
					goodsInfoPrice = entry.getValue().getNowPrice();
					mgoodsprice.setText(money
							+ ToolsMoney.DoubleNumUtil(
									Double.valueOf(goodsInfoPrice), 2)
							* number);
					mshopsingn
							.setText(money
									+ ToolsMoney.DoubleNumUtil(
											Double.valueOf(goodsInfoPrice), 2));
					mGoodsPropertyAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Callback told false at the start of each properPrice call, and told true when a complete
	 * selection matches no combination.
	 */
	public interface setTextChange {
		void properPrice(boolean t);
	}

	public setTextChange getsChange() {
		return sChange;
	}

	public void setsChange(setTextChange sChange) {
		this.sChange = sChange;
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// A null reply is treated as a failed request for every URL.
		if (jo == null) {
			msg("请求失败");
			return;
		}
		if (url.endsWith("j_order/checkOrderGoods")) {
			// A BaseEntity reply to the order check carries a message to show, and the popup stays
			// open.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				return;
			} else {
				// Any other reply is read as a ListOrderCheck. The popup closes first; then either
				// a data-changed notice is shown or PaymentActivity opens with the checked order.
				finish();
				ListOrderCheck mCheck = (ListOrderCheck) jo;
				if (mCheck.isChange()) {
					msg(getString(R.string.data_change));
				} else {
					OrderEntity morderEntity = mCheck.getOrderEntity();
					Intent intent = new Intent(MallShopPopActivity.this,
							PaymentActivity.class);
					intent.putExtra("ORDER", morderEntity);
					startActivity(intent);
				}
			}
		}
		// For the add-to-cart reply, only a BaseEntity message is shown.
		if (url.endsWith(ProtocolUrl.USER_ADD_SHOPCAR)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			}
		}
	}

	@Override
	public void finish() {
		// Every close path, whether the finish button, an outside touch, a cart request or a
		// checkout reply, passes through here. That removes the activity from the application's
		// list and plays the slide-out-to-bottom animation.
		mApplication.removeActivity(this);
		super.finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	// 点击屏幕其它地方弹出窗口消失
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the window closes the popup and is consumed.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.mOnDismissListener = onDismissListener;
	}

	public void setOnTransmitListener(OnTransmitListener onTransmitListener) {
		mOnTransmitListener = onTransmitListener;
	}

	/**
	 * TYPE 0 shows both buttons, with the cart button labelled for adding to the cart. TYPE 1
	 * relabels the cart button as OK. TYPE 2 hides the cart button and shows the buy button,
	 * recolored and labelled OK.
	 */
	@SuppressLint("NewApi")
	private void setButtonView(int type) {
		switch (type) {
		case 0:
			goBuy.setVisibility(View.VISIBLE);
			inShopcar.setText(getString(R.string.add_shopcar));
			break;
		case 1:
			inShopcar.setText(getString(R.string.ok));
			break;
		case 2:
			goBuy.setVisibility(View.VISIBLE);
			goBuy.setBackgroundColor(getResources().getColor(R.color.go_buy));
			goBuy.setText(getString(R.string.ok));
			inShopcar.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
}
