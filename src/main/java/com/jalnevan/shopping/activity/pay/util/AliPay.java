package com.jalnevan.shopping.activity.pay.util;

import android.content.Intent;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.activity.user.OrderActivity;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.OrderPayInfoEntity;
import com.jalnevan.shopping.model.protocol.WXPaySucProtocol;

import org.json.JSONException;

/**
 * 支付宝支付. Alipay is a billing service that is not rebuilt here: no key is made, nothing is
 * signed, and its pay call answers unpaid (resultStatus "4000"), so the screen shows 支付失败.
 * Only a test's own call to setTestPayResult may set another answer; on "9000" (paid) the orders
 * of the pay number are marked paid through j_order/updateOrderIsPay.
 */
public class AliPay implements BusinessResponse {

	private static volatile String payResult = "4000";

	/** For tests only: the resultStatus that later pay calls report, e.g. "9000"; "4000" restores the default. */
	public static void setTestPayResult(String resultStatus) {
		payResult = resultStatus;
	}

	private final ActivityFragmentSupport mActivity;

	private final OrderPayInfoEntity mOrder;

	public AliPay(ActivityFragmentSupport activity, OrderPayInfoEntity order) {
		mActivity = activity;
		mOrder = order;
	}

	/** Pays the order's pay number with Alipay and shows the answer. */
	public void start() {
		if ("9000".equals(payResult)) {
			WXPaySucProtocol protocol = new WXPaySucProtocol(mActivity);
			protocol.addResponseListener(this);
			protocol.appWXPay(mOrder.getPayNo(), 1);
		} else {
			mActivity.msg("支付失败！");
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		if (jo instanceof BaseEntity) {
			BaseEntity base = (BaseEntity) jo;
			mActivity.msg(base.getMsg());
			if (base.getSuccess() == 1) {
				// 支付成功后跳转到订单页面, as after a WeChat payment
				Intent intent = new Intent(mActivity, OrderActivity.class);
				intent.putExtra("tab_switch", 2);
				mActivity.startActivity(intent);
				mActivity.sendBroadcast(new Intent().setAction("BROADCAST_PAY_ACTION"));
			}
		}
	}
}
