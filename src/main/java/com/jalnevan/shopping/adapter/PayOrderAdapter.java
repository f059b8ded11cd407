/*
 * Binds each order in a list to a recycled row showing the shop, totals, item count, delivery and
 * payment details, a strip of product thumbnails and up to two action buttons chosen by the
 * order's numeric state. getView caches the row's widgets in a holder stored as the view tag.
 * orderByData then fills them in a fixed order: detail toggle, prices, address block, state
 * buttons, images. Each button carries a string resource id as its tag, and one click handler maps
 * that id to an action: a confirm dialog, the refund or review screen, or a receive or pay request
 * through UserProtocol. The order fragment passed in is the response listener for those requests
 * and gets viewLoading(0) before each one.
 */
package com.jalnevan.shopping.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsMoney;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.EvaluateActivity;
import com.jalnevan.shopping.activity.user.RefundActivity;
import com.jalnevan.shopping.fragment.user.OrderFregment;
import com.jalnevan.shopping.model.entity.OrderGoodsEntity;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.entity.UserOrderInfoEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

@SuppressWarnings({ "unchecked" })
public class PayOrderAdapter extends ArrayAdapter<UserOrderInfoEntity> {
	private LayoutInflater mInflater;

	private String mMoneyUnit;
	// Receives every UserProtocol response and the viewLoading call made before each request from
	// a row button or the confirm dialog.
	private final OrderFregment mOrderFregment;
	private ActivityFragmentSupport mContext;

	// One protocol instance per adapter, shared by all rows' buttons and the confirm dialog.
	private UserProtocol mUserProtocol;
	private BitmapUtils mBitmapUtils;
	// Client IP, sent with every pay request.
	private final String mUserIp;

	public PayOrderAdapter(ActivityFragmentSupport context, List<UserOrderInfoEntity> data, OrderFregment orderFragment, String ip) {
		super(context, R.layout.item_order, data);
		// Assigned before init because init registers this fragment as the protocol's response
		// listener; moving it after init would pass null to addResponseListener.
		this.mOrderFregment = orderFragment;
		init(context);
		notifyDataSetChanged();
		// Only read inside click handlers, at click time, so setting it after notifyDataSetChanged
		// still reaches every row.
		this.mUserIp = ip;
	}

	// One-time setup shared by all rows: the request protocol, the inflater, the currency label
	// and the thumbnail loader.
	private void init(ActivityFragmentSupport context) {
		mContext = context;
		mUserProtocol = new UserProtocol(mContext);
		mUserProtocol.addResponseListener(mOrderFregment);
		mInflater = LayoutInflater.from(context);
		mMoneyUnit = context.getResources().getString(R.string.money);
		mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
		// The same drawable serves as both loading and failure image, so a thumbnail looks the
		// same while loading and after a failed load.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);
		// Caps loaded bitmaps at the same square size addGoodsImages lays the thumbnails out with.
		int imgSize = (int) context.getResources().getDimension(R.dimen.order_goods_img);
		mBitmapUtils.configDefaultBitmapMaxSize(imgSize, imgSize);
	}

	// 构建一个缓冲对象便于读取
	private class HodlerView {
		/**
		 * Widget references looked up once per inflated row and reused each time the row is
		 * recycled.
		 */
		TextView mShopNameTextView;
		TextView mStateText;
		ImageView mShopImageView;
		TextView mToatalTextKey;
		TextView mTotalPriceTextView;
		TextView mTruePriceTextView;
		TextView mTotalNumTextView;
		TextView mSubmitTextView;
		TextView mLeftTextView;
		TextView mOrderetailTextView;
		LinearLayout goodsLinearLayout; // 图片布局

		/**
		 * Panel of delivery and order details, shown or hidden by orderInfo.
		 */
		LinearLayout mOrderInfoLinearLayout;

