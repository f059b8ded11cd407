/*
 * Lists the cart, changes a line's count and deletes cart entries, delivering the replies through
 * OnMessageResponse. Each request method builds a map, encodes it into one "params" field,
 * reconfigures the shared mBeeCallback and hands it to aq.ajax. deleteShopCar first serialises its
 * entity to JSON, so that text travels inside the encoded field. The callback decodes and parses
 * data only for the USER_GET_SHOPCAR URL, producing a ShopCarIsChangeEntity. Replies with empty
 * data arrive as the BaseEntity, and those that cannot be parsed arrive as null.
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
import com.jalnevan.shopping.model.entity.ShopCarDeleteEntity;
import com.jalnevan.shopping.model.entity.ShopCarIsChangeEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车: the cart's lines, their counts and their deletion.
 */
public class ShopCarProtocol extends BaseModel {
	public ShopCarProtocol(Context context) {
		super(context);
	}

	/**
	 * 获取购物车列表
	 */
	public void getShopCarList(String userId, int page) {
		try {
			String url = ProtocolUrl.USER_GET_SHOPCAR;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			mParams.put("page", page);
			// rows is fixed at 10; for example, page 3 sends page=3 and rows=10.
			mParams.put("rows", 10);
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
	 * 修改购物车商品数量: proId is the cart line's id, num the change (+1 or -1).
	 */
	public void subtractShopCar(String proId, int num) {
		try {
			String url = ProtocolUrl.USER_CHANGENUM_SHOPCAR;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("proId", proId);
			mParams.put("num", num);
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			// This is encoded from the same map that was just logged in plain form.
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
	 * 删除购物车商品或店铺: the entity travels as JSON under delCart.
	 */
	public void deleteShopCar(ShopCarDeleteEntity entity) {
		try {
			String url = ProtocolUrl.USER_DELETE_SHOPCAR;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// The entity becomes a JSON string nested in the params map, and the whole map is then
			// encoded.
			mParams.put("delCart", ToolsJson.toJson(entity));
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
	 * All three methods share this callback, which a field initializer sets after super(context).
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					ShopCarProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// When data is empty, a reply from any of the three URLs ends up here and
					// delivers the BaseEntity itself.
					if (ToolsKit.isEmpty(data)) {
						ShopCarProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.USER_GET_SHOPCAR)) {
						String dataConfig = ToolsSecret.decode(data);
						ShopCarIsChangeEntity carData = ToolsJson.parseObjecta(dataConfig, ShopCarIsChangeEntity.class);
						ShopCarProtocol.this.OnMessageResponse(url, carData, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				try {
					// Delivers null after any exception above; a failure inside the listener is
					// caught and logged.
					ShopCarProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
