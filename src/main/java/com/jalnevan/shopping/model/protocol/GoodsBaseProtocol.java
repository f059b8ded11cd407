/*
 * Serves a shop's home page from two ProtocolUrl paths: SHOPS_BASE_GOODLIST for paged goods lists
 * and SHOPS_BASE_INFO for the shop itself. The three public list methods all go through goodList
 * and differ only in the optional sort key. getShopBaseInfo builds its own request. Both encode
 * their parameters with ToolsSecret into the params field and start the one shared callback. The
 * callback decodes the data and, by url suffix, parses either a PageModel of
 * NewGoodsBaseInfoEntity or a MallShopHomeEntity.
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
import com.jalnevan.shopping.model.entity.MallShopHomeEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 商铺主页: the shop's home data and its goods lists. type picks the list: 1 全部商品, 2 首页推荐,
 * 3 上新. An order of 1 sorts ascending, any other value descending.
 */
public class GoodsBaseProtocol extends BaseModel {
	public GoodsBaseProtocol(Context context) {
		super(context);
	}

	/**
	 * 商铺商品列表, 10 per page
	 */
	public void getGoods(int type, String shopId, int page) {
		// A null sort key leaves ordering out of the request, and the 0 passed as order is then
		// never read.
		goodList(type, shopId, null, 0, page);
	}

	/**
	 * 商铺商品列表按销量排序
	 */
	public void getSellOrder(int type, String shopId, int order, int page) {
		goodList(type, shopId, "orderSell", order, page);
	}

	/**
	 * 商铺商品列表按价格排序
	 */
	public void getPriceOrder(int type, String shopId, int order, int page) {
		goodList(type, shopId, "orderPrice", order, page);
	}

	/**
	 * At most one sort key goes into a request, orderSell or orderPrice, so sales and price
	 * sorting are never combined.
	 */
	private void goodList(int type, String shopId, String orderKey, int order, int page) {
		try {
			String url = ProtocolUrl.SHOPS_BASE_GOODLIST;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("type", type);
			mParams.put("shopId", shopId);
			if (orderKey != null) {
				// Only an order of 1 maps to asc; 0, 2 or any other value gives desc. For example,
				// getPriceOrder(1, shopId, 1, 1) puts orderPrice asc in the map with page 1 and
				// rows 10.
				mParams.put(orderKey, order == 1 ? "asc" : "desc");
			}
			mParams.put("page", page);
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
	 * 商铺主页信息, with the user's follow state (userId may be empty)
	 */
	public void getShopBaseInfo(String shopId, String userId) {
		try {
			String url = ProtocolUrl.SHOPS_BASE_INFO;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("shopId", shopId);
			// userId is put into the map even when it is empty, so the shop info is requested
			// either way.
			mParams.put("userId", userId);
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

	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					GoodsBaseProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						GoodsBaseProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else {
						// Decoding comes before the path check because the data of both paths is
						// decoded the same way.
						String dataConfig = ToolsSecret.decode(data);
						if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
							Type listType = new TypeToken<PageModel<NewGoodsBaseInfoEntity>>() {
							}.getType();
							PageModel<NewGoodsBaseInfoEntity> homeData = ToolsJson.parseObjecta(dataConfig, listType);
							GoodsBaseProtocol.this.OnMessageResponse(url, homeData, status);
						} else if (url.endsWith(ProtocolUrl.SHOPS_BASE_INFO)) {
							MallShopHomeEntity shop = ToolsJson.parseObjecta(dataConfig, MallShopHomeEntity.class);
							GoodsBaseProtocol.this.OnMessageResponse(url, shop, status);
						}
					}
				}
			} catch (Exception e) {
				// Any exception is reported to listeners as a null result. A failure inside
				// OnMessageResponse is logged by the inner catch.
				NSLog.e(this, e.getMessage());
				try {
					GoodsBaseProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
