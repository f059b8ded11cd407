/*
 * Shows the payment step for the order in the ORDER_PAY intent extra. The shops and their summed
 * price fill the shop list and footer, and a selectable row is added for Alipay (id 1) and for
 * WeChat Pay (id 2) when the order carries that config. Tapping a row stores it in mPayModel and
 * marks it as the selected row. The footer button then hands the order to AliPay, or builds a
 * WeChat PayReq on a worker thread. The back key opens a cancel dialog instead of leaving, and a
 * BROADCAST_PAY_ACTION receiver lives from initWidget until onDestroy.
 */
package com.jalnevan.shopping.activity.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.pay.util.AliPay;
import com.jalnevan.shopping.activity.user.OrderActivity;
import com.jalnevan.shopping.adapter.PayAdapter;
import com.jalnevan.shopping.adapter.PayListAdapter;
import com.jalnevan.shopping.model.entity.AlipayConfigEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.OrderPayInfoEntity;
import com.jalnevan.shopping.model.entity.PayOptionBase;
import com.jalnevan.shopping.model.entity.ShopOrderEntity;
import com.jalnevan.shopping.model.entity.WeixinpayConfigEntity;
import com.jalnevan.shopping.service.ActivityBroadcastReceiver;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 付款方式选择
 */

public class OptionPayActivity extends ActivityFragmentSupport {

	/**
	 * Rows backing mPayListAdapter: initWithData adds up to two options, and payChang rewrites
	 * each row's status in place.
	 */
	private List<PayOptionBase> list;

	private PayListAdapter mPayListAdapter;

	@ViewInject(R.id.paylist)
	private NoScrollListView mOptionPayListView;

	@ViewInject(R.id.pay_shoplist)
	private NoScrollListView mShopPayListView;

	/**
	 * Option last tapped in paylist. It stays null until a tap, and viewClick refuses to pay while
	 * it is null; OnMessageResponse also pays with it.
	 */
	private PayOptionBase mPayModel;

	@ViewInject(R.id.balace_footer)
	private View mRelativeLayout;
	
	@ViewInject(R.id.title_price_layout)
	private LinearLayout mFooterLinearLayout;
	
	@ViewInject(R.id.checkout_num_key)
	private TextView mFooterShopKeyTextView;

	@ViewInject(R.id.checkout_total)
	private HandyTextView mFooterTotalTextView;

	@ViewInject(R.id.checkout_num)
	private HandyTextView mFooterShopNumTextView;

	@ViewInject(R.id.cart_shopping_btn)
	private Button mFooterButton;

	@ViewInject(R.id.view_pay_online)
	private LinearLayout mPayOnlineLinearLayout;

	private ActivityBroadcastReceiver mBroadcastReceiver;

	/**
	 * Order read from the ORDER_PAY extra; when the extra is absent it is null, and neither the
	 * shop list nor any pay option is filled.
	 */
	private OrderPayInfoEntity orderEntity;

	/**
	 * PAY_STATUS extra, 0 when absent; the value 1001 stops the cancel dialog from opening
	 * OrderActivity.
	 */
	private int payStatus;