		/**
		 * Address and order-detail fields, all written by orderAddressInfo on every bind.
		 */
		HandyTextView mAddressName;
		HandyTextView mAddressPhone;
		HandyTextView mAddressString;
		HandyTextView mOrderDetailNo;
		HandyTextView mOrderDetailCreattime;
		HandyTextView mOrderDetailPay;
		HandyTextView mOrderDetailSendCost;
		HandyTextView mOrderDetailCoupon;
		HandyTextView mOrderYouHuiPay;
		HandyTextView mOrderXlquanPay;
	}

	/**
	 * 加载适配器数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HodlerView mHodlerView;
		// convertView is null only when the list has no recycled row to hand over; otherwise its
		// tag already holds the holder built in this branch.
		if (convertView == null) {
			// 加载视图
			mHodlerView = new HodlerView();
			// Inflated without a parent, so the root's layout attributes from the XML are not
			// applied against the list.
			convertView = mInflater.inflate(R.layout.item_order, null);
			mHodlerView.mShopNameTextView = (TextView) convertView.findViewById(R.id.item_order_shopname);
			mHodlerView.mStateText = (TextView) convertView.findViewById(R.id.text_state);
			mHodlerView.mShopImageView = (ImageView) convertView.findViewById(R.id.shop_img);
			mHodlerView.mToatalTextKey = (TextView) convertView.findViewById(R.id.text_total);
			// 总价格
			mHodlerView.mTotalPriceTextView = (TextView) convertView.findViewById(R.id.item_order_totalprice);
			// 支付价格
			mHodlerView.mTruePriceTextView = (TextView) convertView.findViewById(R.id.item_order_trueprice);
			// 总数量
			mHodlerView.mTotalNumTextView = (TextView) convertView.findViewById(R.id.item_order_totalnum);
			// 是支付，评论，删除
			mHodlerView.mSubmitTextView = (TextView) convertView.findViewById(R.id.item_order_pay);
			// 左边的
			mHodlerView.mLeftTextView = (TextView) convertView.findViewById(R.id.item_order_left);
			// 订单详情
			mHodlerView.mOrderetailTextView = (TextView) convertView.findViewById(R.id.item_order_detail);

			mHodlerView.goodsLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_order_img_root);

			mHodlerView.mOrderInfoLinearLayout = (LinearLayout) convertView.findViewById(R.id.include_checkout_info);

			// 地址信息
			mHodlerView.mAddressName = (HandyTextView) convertView.findViewById(R.id.et_name);
			mHodlerView.mAddressPhone = (HandyTextView) convertView.findViewById(R.id.et_mobile);
			mHodlerView.mAddressString = (HandyTextView) convertView.findViewById(R.id.et_address);

			// 订单信息
			mHodlerView.mOrderDetailNo = (HandyTextView) convertView.findViewById(R.id.order_detail_no);
			mHodlerView.mOrderDetailCreattime = (HandyTextView) convertView.findViewById(R.id.order_detail_creattime);
			// 支付类型
			mHodlerView.mOrderDetailPay = (HandyTextView) convertView.findViewById(R.id.order_detail_pay);
			// 运费
			mHodlerView.mOrderDetailSendCost = (HandyTextView) convertView.findViewById(R.id.order_detail_send_cost);
			// 优惠券
			mHodlerView.mOrderDetailCoupon = (HandyTextView) convertView.findViewById(R.id.coupon_price);
			// 优惠
			mHodlerView.mOrderYouHuiPay = (HandyTextView) convertView.findViewById(R.id.order_detail_youhui);

			// 返回给适配器控件view
			convertView.setTag(mHodlerView);
		} else {
			// 读取缓存的HodlerView
			mHodlerView = (HodlerView) convertView.getTag();
		}

		// Every binding step runs on each call, fresh or recycled, so each setter must overwrite
		// what a previous order left in the row.
		orderByData(position, convertView, parent, mHodlerView);
		return convertView;
	}

	/**
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param mHodlerView
	 */
	private void orderByData(int position, View convertView, ViewGroup parent, HodlerView mHodlerView) {
		final String money = getContext().getString(R.string.money);
		// The order at this position in the adapter's list.
		final UserOrderInfoEntity mUserOrderInfoEntity = getItem(position);

		// 加载订单
		orderInfo(mHodlerView, mUserOrderInfoEntity);

		mHodlerView.mShopNameTextView.setText(mUserOrderInfoEntity.getShopName());
		// 总的钱
		mHodlerView.mTotalPriceTextView.setText(money + ToolsMoney.DoubleNumUtil(mUserOrderInfoEntity.getTotlaPrice(), 2));
		// 实付
		mHodlerView.mTruePriceTextView.setText(money + ToolsMoney
				.DoubleNumUtil(ToolsMoney.parseDouble(mUserOrderInfoEntity.getRealPayMoney()), 2));
		// 总数
		mHodlerView.mTotalNumTextView.setText(mUserOrderInfoEntity.getAllCount() + "");

		// 地址及订单信息
		orderAddressInfo(mHodlerView, mUserOrderInfoEntity);

		// 订单状态
		payOrderState(mHodlerView, mUserOrderInfoEntity);

		List<OrderGoodsEntity> mOrderGoodsEntitys = mUserOrderInfoEntity.getGoodsList();
		// 移除旧的图片
		mHodlerView.goodsLinearLayout.removeAllViews();
		// The old thumbnails are cleared before this check, so a recycled row never keeps images
		// from its previous order, even when this order has no goods.
		if (ToolsKit.isEmpty(mOrderGoodsEntitys)) {
			return;
		}
		// One thumbnail per goods entry, added in list order.
		for (OrderGoodsEntity orderGoodsEntity : mOrderGoodsEntitys) {
			addGoodsImages(mHodlerView, orderGoodsEntity);
		}
	}

