/*
 * Reports a payment result to the server. appWXPay puts payNo and isPay into one map, encodes the
 * map with ToolsSecret and sends it as the single "params" value to j_order/updateOrderIsPay
 * through aq with mBeeCallback. The reply is parsed as a BaseEntity and handed to
 * OnMessageResponse. Failures while building the request or parsing the reply are only logged.
 */
package com.jalnevan.shopping.model.protocol;

import android.content.Context;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.jalnevan.shopping.model.async.BaseModel;
import com.jalnevan.shopping.model.async.BeeCallback;
import com.jalnevan.shopping.model.entity.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功: tells the server that the orders of a pay number were paid.
 */
public class WXPaySucProtocol extends BaseModel {
	public WXPaySucProtocol(Context context) {
		super(context);
	}

	/**
	 * 更新订单支付状态: isPay 1 marks the orders of payNo paid.
	 */
	public void appWXPay(String payNo, int isPay) {
		try {
			String url = "j_order/updateOrderIsPay";
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("payNo", payNo);
			mParams.put("isPay", isPay);
			// This plain parameter string is only logged; the encoded value below is built again
			// from the same map.
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			String paramVal = ToolsSecret.encode(ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", paramVal);
			// mBeeCallback is one final field shared by every call, so each call sets its url,
			// type and params again before the request.
			mBeeCallback.url(url).type(String.class).params(mMap);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				// A reply that does not parse still reaches the listener, with a null entity, so
				// it can act on the status.
				if (mBaseEntity == null) {
					WXPaySucProtocol.this.OnMessageResponse(url, null, status);
				} else if (ToolsKit.isEmpty(mBaseEntity.getData())) {
					// The reply carries no data: the listener gets the BaseEntity.
					WXPaySucProtocol.this.OnMessageResponse(url, mBaseEntity, status);
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
			}
		}
	};
}