	/**
	 * Pay number taken from a PAY_ORDER response; payOrder saves the number of the order it is
	 * given, not this field.
	 */
	private String payNo;

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_option_pay);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);

		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);

		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();

	}

	/**
	 * 初始化组建
	 */
	@Override
	public void initWidget() {
		isBackPressed = false;
		initWithBar();
		mLeftTextView.setText(getString(R.string.order_detail_pay));
		mLeftTextView.setVisibility(View.VISIBLE);

		// Tag 101 is the value viewClick acts on; nothing in this class changes it afterwards.
		mFooterButton.setTag(101);
		mFooterButton.setText(getResources().getString(R.string.pay_submit));

		initWithContent();
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		mBroadcastReceiver = new ActivityBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_PAY_ACTION");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 订单支付内容
	 */
	private void initWithContent() {
		list = new ArrayList<PayOptionBase>();
		payStatus = getIntent().getIntExtra("PAY_STATUS", 0);
		orderEntity = (OrderPayInfoEntity) getIntent().getSerializableExtra(
				"ORDER_PAY");
		// The adapter is attached to the still-empty list first, so the option list stays empty
		// when the order is missing.
		mPayListAdapter = new PayListAdapter(this, list);
		mOptionPayListView.setAdapter(mPayListAdapter);
		if (orderEntity != null) {
			List<ShopOrderEntity> mShopModels = orderEntity.getShopList();
			// Example: shops priced 10.5 and 4.5 give 15.0, passed to payInfoFooterShop and shown
			// through ToolsKit.stringPrice.
			double totalPrice = 0.00;
			for (ShopOrderEntity shopOrderEntity : mShopModels) {
				totalPrice += shopOrderEntity.getShopPrice();
			}
			payInfoFooterShop(totalPrice);

			// The shop list view only gets an adapter when the order has shops.
			if (!ToolsKit.isEmpty(mShopModels)) {
				PayAdapter mPayAdapter = new PayAdapter(this, mShopModels);
				mShopPayListView.setAdapter(mPayAdapter);
			}
			initWithData(orderEntity);
		}

	}
	//初始化数据
	private void initWithData(OrderPayInfoEntity payModel){
		if (payModel != null) {
			mPayListAdapter.clear();
			AlipayConfigEntity alipayModel = payModel.getAlipayConfig();
			WeixinpayConfigEntity weixinpayModel = payModel.getWeixinpayConfig();
			// Rows are added straight to list, which the adapter was built on, and
			// notifyDataSetChanged then redraws them.
			if (alipayModel != null) {
				// Id 1 is what payOrder maps to AliPay and id 2 below maps to WeChat Pay; each row
				// appears only when the order carries that config.
				PayOptionBase mAlipayModel = new PayOptionBase(1,getResources()
						.getString(R.string.pay_alipay),
						R.drawable.zf_zhifubao, 1);
				list.add(mAlipayModel);
			}
			if (weixinpayModel != null) {
				PayOptionBase mWeiPayModel = new PayOptionBase(2,getResources()
						.getString(R.string.pay_wxpay),
						R.drawable.zf_weixin, 1);
				list.add(mWeiPayModel);
			}
			mPayListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 结算信息
	 * 
	 * @param totalPrice
	 */
	public void payInfoFooterShop(double totalPrice) {
		// Both footer fields show the same total, the second prefixed by the neet_pay text; the
		// count key view is hidden on this screen.
		String moneyKey = getResources().getString(R.string.money);
		String neetay = getResources().getString(R.string.neet_pay);
		mFooterShopKeyTextView.setVisibility(View.GONE);
		mFooterTotalTextView.setText(new StringBuilder().append(moneyKey)
				.append(ToolsKit.stringPrice(totalPrice)).toString());

		mFooterShopNumTextView.setText(new StringBuilder().append(neetay)
				.append(moneyKey)
				.append(ToolsKit.stringPrice(totalPrice)).toString());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Selects by id: the row with the tapped id gets status 1 and every other row 0. Example:
	 * tapping WeChat (id 2) sets Alipay to 0 and WeChat to 1. An empty list skips the redraw.
	 */
	public void payChang(PayOptionBase mPayModel) {
		int id = mPayModel.getId();
		if (!ToolsKit.isEmpty(list)) {
			for (PayOptionBase payModel : list) {
				if (payModel.getId() == id) {
					payModel.setStatus(1);
				} else {
					payModel.setStatus(0);
				}
			}
			mPayListAdapter.notifyDataSetChanged();
		}
	}

	@OnItemClick({ R.id.paylist })
	public void itemViewClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.paylist:
			// The clicked row object itself is kept, so the later payment uses its id.
			mPayModel = (PayOptionBase) parent
					.getItemAtPosition(position);
			payChang(mPayModel);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityBackPressed() {
		// Yes dismisses, calls onBackPressed and, unless payStatus is 1001, starts OrderActivity
		// with CLEAR_TOP and SINGLE_TOP so an existing instance is reused and activities above it
		// are cleared, then finishes this one. No only dismisses.
		final Resources mResources = getResources();
		String title = mResources.getString(R.string.account_cancel_hint);
		String message = mResources.getString(R.string.pay_cancel_hint);
		String ok = mResources.getString(R.string.yes);
		String cancel = mResources.getString(R.string.no);
		BaseDialog.getDialog(this, title, message, ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onBackPressed();
						if (payStatus != 1001) {
							Intent intent = new Intent(OptionPayActivity.this,
									OrderActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							finish();
						}
					}
				}, cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 拦截返回键，弹出取消支付确认框
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events other than ACTION_UP open the confirmation dialog, are not passed to
		// super and return false; every other event, the back key's ACTION_UP included, goes to
		// super.
		boolean mOnKeyDown = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			isBackPressed = false;
			onActivityBackPressed();
		} else {
			mOnKeyDown = super.dispatchKeyEvent(event);
		}
		return mOnKeyDown;
	}

	@OnClick({ R.id.cart_shopping_btn })
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.cart_shopping_btn:
			// A missing tag does nothing; with a tag set, an unselected option shows the
			// please_pay message and stops.
			Integer tag = (Integer) mFooterButton.getTag();
			if (tag != null) {
				if(mPayModel == null){
					String msg = getResources().getString(R.string.please_pay);
					msg(msg);
					return;
				}
				if (tag == 101) {
					if (payStatus == 1001) {
						payOrder(mPayModel,orderEntity);
					} else {
						payOrder(mPayModel, orderEntity);
					}
				}

			}
			break;
		default:
			break;
		}
	}

	//判断支付方式，跳转相关支付
	public void payOrder(PayOptionBase payModel,OrderPayInfoEntity orderEntity) {
		// This local payStatus is the chosen option's id, not the field. The order's pay number is
		// committed under ORDERNO in the login preferences before either payment starts.
		int payStatus = payModel.getId();
		getLoginUserSharedPre().edit().putString("ORDERNO", orderEntity.getPayNo()).commit();
		switch (payStatus) {
		case 1:
			new AliPay(this, orderEntity).start();
			break;
		case 2:
			genPayReq(orderEntity.getWeixinpayConfig());
			break;
		default:
			break;
		}
	}
	
	//微信支付
	private void genPayReq(final WeixinpayConfigEntity mWeixinpayConfigEntity) {
		// The PayReq is built and sent on a new thread, so sendPayReq runs off the UI thread; each
		// field is copied as-is from the order's WeChat config.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				PayReq req = new PayReq();
				req.appId = mWeixinpayConfigEntity.getAppid();
				req.partnerId = mWeixinpayConfigEntity.getPartnerid();
				req.prepayId = mWeixinpayConfigEntity.getPrepayid();
				req.packageValue = mWeixinpayConfigEntity.getPackages();
				req.nonceStr = mWeixinpayConfigEntity.getNoncestr();
				req.timeStamp = mWeixinpayConfigEntity.getTimestamp();
				req.sign = mWeixinpayConfigEntity.getSign();
				sendPayReq(req,mWeixinpayConfigEntity);
			}
		}).start();
	}
	
	private void sendPayReq(PayReq req,
			WeixinpayConfigEntity mWeixinpayConfigEntity) {
		// The API object is created without an app id and registered with the config's appid just
		// before the request is sent.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(mWeixinpayConfigEntity.getAppid());	
		msgApi.sendReq(req);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only non-null PAY_ORDER responses are handled: a BaseEntity is shown as a message, and
		// any other object is cast to OrderPayInfoEntity, whose pay number is kept before it is
		// paid with the currently selected option.
		if(jo !=null){
			if(url.endsWith(ProtocolUrl.PAY_ORDER)){
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
				} else {
					
					OrderPayInfoEntity orderEntity = (OrderPayInfoEntity) jo;
					payNo = orderEntity.getPayNo();
					payOrder(mPayModel,orderEntity);
				}
			}
		}
	}


}
