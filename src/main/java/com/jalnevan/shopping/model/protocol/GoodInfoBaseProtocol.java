/*
 * Fetches one goods item's base info from the ProtocolUrl.SHOPS_GOODS_BASE path. getGoodInfo
 * encodes shopId and goodsId with ToolsSecret into the params field and starts the shared
 * callback. The callback parses the envelope, decodes its data and hands a NewGoodsBaseInfoEntity
 * to OnMessageResponse. It hands over null when the envelope does not parse or an exception is
 * thrown.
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
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * One goods item's base info, as the goods lists give it (NewGoodsBaseInfoEntity).
 */
public class GoodInfoBaseProtocol extends BaseModel {
	public GoodInfoBaseProtocol(Context context) {
		super(context);
	}

	/**
	 * 商品基本信息 (a shop banner's goods)
	 */
	public void getGoodInfo(String shopId, String goodsId) {
		try {
			String url = ProtocolUrl.SHOPS_GOODS_BASE;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("shopId", shopId);
			mParams.put("goodsId", goodsId);
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			String paramVal = ToolsSecret.encode(ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", paramVal);
			mBeeCallback.url(url).type(String.class).params(mMap);
			// Any exception while building or starting the request is only logged, and no
			// OnMessageResponse follows for it.
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					GoodInfoBaseProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// With empty data the BaseEntity itself is forwarded, so a listener has to
					// tell it apart from a NewGoodsBaseInfoEntity by its type.
					if (ToolsKit.isEmpty(data)) {
						GoodInfoBaseProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.SHOPS_GOODS_BASE)) {
						String dataConfig = ToolsSecret.decode(data);
						NewGoodsBaseInfoEntity goods = ToolsJson.parseObjecta(dataConfig, NewGoodsBaseInfoEntity.class);
						GoodInfoBaseProtocol.this.OnMessageResponse(url, goods, status);
					}
				}
			} catch (Exception e) {
				// Parse and decode errors still notify listeners, with null. An error thrown by a
				// listener is caught by the inner block and only logged.
				NSLog.e(this, e.getMessage());
				try {
					GoodInfoBaseProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
