/*
 * Sends user-account, address, coupon and order requests and turns each reply into a typed result
 * by matching the request URL's ending. Each request method fills a map with fields and flattens
 * it with ToolsKit.getParams. It encodes the result with ToolsSecret.encode and sends it as the
 * single form field "params" through aq.ajax. Every request goes through the one shared
 * mBeeCallback, so the url, type and params set on it just before aq.ajax are what that call uses.
 * The callback parses the body into a BaseEntity, decodes its data field and parses it into the
 * type for that endpoint. It then passes the result to OnMessageResponse; exceptions on both sides
 * are logged, not thrown.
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
import com.jalnevan.shopping.model.entity.AreaEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.BaseNameEntity;
import com.jalnevan.shopping.model.entity.OrderEvalEntity;
import com.jalnevan.shopping.model.entity.OrderPayInfoEntity;
import com.jalnevan.shopping.model.entity.OrderRefundEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.entity.UserCouponEntity;
import com.jalnevan.shopping.model.entity.UserOrderInfoEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on aq and OnMessageResponse, which are not declared here and come in through BaseModel.
 */
public class UserProtocol extends BaseModel {
	public UserProtocol(Context context) {
		super(context);
	}

	/**
	 * 获取系统地区列表
	 */
	public void requestSysAdress() {
		try {
			// No params map is built, so the request carries no "params" field; the callback
			// parses the reply as a List of AreaEntity.
			String url = ProtocolUrl.SYS_ADRESS;
			// The shared callback is reconfigured on every call, so this url/type/params step must
			// stay directly before aq.ajax.
			mBeeCallback.url(url).type(String.class).params(null);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * 获取用户地址列表
	 */
	public void requestAddressList(String userId, int page) {
		try {
			String url = ProtocolUrl.USER_ADDRESS_LIST;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			mParams.put("page", page);
			// Page size is fixed at 12 while the caller picks the page, so page 2 asks for rows 13
			// to 24 if pages count from 1.
			mParams.put("rows", 12);
			// This flattened string is only logged; the value actually sent comes from a second
			// getParams call on the same map below.
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			// Encoding the whole flattened string means the server receives one opaque value
			// instead of separate form fields.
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
	 * 修改用户属性用户名
	 */
	public void updataUser(String userId, String username) {
		try {
			String url = ProtocolUrl.USER_UPDATA;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			// The server-side key is "userName", although the argument is named username.
			mParams.put("userName", username);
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
	 * 添加修改用户地址
	 */
	public void requestAddressAdd(UserAddressEntity address) {
		try {
			String url = ProtocolUrl.USER_ADDRESS_ADD;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// An address with an empty id is sent without id and state, which is the add case; a
			// non-empty id adds both, so the existing record is named and its state kept.
			if (!ToolsKit.isEmpty(address.getId())) {
				mParams.put("id", address.getId());
				mParams.put("state", address.getState());
			}
			mParams.put("userId", address.getUserId());
			mParams.put("areaId", address.getAreaId());
			mParams.put("receiveName", address.getReceiveName());
			mParams.put("receiveTel", address.getReceiveTel());
			mParams.put("detialAddress", address.getDetialAddress());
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
	 * 删除 或 设为默认用户地址
	 */
	public void requestAddressDelOrDef(String id, int type) {
		try {
			String url = ProtocolUrl.USER_ADDRESS_UPDATE_DEF;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("id", id);
			// The type value picks between delete and set-as-default and is passed through
			// unchecked.
			mParams.put("type", type);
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
	 * 用户订单
	 */
	public void requestUserOrder(String userId, int orderType, int page) {
		try {
			// This literal path is not taken from ProtocolUrl, and the callback matches replies
			// against the same literal, so both must be changed together.
			String url = "j_user/getUserOrder";
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			mParams.put("orderType", orderType);
			mParams.put("page", page);
			// Orders are paged six per page, unlike addresses at 12.
			mParams.put("rows", 6);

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
	 * 申请退款
	 */
	public void requestRefundUserOrder(OrderRefundEntity pRefund) {
		try {
			String url = ProtocolUrl.REFUND_ORDER;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("orderId", pRefund.getOrderId());
			mParams.put("reason", pRefund.getReason());
			// Reason and note are sent as given, so null fields reach getParams unchanged.
			mParams.put("note", pRefund.getNote());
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
	 * 申请退款原因
	 */
	public void requestRefundUserOrderList() {
		try {
			String url = ProtocolUrl.REFUND_ORDER_LIST;
			// Like the area request, this sends no params; the reply becomes a List of
			// BaseNameEntity.
			mBeeCallback.url(url).type(String.class).params(null);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * 评价订单
	 */
	public void requestEvalUserOrder(OrderEvalEntity pEval) {
		try {
			String url = ProtocolUrl.EVALUATE_ORDER;
			// The whole evaluation entity becomes one JSON string stored under "orderEval", so the
			// JSON itself ends up inside the encoded params value.
			String evals = ToolsJson.toJson(pEval);
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("orderEval", evals);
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
	 * 确认收货
	 */
	public void requestReciveUserOrder(String orderId) {
		try {
			String url = ProtocolUrl.RECIVE_ORDER;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("orderId", orderId);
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
	 * 取消订单
	 */
	public void requestCancelUserOrder(String orderId) {
		try {
			String url = ProtocolUrl.CANCEL_ORDER;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("orderId", orderId);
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
	 * 删除订单
	 */
	public void requestDeleteUserOrder(String orderId) {
		try {
			String url = ProtocolUrl.DELETE_ORDER;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("orderId", orderId);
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
	 * 支付订单
	 */
	public void requestPayUserOrder(String orderId, String userIp) {
		try {
			String url = ProtocolUrl.PAY_ORDER;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("orderId", orderId);
			// The caller supplies userIp; a successful reply is parsed into OrderPayInfoEntity.
			mParams.put("userIp", userIp);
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
	 * 用户优惠券
	 */
	public void requestUserCoupon(String userId) {
		try {
			String url = ProtocolUrl.USER_COUPON;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			// A row limit of 10000 asks for all coupons in one page, and the callback reads the
			// reply as a plain List, not a PageModel.
			mParams.put("rows", 10000);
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
	 * The single response handler for every request above; it receives the raw body as a String
	 * because each request sets type(String.class).
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				// An unparseable or empty body yields a null entity, and the listener is then
				// called with a null payload.
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					UserProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// When data is empty the BaseEntity itself is forwarded for any URL, so calls
					// whose data is otherwise ignored still notify the listener this way.
					if (ToolsKit.isEmpty(data)) {
						UserProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else {
						// Endpoints are chosen by URL suffix in this order. Example: a
						// USER_ADDRESS_ADD reply with non-empty data reaches a branch that does
						// nothing, so OnMessageResponse is not called. An empty-data reply to the
						// same URL does reach the listener as a BaseEntity.
						if (url.endsWith(ProtocolUrl.SYS_ADRESS)) {
							// Each payload is decoded with ToolsSecret.decode before JSON parsing,
							// mirroring the encode step used when sending.
							String dataConfig = ToolsSecret.decode(data);
							Type listType = new TypeToken<List<AreaEntity>>() {
							}.getType();
							List<AreaEntity> homeData = ToolsJson.parseObjecta(dataConfig, listType);
							UserProtocol.this.OnMessageResponse(url, homeData, status);
						} else if (url.endsWith(ProtocolUrl.USER_ADDRESS_ADD) || url.endsWith(ProtocolUrl.USER_ADDRESS_UPDATE_DEF)) {
							// returned data is not dispatched for these requests
						} else if (url.endsWith(ProtocolUrl.USER_ADDRESS_LIST)) {
							String dataConfig = ToolsSecret.decode(data);
							// A TypeToken keeps the generic PageModel<UserAddressEntity> type at
							// runtime, which a plain class literal could not express.
							Type listType = new TypeToken<PageModel<UserAddressEntity>>() {
							}.getType();
							PageModel<UserAddressEntity> homeData = ToolsJson.parseObjecta(dataConfig, listType);
							UserProtocol.this.OnMessageResponse(url, homeData, status);
						} else if (url.endsWith("j_user/getUserOrder")) {
							String dataConfig = ToolsSecret.decode(data);
							Type listType = new TypeToken<PageModel<UserOrderInfoEntity>>() {
							}.getType();
							PageModel<UserOrderInfoEntity> homeData = ToolsJson.parseObjecta(dataConfig, listType);
							UserProtocol.this.OnMessageResponse(url, homeData, status);
						} else if (url.endsWith(ProtocolUrl.REFUND_ORDER)) {
							String dataConfig = ToolsSecret.decode(data);
							// A refund reply carries one OrderRefundEntity rather than a list.
							OrderRefundEntity orderData = ToolsJson.parseObjecta(dataConfig, OrderRefundEntity.class);
							UserProtocol.this.OnMessageResponse(url, orderData, status);
						} else if (url.endsWith(ProtocolUrl.EVALUATE_ORDER) || url.endsWith(ProtocolUrl.RECIVE_ORDER) || url.endsWith(ProtocolUrl.CANCEL_ORDER) || url.endsWith(ProtocolUrl.DELETE_ORDER)) {
							// returned data is not dispatched for these requests
						} else if (url.endsWith(ProtocolUrl.PAY_ORDER)) {
							String dataConfig = ToolsSecret.decode(data);
							OrderPayInfoEntity orderData = ToolsJson.parseObjecta(dataConfig, OrderPayInfoEntity.class);
							UserProtocol.this.OnMessageResponse(url, orderData, status);
						} else if (url.endsWith(ProtocolUrl.REFUND_ORDER_LIST)) {
							String dataConfig = ToolsSecret.decode(data);
							Type listType = new TypeToken<List<BaseNameEntity>>() {
							}.getType();
							List<BaseNameEntity> orderData = ToolsJson.parseObjecta(dataConfig, listType);
							UserProtocol.this.OnMessageResponse(url, orderData, status);
						} else if (url.endsWith(ProtocolUrl.USER_COUPON)) {
							String dataConfig = ToolsSecret.decode(data);
							Type listType = new TypeToken<List<UserCouponEntity>>() {
							}.getType();
							List<UserCouponEntity> orderData = ToolsJson.parseObjecta(dataConfig, listType);
							UserProtocol.this.OnMessageResponse(url, orderData, status);
						} else if (url.endsWith(ProtocolUrl.USER_UPDATA)){
							// The profile-update reply is forwarded as the raw BaseEntity, with
							// its data neither decoded nor parsed.
							UserProtocol.this.OnMessageResponse(url, mBaseEntity, status);
						}
					}
				}
			} catch (Exception e) {
				// Here this is the anonymous callback, so the log entry is tagged with it rather
				// than with UserProtocol. Parsing or decoding failures end here, and the listener
				// gets a null payload.
				NSLog.e(this, e.getMessage());
				// OnMessageResponse may itself throw here, so it gets its own try; a second
				// failure is only logged and the listener gets no further call.
				try {
					UserProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