	/**
	 * 添加线性布局里的view
	 * 
	 * @param mHodlerView
	 * @param orderGoodsEntity
	 */
	public void addGoodsImages(HodlerView mHodlerView, final OrderGoodsEntity orderGoodsEntity) {
		// 获取图片root视图
		View view = mInflater.inflate(R.layout.common_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		// The image view is attached first, then sized; both happen before the network load
		// starts.
		mHodlerView.goodsLinearLayout.addView(view);
		// Same dimension init uses for the bitmap cap, giving a size-by-size square.
		int size = (int) getContext().getResources().getDimension(R.dimen.order_goods_img);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		imageView.setLayoutParams(params);
		// 请求网络获取图片
		mBitmapUtils.display(imageView, orderGoodsEntity.getGoodsImgUrl());
		// Clicking a thumbnail only logs its image URL.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NSLog.e(this, "imageUrl:" + orderGoodsEntity.getGoodsImgUrl());
			}
		});
	}

	/**
	 * 商品支付状态
	 * 
	 * @param mHodlerView
	 * @param mUserOrderInfoEntity
	 */
	private void payOrderState(HodlerView mHodlerView, UserOrderInfoEntity mUserOrderInfoEntity) {
		// Both buttons start hidden, so a null state returns with no button shown.
		mHodlerView.mSubmitTextView.setVisibility(View.GONE);
		mHodlerView.mLeftTextView.setVisibility(View.GONE);
		Integer orderState = mUserOrderInfoEntity.getOrderState();
		if (orderState == null) {
			return;
		}
		// Each case passes the right button's visibility, its background, the right label and the
		// left label. States not listed leave both buttons hidden.
		switch (orderState) {
		// 待付款
		case 1:
			// Right button shows the obligation label and background and triggers payment; left
			// button cancels.
			setStateText(mHodlerView, mUserOrderInfoEntity, View.VISIBLE, R.drawable.btn_cart_order, R.string.order_state_obligation, R.string.order_state_cancel);
			break;

		// Seven-argument overload with both buttons GONE, so only the state text shows; the left
		// tag and label are still written.
		case 2:
		case 4:
		case 7:
		case 9:
		case 13:
		case 15:
		case 16:
		case 17:
		case 20:
			setStateText(mHodlerView, mUserOrderInfoEntity, View.GONE, View.GONE, R.drawable.btn_cart_shopping, R.string.order_state_delete, R.string.order_state_apply_refund);
			break;

		// Right button hidden, so its background, tag and label are not written; only the left
		// delete button shows.
		case 3:
			setStateText(mHodlerView, mUserOrderInfoEntity, View.GONE, R.drawable.btn_cart_order, R.string.order_state_obligation, R.string.order_state_delete);
			break;

		// Right button confirms receipt; left opens the refund screen.
		case 5:
		case 11:
			setStateText(mHodlerView, mUserOrderInfoEntity, View.VISIBLE, R.drawable.btn_cart_order, R.string.order_state_ok_take, R.string.order_state_apply_refund);
			break;

		// Right button opens the review screen; left deletes.
		case 6:
		case 12:
			setStateText(mHodlerView, mUserOrderInfoEntity, View.VISIBLE, R.drawable.btn_cart_order, R.string.evaluate, R.string.order_state_delete);
			break;

		// Only the left delete button shows; the delete label passed for the right button is never
		// applied because that button is hidden.
		case 8:
		case 14:
		case 18:
		case 19:
		case 21:
		case 22:
			setStateText(mHodlerView, mUserOrderInfoEntity, View.GONE, R.drawable.btn_cart_shopping, R.string.order_state_delete, R.string.order_state_delete);
			break;

		// Only the left refund button shows.
		case 10:
			setStateText(mHodlerView, mUserOrderInfoEntity, View.GONE, R.drawable.btn_cart_shopping, R.string.order_state_delete, R.string.order_state_apply_refund);
			break;

		// mStateText is written only inside setStateText, so this branch leaves it unchanged.
		default:
			break;
		}

	}

	/**
	 * @param mHodlerView
	 * @param mUserOrderInfoEntity
	 * @param visi
	 * @param leftVisi
	 * @param bgImage
	 * @param subString
	 * @param leftString
	 */
	public void setStateText(HodlerView mHodlerView, UserOrderInfoEntity mUserOrderInfoEntity, int visi, int leftVisi, int bgImage, int subString, int leftString) {
		// The status label comes from the entity's own state string, not from the numeric code.
		mHodlerView.mStateText.setText(mUserOrderInfoEntity.getStatrStr());
		// 显示或隐藏右边按钮
		mHodlerView.mSubmitTextView.setVisibility(visi);
		// Background, tag and label go only to a visible right button; a GONE view receives no
		// clicks, so whatever tag it still holds cannot fire.
		if (visi == View.VISIBLE) {
			mHodlerView.mSubmitTextView.setBackgroundResource(bgImage);
			mHodlerView.mSubmitTextView.setTag(subString);
			mHodlerView.mSubmitTextView.setText(getContext().getResources().getString(subString));
		}
		// 显示或隐藏左边按钮
		mHodlerView.mLeftTextView.setVisibility(leftVisi);
		// The left tag and label are written even when hidden, so the tag always matches the
		// current order. Listeners for both buttons are then re-attached so each one captures the
		// order this row now shows, not the one a recycled row showed before.
		mHodlerView.mLeftTextView.setTag(leftString);
		mHodlerView.mLeftTextView.setText(getContext().getResources().getString(leftString));
		// 设置点击
		viewClick(mHodlerView, mUserOrderInfoEntity, mHodlerView.mLeftTextView, mHodlerView.mSubmitTextView);
	}

	// Shortcut for a visible left button; case 1 calls it and lands in the seven-argument form
	// with leftVisi VISIBLE.
	public void setStateText(HodlerView mHodlerView, UserOrderInfoEntity mUserOrderInfoEntity, int visi, int bgImage, int subString, int leftString) {
		setStateText(mHodlerView, mUserOrderInfoEntity, visi, View.VISIBLE, bgImage, subString, leftString);

	}

	/**
	 * 设置点击事件
	 * 
	 * @param mUserOrderInfoEntity
	 * @param views
	 */
	public void viewClick(final HodlerView mHodlerView, final UserOrderInfoEntity mUserOrderInfoEntity, View... views) {
		// Attaches the same dispatching listener to each view given.
		for (View view : views) {
			viewClick(mHodlerView, mUserOrderInfoEntity, view);
		}
	}

	public void viewClick(final HodlerView mHodlerView, final UserOrderInfoEntity mUserOrderInfoEntity, final View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the string resource id set in setStateText, so the label's id doubles
				// as the action key; a view without a tag does nothing.
				final Integer tag = (Integer) v.getTag();
				// Requests use the order's id, not the order number shown in the details panel.
				final String orderNo = mUserOrderInfoEntity.getId();
				// Only the refund and review branches use this intent.
				Intent intent = new Intent();
				if (tag == null) {
					return;
				}
				// 删除itme
				if (tag == R.string.order_state_delete) {
					NSLog.e(this, "删除订单");
					// Delete goes through a confirm dialog; nothing is sent until the user
					// confirms.
					callIsDeleteDialog(orderNo, tag);
					// 申请退款
				} else if (tag == R.string.order_state_apply_refund) {
					NSLog.e(this, "申请退款");
					// The refund screen gets the real pay amount as the raw string, the coupon
					// text only when present, and the order id.
					intent.setClass(mContext, RefundActivity.class);
					intent.putExtra("ORDER_PRICE", mUserOrderInfoEntity.getRealPayMoney());
					// 优惠券金额不为空
					if (mUserOrderInfoEntity.getIsHaveCoupon() != null) {
						intent.putExtra("ORDER_COUPON", mUserOrderInfoEntity.getIsHaveCoupon());
					}
					intent.putExtra("ORDER_NO", mUserOrderInfoEntity.getId());
					mContext.startActivity(intent);
					// 评价
				} else if (tag == R.string.evaluate) {
					NSLog.e(this, "评价");
					intent.setClass(mContext, EvaluateActivity.class);
					// The whole entity is passed to the review screen as one extra.
					intent.putExtra("ORDER_INFO", mUserOrderInfoEntity);
					mContext.startActivity(intent);
					// 确定收货
				} else if (tag == R.string.order_state_ok_take) {
					NSLog.e(this, "确实收货");
					// The fragment's viewLoading(0) is called before the request; the reply
					// reaches the fragment registered as listener in init.
					mOrderFregment.viewLoading(0);
					mUserProtocol.requestReciveUserOrder(orderNo);
					// 付款
				} else if (tag == R.string.order_state_obligation) {
					NSLog.e(this, "付款");
					mOrderFregment.viewLoading(0);
					// Pay request carries the client IP given to the constructor.
					mUserProtocol.requestPayUserOrder(orderNo, mUserIp);
				}
				// 取消订单
				else if (tag == R.string.order_state_cancel) {
					// Cancel shares the confirm dialog with delete; the tag picks the message and
					// the request.
					callIsDeleteDialog(orderNo, tag);
					NSLog.e(this, "取消订单");
				}
			}

		});
	}

	/**
	 * @param orderNo
	 * @param tag
	 */
	private void callIsDeleteDialog(final String orderNo, final Integer tag) {
		final Resources mResources = mContext.getResources();
		String title = mResources.getString(R.string.account_cancel_hint);
		// Message stays empty for any tag other than delete or cancel; only those two reach this
		// method.
		String message = "";
		if (tag == R.string.order_state_delete) {
			message = mResources.getString(R.string.order_state_delete_hint);
		} else if (tag == R.string.order_state_cancel) {
			message = mResources.getString(R.string.order_state_cancel_hint);
		}
		String ok = mResources.getString(R.string.ok);
		String cancel = mResources.getString(R.string.cancel);
		new BaseDialog(mContext);
		// The positive button calls viewLoading first, then sends the delete or cancel request
		// matching the tag and dismisses.
		BaseDialog.getDialog(mContext, title, message, ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mOrderFregment.viewLoading(0);
				// 确定删除
				if (tag == R.string.order_state_delete) {
					mUserProtocol.requestDeleteUserOrder(orderNo);
					dialog.dismiss();
					// 取消订单
				} else if (tag == R.string.order_state_cancel) {
					mUserProtocol.requestCancelUserOrder(orderNo);
					dialog.dismiss();
				}
			}
		}, cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button only closes the dialog; no request is sent.
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * @param mHodlerView
	 * @param mUserOrderInfoEntity
	 */
	private void orderAddressInfo(HodlerView mHodlerView, UserOrderInfoEntity mUserOrderInfoEntity) {
		final String money = getContext().getResources().getString(R.string.money);
		final UserAddressEntity mUserAddressEntity = mUserOrderInfoEntity.getUserAddress();
		// Without an address, the name, phone, address and order number are all blanked, so a
		// recycled row does not show the previous order's values.
		if (mUserAddressEntity != null) {
			mHodlerView.mAddressName.setText(mUserAddressEntity.getReceiveName());
			mHodlerView.mAddressPhone.setText(mUserAddressEntity.getReceiveTel());
			mHodlerView.mAddressString.setText(mUserAddressEntity.getAllAddress());
			mHodlerView.mOrderDetailNo.setText(mUserOrderInfoEntity.getOrderNo());
		} else {
			mHodlerView.mAddressName.setText("");
			mHodlerView.mAddressPhone.setText("");
			mHodlerView.mAddressString.setText("");
			mHodlerView.mOrderDetailNo.setText("");
		}
		mHodlerView.mOrderDetailCreattime.setText(mUserOrderInfoEntity.getCreateTime());
		// Pay type 1 and 2 map to two payment string resources; any other value, such as 0, shows
		// the literal unpaid label.
		int payType = mUserOrderInfoEntity.getPayType();
		if (payType == 1) {
			mHodlerView.mOrderDetailPay.setText(getContext().getResources().getString(R.string.pay_wx));
		} else if (payType == 2) {
			mHodlerView.mOrderDetailPay.setText(getContext().getResources().getString(R.string.pay_apl));
		} else {
			mHodlerView.mOrderDetailPay.setText("未支付");
		}

		// Freight and discount are appended after the currency label with default string
		// conversion, not the two-decimal formatting used for the totals.
		mHodlerView.mOrderDetailSendCost.setText(money + mUserOrderInfoEntity.getExpressPrice());
		// 优惠券金额不为空
		if (mUserOrderInfoEntity.getIsHaveCoupon() != null) {
			// Coupon text is shown as is; null shows the literal for none.
			mHodlerView.mOrderDetailCoupon.setText(mUserOrderInfoEntity.getIsHaveCoupon());
		} else {
			mHodlerView.mOrderDetailCoupon.setText("无");
		}
		mHodlerView.mOrderYouHuiPay.setText(money + mUserOrderInfoEntity.getPrivilegePrice());

	}

	/**
	 * 订单详情显示或隐藏
	 * 
	 * 
	 * @param mHodlerView
	 * @param mUserOrderInfoEntity
	 */
	private void orderInfo(final HodlerView mHodlerView, final UserOrderInfoEntity mUserOrderInfoEntity) {

		// 是否显示详情
		final boolean isFlag = mUserOrderInfoEntity.isFlag();
		// The expanded state lives on the entity, not the row, so it survives recycling and
		// scrolling.
		if (isFlag) {
			mHodlerView.mOrderInfoLinearLayout.setVisibility(View.VISIBLE);
			mHodlerView.mOrderetailTextView.setTag(1001);
			mHodlerView.mOrderetailTextView.setText(getContext().getResources().getString(R.string.order_detail_close));

		} else {
			mHodlerView.mOrderInfoLinearLayout.setVisibility(View.GONE);
			mHodlerView.mOrderetailTextView.setTag(1002);
			mHodlerView.mOrderetailTextView.setText(getContext().getResources().getString(R.string.order_detail));
		}

		// The click flips the flag captured at bind time, then notifyDataSetChanged rebinds the
		// list and this method runs again to redraw the panel and label. For a collapsed row,
		// isFlag is false, the click sets it true, and the rebind shows the panel with the close
		// label.
		mHodlerView.mOrderetailTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFlag) {
					mUserOrderInfoEntity.setFlag(false);
					mHodlerView.mOrderetailTextView.setTag(1002);
				} else {
					mUserOrderInfoEntity.setFlag(true);
					mHodlerView.mOrderetailTextView.setTag(1001);
				}
				notifyDataSetChanged();
			}
		});

	}

}
