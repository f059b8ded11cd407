/*
 * Sends cart additions, order checks and new orders, and delivers the server's replies through
 * OnMessageResponse. Each request method builds a parameter map and encodes it into one "params"
 * field. It then sets the url, type and params of the shared mBeeCallback and hands it to aq.ajax.
 * verOrder and addOrder first serialise their entity to a JSON string, so that string travels
 * inside the encoded field. The callback picks the reply type by how the URL ends: a check becomes
 * a ListOrderCheck and a placed order becomes an OrderPayInfoEntity. Empty data delivers the
 * BaseEntity, and parse failures deliver null.
 */
package com.jalnevan.shopping.model.protocol;

import android.content.Context;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.model.async.BaseModel;
import com.jalnevan.shopping.model.async.BeeCallback;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.ListOrderCheck;
import com.jalnevan.shopping.model.entity.OrderCheckEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.OrderPayInfoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单: adding to the cart, checking the goods of an order, and placing it.
 */
public class OrderProtocol extends BaseModel {
	public OrderProtocol(Context context) {
		super(context);
	}

	/**
	 * 加入购物车: proId is the chosen spec combination's id, or empty for goods without specs.
	 */
	public void addShopCar(String userId, String goodsId, String shopId, String proId, int count) {
		// If building the request throws, the error is only logged and no response follows.
		try {
			String url = ProtocolUrl.USER_ADD_SHOPCAR;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			mParams.put("goodsId", goodsId);
			mParams.put("shopId", shopId);
			mParams.put("proId", proId);
			mParams.put("count", count);
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			// The logged string and the sent string come from the same map, so the log shows the
			// request before encoding.
			String paramVal = ToolsSecret.encode(ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", paramVal);
			mBeeCallback.url(url).type(String.class).params(mMap);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * 核对订单商品: the entity travels as JSON under orderCheck.
	 */
	public void verOrder(OrderCheckEntity orderCheck) {
		try {
			// This literal must match the one tested in the callback, or the reply is not parsed
			// as a ListOrderCheck.
			String url = "j_order/checkOrderGoods";
			Map<String, Object> mParams = new HashMap<String, Object>();
			// The entity is first turned into a JSON string, which is nested as text in the map
			// and encoded with it.
			mParams.put("orderCheck", ToolsJson.toJson(orderCheck));
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			String paramVal = ToolsSecret.encode(ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", paramVal);
			mBeeCallback.url(url).type(String.class).params(mMap);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * 提交订单: the entity travels as JSON under order.
	 */
	public void addOrder(OrderEntity order) {
		try {
			// This literal must stay in step with the endsWith test below, which routes the reply
			// to OrderPayInfoEntity.
			String url = "j_order/addOrder";
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("order", ToolsJson.toJson(order));
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			String paramVal = ToolsSecret.encode(ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", paramVal);
			mBeeCallback.url(url).type(String.class).params(mMap);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * All three methods reuse this one callback; the field initializer runs after super(context),
	 * so it is set before any of them.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					OrderProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						// A reply whose data is empty reaches the listener as the BaseEntity
						// itself, whatever the URL.
						OrderProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith("j_order/checkOrderGoods")) {
						String dataConfig = ToolsSecret.decode(data);
						ListOrderCheck check = ToolsJson.parseObjecta(dataConfig, ListOrderCheck.class);
						OrderProtocol.this.OnMessageResponse(url, check, status);
					} else if (url.endsWith("j_order/addOrder")) {
						String dataConfig = ToolsSecret.decode(data);
						OrderPayInfoEntity payInfo = ToolsJson.parseObjecta(dataConfig, OrderPayInfoEntity.class);
						OrderProtocol.this.OnMessageResponse(url, payInfo, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				try {
					// Reports null after any exception above; the inner catch logs a failure of
					// the listener itself.
					OrderProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
