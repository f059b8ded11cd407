/*
 * Builds the checkout screen for an OrderEntity: a list whose header shows the delivery address
 * and whose rows, drawn by BalancePayAdapter, are the order's shops. The order travels through the
 * fragment arguments and is kept in the inherited object field, which the methods here cast back
 * to OrderEntity. A map of the order's coupons by id acts as a pool of remaining coupon money, and
 * coupon callbacks move amounts between that pool and each shop's coupon list. payTotalInfo totals
 * goods, postage and checked coupons per shop and pushes the running result to the footer, so the
 * host activity must be a PaymentActivity.
 */
package com.jalnevan.shopping.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.adapter.BalancePayAdapter;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.entity.ShopPostageEntity;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.entity.UserCouponEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentFragment extends FragmentSupport {

	@ViewInject(R.id.mlistview)
	private ListView mListView;
	@ViewInject(R.id.rl_address)
	private RelativeLayout mAddressRelativeLayout;
	@ViewInject(R.id.checkout_no_address_view)
	private LinearLayout mLoadingAddressLinearLayout;
	@ViewInject(R.id.et_name)
	private HandyTextView mAddreeNameTextView;
	@ViewInject(R.id.et_address)
	private HandyTextView mAddreeTextView;
	@ViewInject(R.id.et_mobile)
	private HandyTextView mAddreePhoneTextView;

	private BitmapUtils mBitmapUtils;
	private List<ShopHomeItemEntity> mShopHomeItems;// 分装订单的数据
	private BalancePayAdapter mBalancePayAdapter;

	public static FragmentSupport newInstance(Object object) {
		PaymentFragment paymentFragment = new PaymentFragment();
		if (null == paymentFragment.object) {
			paymentFragment.object = object;
			// The arguments keep it for a fragment that the system recreates.
			Bundle bundle = new Bundle();
			bundle.putSerializable("OBJECT", (Serializable) object);
			paymentFragment.setArguments(bundle);
		}
		return paymentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Re-read from the arguments so the order survives recreation; every later cast of object
		// relies on it being an OrderEntity.
		object = getArguments().getSerializable("OBJECT");
		mActivityFragmentView.viewMain(R.layout.common_android_listview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		// Inflated without a parent and added as the list header; a second inject over it binds
		// the fields and click targets found in the header layout.
		View mHeadView = inflater.inflate(R.layout.fragment_balance, null);
		mListView.addHeaderView(mHeadView);
		ViewUtils.inject(this, mHeadView);
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initWithWidget() {
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_icon);

	}

	/**
	 * Coupon pool keyed by coupon id, rebuilt in initData from the order's coupons; each entry's
	 * money is the amount not yet given to a shop, which couponCallBack lowers and raises.
	 */
	HashMap<String, UserCouponEntity> hashMap = new HashMap<String, UserCouponEntity>();

	private void initData() {
		mShopHomeItems = new ArrayList<ShopHomeItemEntity>();
		final OrderEntity orderEntity = (OrderEntity) object;
		// Saves each coupon's amount in tempMoney before getUserCoupon copies it back, so both
		// fields start equal and tempMoney stays the value couponCallBack resets amounts to.
		List<UserCouponEntity> temps = orderEntity.getUserCoupon();
		if (!ToolsKit.isEmpty(temps)) {
			for (final UserCouponEntity temp : temps) {
				temp.setTempMoney(temp.getMoney());
			}
		}
		hashMap = getUserCoupon(orderEntity);

		UserAddressEntity userAddressClick = orderEntity.getUserAddressEntity();
		// Also writes the address, even a null one, back into the order, so the header and the
		// order agree from the start.
		fillUserAddress(userAddressClick);
		List<ShopHomeItemEntity> mShopHomes = paymentShopData(orderEntity);
		if (!ToolsKit.isEmpty(mShopHomes)) {
			mShopHomeItems.addAll(mShopHomes);
		}
		// The adapter gets this fragment and the order as well as the rows; notifyDataSetChanged
		// works only after this line has run.
		mBalancePayAdapter = new BalancePayAdapter(this, mShopHomeItems,
				mListView, orderEntity);
		mListView.setAdapter(mBalancePayAdapter);

	}

	// 取出临时金额存放缓存
	private HashMap<String, UserCouponEntity> getUserCoupon(
			OrderEntity orderEntity) {
		// The map holds the very entities the returned list holds, not copies, so lowering a pool
		// entry's money changes that list's entry; a repeated id keeps the last one.
		List<UserCouponEntity> temps = orderEntity.getUserCoupon();
		HashMap<String, UserCouponEntity> hashMap = new HashMap<String, UserCouponEntity>();
		if (!ToolsKit.isEmpty(temps)) {
			for (final UserCouponEntity temp : temps) {
				temp.setMoney(temp.getTempMoney());
				hashMap.put(temp.getId(), temp);
			}
			return hashMap;
		}
		return hashMap;
	}

	public void notifyDataSetChanged() {
		// Public so other code can refresh the rows; mBalancePayAdapter stays null until initData
		// runs in onCreateView.
		mBalancePayAdapter.notifyDataSetChanged();
	}

	/**
	 * 取出Intent传递的数据
	 */
	public List<ShopHomeItemEntity> paymentShopData(OrderEntity orderEntity) {
		List<ShopHomeItemEntity> shopBean = orderEntity.getShopBean();
		// Returns null rather than an empty list for an order without shops, so callers test the
		// result with ToolsKit.isEmpty, as initData does.
		if (ToolsKit.isEmpty(shopBean)) {
			return null;
		} else {
			return shopBean;
		}

	}

	public HashMap<String, ShopHomeItemEntity> getShopHomeData() {
		OrderEntity orderEntity = (OrderEntity) object;
		List<ShopHomeItemEntity> shopBean = orderEntity.getShopBean();
		// Maps shop id to the order's shop object; a repeated id keeps the last shop, and an order
		// without shops gives an empty map.
		HashMap<String, ShopHomeItemEntity> hashMap = new HashMap<String, ShopHomeItemEntity>();
		if (!ToolsKit.isEmpty(shopBean)) {
			for (final ShopHomeItemEntity temp : shopBean) {
				hashMap.put(temp.getId(), temp);
			}
			return hashMap;
		} else {
			return hashMap;
		}
	}

	/**
	 * 填充用户地址
	 */
	public void fillUserAddress(UserAddressEntity mUserAddresss) {
		OrderEntity orderEntity = (OrderEntity) object;
		if (mUserAddresss != null) {
			mLoadingAddressLinearLayout.setVisibility(View.GONE);
			mAddressRelativeLayout.setVisibility(View.VISIBLE);
			mAddreeNameTextView.setText(mUserAddresss.getReceiveName());
			mAddreePhoneTextView.setText(mUserAddresss.getReceiveTel());
			// Prefers the full address text and falls back to the detail line when it is null.
			if (mUserAddresss.getAllAddress() != null) {
				mAddreeTextView.setText(mUserAddresss.getAllAddress());
			} else {
				mAddreeTextView.setText(mUserAddresss.getDetialAddress());
			}
			orderEntity.setUserAddressEntity(mUserAddresss);
		} else {
			// The null is stored too, so the order no longer carries the previous address once the
			// no-address prompt is shown.
			orderEntity.setUserAddressEntity(mUserAddresss);
			mLoadingAddressLinearLayout.setVisibility(View.VISIBLE);
			mAddressRelativeLayout.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.rl_address, R.id.checkout_no_address_view })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.checkout_no_address_view:
		case R.id.rl_address:
			// Both the address block and the no-address prompt open the address picker with
			// request code 11, which is also sent as ADDRESS_RESULT_CODE; the current address's
			// area id goes along only when an address is set.
			Intent mIntent = new Intent(mActivity, AddressActivity.class);
			mIntent.putExtra("ADDRESS_RESULT_CODE", 11);
			OrderEntity orderEntity = (OrderEntity) object;
			if (orderEntity != null) {
				UserAddressEntity mUserAddressEntity = orderEntity
						.getUserAddressEntity();
				if (mUserAddressEntity != null) {
					mIntent.putExtra("ADDRESS_ID",
							mUserAddressEntity.getAreaId());
				}
			}
			mActivity.startActivityForResult(mIntent, 11);
			break;

		default:
			break;
		}
	}

	/**
	 * 计算订单总价和总数量
	 */
	public void payTotalInfo() {
		// money is a float while each shop's subtotal is a double, hence the float casts whenever
		// money is reassigned.
		float money = 0;
		int mNumber = 0;
		OrderEntity orderEntity = (OrderEntity) object;
		List<ShopHomeItemEntity> shopModel = paymentShopData(orderEntity);
		int tempNum;// 临时数量
		double tempPrice;// 临时价格
		int index;

		// Totals run across shops: money and mNumber keep growing, while each shop's postage offer
		// is judged on that shop's own goods (tempPrice).
		for (final ShopHomeItemEntity temp : shopModel) {
			// 全局店铺 订单满多少免运费
			List<GoodsBaseInfoEntity> goodsBase = temp.getGoodsBase();
			tempNum = 0;
			tempPrice = 0;

			for (final GoodsBaseInfoEntity goodsBaseEntity : goodsBase) {
				tempNum += goodsBaseEntity.getCount();
				tempPrice += (goodsBaseEntity.getCount() * goodsBaseEntity
						.getNowPrice());
			}
			mNumber += tempNum;
			money += tempPrice;

			ShopPostageEntity shopPostageEntities = temp.getShopPostage();
			if (shopPostageEntities == null) {

			} else {
				index = shopPostageEntities.getType();
				int state = shopPostageEntities.getState();
				if (state == 0) {
					// Example for one shop with goods 2 × 50 = 100, state 0, minPrice 80,
					// activityPrice 10 and postagePrice 6: type 1 lowers money by 10 − 6 = 4 to
					// 96, type 2 by 10 to 90, type 0 leaves 100, and any other type adds postage
					// to give 106; a subtotal of 70, below minPrice, gets postage added to give
					// 76.
					if (tempPrice >= shopPostageEntities.getMinPrice()) {
						if (index == 0) {
						} else if (index == 1) {
							double costOrMoney = shopPostageEntities
									.getActivityPrice()
									- shopPostageEntities.getPostagePrice();
							float ft = (float) (money - costOrMoney);
							money = ft;
						} else if (index == 2) {
							double costOrMoney = shopPostageEntities
									.getActivityPrice();
							float ft = (float) (money - costOrMoney);
							money = ft;
						} else {
							money = (float) (money + shopPostageEntities.getPostagePrice());
						}
					}else{
						money = (float) (money + shopPostageEntities.getPostagePrice());
					}
				}else{
					// Any state other than 0 charges postage, whatever the subtotal.
					money = (float) (money + shopPostageEntities.getPostagePrice());
				}
			
			}

			List<UserCouponEntity> orderCoupons = temp.getCouponList();
			if (!ToolsKit.isEmpty(orderCoupons)) {
				for (final UserCouponEntity userCouponEntity : orderCoupons) {
					// Only checked coupons count, and both coupon types subtract their current
					// money amount as a fixed sum.
					if (userCouponEntity.isCheck()) {
						if (userCouponEntity.getType() == 1) {
							// 直接减钱
							double costOrMoney = userCouponEntity.getMoney();
							float ft = (float) (money - costOrMoney);
							money = ft;
						} else {
							// 使用折扣
							double costOrMoney = userCouponEntity.getMoney();
							float ft = (float) (money - costOrMoney);
							money = ft;
						}
					}
				}

			}
			// Runs once per shop with the totals so far, so the last call carries the figures for
			// the whole order; a negative total is shown as 0, but money itself is not reset.
			if (money <= 0) {
				((PaymentActivity) mActivity).payInfoFooterShop(
						ToolsKit.stringPrice(0.0), mNumber);
			} else {
				((PaymentActivity) mActivity).payInfoFooterShop(
						ToolsKit.stringPrice(money), mNumber);
			}

		}
	}

	@Override
	public void onActivityCallBack(Object object) {
		super.onActivityCallBack(object);
		// 选择收货地址界面数据移交
		if (object instanceof UserAddressEntity) {
			UserAddressEntity mUserAddressEntity = (UserAddressEntity) object;
			// An address without an id is treated as no address and clears both the header and the
			// order's address.
			if (mUserAddressEntity.getId() != null) {
				fillUserAddress(mUserAddressEntity);
			} else {
				fillUserAddress(null);
			}
		} else if (object instanceof OrderEntity) {
			// An OrderEntity here carries coupon choices, which couponCallBack applies to a single
			// shop.
			couponCallBack(object);
		}
	}

	/**
	 * 查找某个店铺是否有该优惠卷
	 */
	public UserCouponEntity isUserCouponList(String pid,
			List<UserCouponEntity> userShopCoupons) {
		if (!ToolsKit.isEmpty(userShopCoupons)) {
			for (final UserCouponEntity userShop : userShopCoupons) {
				// pid must be non-null, and the first coupon with that id is returned.
				if (pid.equals(userShop.getId())) {
					return userShop;
				}
			}
		}
		return null;
	}

	/**
	 * 优惠券回调
	 */
	private void couponCallBack(Object object) {
		OrderEntity otherOrderEntity = (OrderEntity) object;
		if (otherOrderEntity != null) {
			List<UserCouponEntity> temps = otherOrderEntity.getUserCoupon();
			// The callback's getUserIp value is used as the key of the shop the coupons belong to.
			String shopId = otherOrderEntity.getUserIp();
			if (!ToolsKit.isEmpty(temps)) {
				HashMap<String, ShopHomeItemEntity> hashShop = getShopHomeData();
				UserCouponEntity freeMoney;
				double sxMoney;
				for (final UserCouponEntity temp : temps) {
					ShopHomeItemEntity mShopHomeItem;
					boolean isCheck = temp.isCheck();
					String PID = temp.getId();
					double money;
					mShopHomeItem = hashShop.get(shopId);
					if (mShopHomeItem == null) {
						// An unknown shop ends the whole callback, skipping the remaining coupons
						// and the adapter refresh.
						return;
					}
					List<UserCouponEntity> userShopCoupons = mShopHomeItem
							.getCouponList();
					if (isCheck) {
						if (!ToolsKit.isEmpty(userShopCoupons)) {
							UserCouponEntity sUserCouponEntities = isUserCouponList(
									PID, userShopCoupons);
							// A checked coupon new to the shop is reset to its tempMoney, added,
							// and that amount taken from the pool entry, floored at 0: a pool of
							// 20 and a coupon of 8 leave 12.
							if (sUserCouponEntities == null) {
								temp.setMoney(temp.getTempMoney());
								userShopCoupons.add(temp);
								freeMoney = hashMap.get(PID);
								money = temp.getMoney();
								// 减的基础是缓存金额减临时金额
								sxMoney = freeMoney.getMoney() - money;
								if (sxMoney > 0) {
								} else {
									sxMoney = 0;
								}
								freeMoney.setMoney(sxMoney);
							} else {
								// A checked coupon the shop already holds first returns its old
								// amount to the pool, then takes the new one: pool 20, old 5 and
								// new 8 give 25, after which the shop entry becomes 8 and the pool
								// 17.
								freeMoney = hashMap.get(PID);
								temp.setMoney(temp.getTempMoney());
								money = sUserCouponEntities.getMoney();
								sxMoney = freeMoney.getMoney() + money;
								if (sxMoney > 0) {
								} else {
									sxMoney = 0;
								}
								sUserCouponEntities.setMoney(temp.getMoney());
								freeMoney.setMoney(sxMoney
										- sUserCouponEntities.getMoney());
							}
						} else {
							// A shop with no coupon list gets a new one, stored on the shop before
							// the coupon is added.
							userShopCoupons = new ArrayList<UserCouponEntity>();
							mShopHomeItem.setCouponList(userShopCoupons);
							temp.setMoney(temp.getTempMoney());
							userShopCoupons.add(temp);
							freeMoney = hashMap.get(PID);
							money = temp.getMoney();
							sxMoney = freeMoney.getMoney() - money;
							if (sxMoney > 0) {
							} else {
								sxMoney = 0;
							}
							freeMoney.setMoney(sxMoney);
						}
					} else {
						if (!ToolsKit.isEmpty(userShopCoupons)) {
							UserCouponEntity sUserCouponEntities = isUserCouponList(
									PID, userShopCoupons);
							// An unchecked coupon still held by the shop gives its amount back to
							// the pool and is removed: a pool of 12 and a held 8 give 20.
							if (sUserCouponEntities != null) {
								freeMoney = hashMap.get(PID);
								money = sUserCouponEntities.getMoney();
								sxMoney = freeMoney.getMoney() + money;
								if (sxMoney > 0) {
								} else {
									sxMoney = 0;
								}
								freeMoney.setMoney(sxMoney);
								userShopCoupons.remove(sUserCouponEntities);
							}
						}
					}
				}
				// Refreshes the rows once after all coupons are processed; this method does not
				// call payTotalInfo, so totals change only when that is called.
				mBalancePayAdapter.notifyDataSetChanged();
			}
		}
	}
}
