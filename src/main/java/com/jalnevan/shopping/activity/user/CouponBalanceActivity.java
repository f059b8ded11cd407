/*
 * Lists coupons in one of two modes, chosen by the IS_SHOW extra. With IS_SHOW true it works only
 * from intent data: it merges the order's coupons with the shop's coupons and shows them. On back
 * it gathers the coupons chosen in the adapter into the order and hands them to the payment
 * screen. Otherwise it needs a logged-in user, asks UserProtocol for that user's coupons and fills
 * the list in OnMessageResponse. userCoupons is the list the adapter holds, so it is changed in
 * place and then notifyDataSetChanged is called.
 */
package com.jalnevan.shopping.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.adapter.CouponBalanceAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.entity.ShopPostageEntity;
import com.jalnevan.shopping.model.entity.UserCouponEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CouponBalanceActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.mlistview)
	private ListView mListView;

	private CouponBalanceAdapter mCouponBalanceAdapter;

	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;

	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;

	@ViewInject(R.id.empty_greenbtn)
	private TextView emptyGreenTextView;

	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;

	private List<UserCouponEntity> userCoupons;

	public List<UserCouponEntity> mUserCoupons;
	/**
	 * Set only by getIntentData from the COUPON_LIST extra, so it is filled in IS_SHOW mode only,
	 * which is also the only mode in which onActivityBackPressed reads it.
	 */
	OrderEntity mOrderEntity;

	/**
	 * Goods total plus postage, set by shopsPrice in IS_SHOW mode; in the other mode it stays 0.
	 */
	private double totalPrice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_android_listview);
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
		this.isBackPressed = false;
		initWithBar();

		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.discount_coupon));
		userCoupons = new ArrayList<UserCouponEntity>();
		mUserCoupons = new ArrayList<UserCouponEntity>();
		// The adapter is given userCoupons itself, so the addAll and clear calls made later on
		// that list are what the list view shows after notifyDataSetChanged.
		mCouponBalanceAdapter = new CouponBalanceAdapter(this, userCoupons);
		mListView.setAdapter(mCouponBalanceAdapter);
		initWithContent();
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	@Override
	protected void onActivityBackPressed() {

		boolean isShow = getIntent().getBooleanExtra("IS_SHOW", false);
		if (isShow) {
			// The adapter's map holds the chosen coupons and only its values are kept; a HashMap
			// does not fix their order in the list.
			HashMap<String, UserCouponEntity> map = mCouponBalanceAdapter
					.getHashMap();
			Iterator<Map.Entry<String, UserCouponEntity>> iter = map.entrySet()
					.iterator();
			List<UserCouponEntity> list = new ArrayList<UserCouponEntity>();
			while (iter.hasNext()) {
				Map.Entry<String, UserCouponEntity> entry = iter.next();
				UserCouponEntity val = entry.getValue();
				list.add(val);
			}
			String shopId = getIntent().getStringExtra("SHOP_ID");
			// The SHOP_ID extra is stored in the order through setUserIp, next to the chosen
			// coupons.
			mOrderEntity.setUserCoupon(list);
			mOrderEntity.setUserIp(shopId);

			// COUPON_RESULT_CODE is set only when at least one coupon was collected. Otherwise the
			// screen closes without a result.
			if (!ToolsKit.isEmpty(list)) {
				Intent intentClick = new Intent(this, PaymentActivity.class);
				intentClick.putExtra("COUPON", mOrderEntity);
				setResult(PaymentActivity.COUPON_RESULT_CODE, intentClick);
				this.onBackPressed();
				return;
			}
			this.onBackPressed();
		} else {
			this.onBackPressed();
		}
	}

	private void initWithContent() {
		boolean isShow = getIntent().getBooleanExtra("IS_SHOW", false);
		if (isShow) {
			totalPrice = shopsPrice();
			List<UserCouponEntity> userCouponEntitys = getIntentData();
			if (!ToolsKit.isEmpty(userCouponEntitys)) {
				userCoupons.addAll(userCouponEntitys);
				mCouponBalanceAdapter.notifyDataSetChanged();
			}
		} else {
			// With no logged-in user the login screen is started and this screen keeps its empty
			// list.
			String userId = getLoginUser();
			if (ToolsKit.isEmpty(userId)) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				UserProtocol mUserProtocol = new UserProtocol(this);
				mUserProtocol.addResponseListener(this);
				mActivityFragmentView.viewLoading(View.VISIBLE);
				mUserProtocol.requestUserCoupon(userId);
			}
		}
	}

	// 获取店铺卡券列表
	public HashMap<String, UserCouponEntity> getUserCoupon(
			List<UserCouponEntity> mHomeShopCoupons) {
		// Indexes coupons by id. A later coupon with the same id replaces an earlier one, and a
		// null or empty input gives an empty map.
		HashMap<String, UserCouponEntity> hashMap = new HashMap<String, UserCouponEntity>();
		if (!ToolsKit.isEmpty(mHomeShopCoupons)) {
			for (UserCouponEntity userCouponEntity : mHomeShopCoupons) {
				hashMap.put(userCouponEntity.getId(), userCouponEntity);
			}
			return hashMap;
		}
		return hashMap;
	}

	
	/**
	 * Sums count × nowPrice over the SHOP_HOME goods and then applies postage; it needs that extra
	 * and its goods list. Postage is added unless the state is 0 and the total reaches minPrice.
	 * In that case type 0 leaves the total as is, type 1 subtracts activityPrice minus postage,
	 * type 2 subtracts activityPrice, and any other type adds postage. Example: goods 2 × 30 = 60,
	 * state 0, minPrice 50, type 1, activityPrice 10, postage 6 gives 60 − (10 − 6) = 56.
	 */
	private double shopsPrice() {
		
		double price = 0;
		ShopHomeItemEntity shopHome = (ShopHomeItemEntity) this.getIntent().getSerializableExtra("SHOP_HOME");
		List<GoodsBaseInfoEntity> goodsInfos = shopHome.getGoodsBase();
		for (GoodsBaseInfoEntity goodsBaseInfoEntity : goodsInfos) {

			int count = goodsBaseInfoEntity.getCount();
			price += count * goodsBaseInfoEntity.getNowPrice();
		}

		ShopPostageEntity shopPostage = shopHome.getShopPostage();

		if(shopPostage != null){
			
			// 邮费价格
			double postage_price = shopPostage.getPostagePrice();
			// 邮费类型
			float postage_type = shopPostage.getType();
			// 订单满足金额
			double minPrice = shopPostage.getMinPrice();

			int postage_status = shopPostage.getState();

			if (postage_status == 0) {

				if (price >= minPrice) {
					if (postage_type == 0) {

					} else if (postage_type == 1) {
						price -= (shopPostage.getActivityPrice() - postage_price);
					} else if (postage_type == 2) {
						price -= shopPostage.getActivityPrice();
					} else {
						price += postage_price;
					}
				} else {
					price += postage_price;
				}
			} else {
				price += postage_price;
			}
		
		}
		
		

		return price;
	}

	/**
	 * Takes the order's coupons from COUPON_LIST and checks each against the shop's coupons. On an
	 * id match, the shop coupon's money is added and its check flag is copied. With no match, or
	 * no shop coupons, the check is cleared. Example: order coupon money 5 plus a checked shop
	 * coupon with the same id and money 3 gives money 8, checked. The order's own entities are
	 * changed in place and returned.
	 */
	private List<UserCouponEntity> getIntentData() {

		mOrderEntity = (OrderEntity) this.getIntent().getSerializableExtra(
				"COUPON_LIST");
		ShopHomeItemEntity shopHome = (ShopHomeItemEntity) this.getIntent()
				.getSerializableExtra("SHOP_HOME");

		List<UserCouponEntity> mHomeShopCoupons = null;
		if (shopHome != null) {
			mHomeShopCoupons = shopHome.getCouponList();
		}

		List<UserCouponEntity> mUserCouponEntitys = mOrderEntity.getUserCoupon();

		for (UserCouponEntity userCouponEntity : mUserCouponEntitys) {
			if (!ToolsKit.isEmpty(mHomeShopCoupons)) {
				// The map is rebuilt for every order coupon, but it depends only on
				// mHomeShopCoupons, so each pass gives the same map.
				HashMap<String, UserCouponEntity> hash = getUserCoupon(mHomeShopCoupons);
				UserCouponEntity mUserCouponEntity = hash
						.get(userCouponEntity.getId());
				if (mUserCouponEntity != null) {
					userCouponEntity.setMoney(userCouponEntity.getMoney()
							+ mUserCouponEntity.getMoney());
					userCouponEntity.setCheck(mUserCouponEntity.isCheck());
				} else {
					userCouponEntity.setCheck(false);
				}
			} else {
				userCouponEntity.setCheck(false);
			}

		}
		return mUserCouponEntitys;
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// Only USER_COUPON replies are handled. A null reply shows the empty view, and a
		// BaseEntity reply is only shown as a message. Any other object is taken as the coupon
		// list and replaces userCoupons, and if that list is empty the empty view is shown as
		// well.
		super.OnMessageResponse(url, jo, status);

		if (jo == null) {
			if (url.endsWith(ProtocolUrl.USER_COUPON)) {
				viewEmptyGone();
			}

		} else {
			if (url.endsWith(ProtocolUrl.USER_COUPON)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
				} else {
					List<UserCouponEntity> coupons = (List<UserCouponEntity>) jo;
					userCoupons.clear();
					if (!ToolsKit.isEmpty(coupons)) {
						userCoupons.addAll(coupons);
					}else{
						viewEmptyGone();
					}
					mCouponBalanceAdapter.notifyDataSetChanged();

				}
			}
		}
	}

	/**
	 * Hides the main list and fills the empty layout with the no-coupon image, the no-data text
	 * and a visible retry button. The button requests the logged-in user's coupons again and shows
	 * the loading view, and the response comes back through OnMessageResponse. This method also
	 * hides the right bar and the loading view.
	 */
	private void viewEmptyGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notxlquan);
		emptyTextView.setText(getString(R.string.app_notdata));
		emptyGreenTextView.setVisibility(View.VISIBLE);
		emptyGotoTextView.setVisibility(View.GONE);
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
		emptyGreenTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProtocol mUserProtocol = new UserProtocol(
						CouponBalanceActivity.this);
				mUserProtocol.addResponseListener(CouponBalanceActivity.this);
				mUserProtocol.requestUserCoupon(getLoginUser());
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
		});
	}
}
