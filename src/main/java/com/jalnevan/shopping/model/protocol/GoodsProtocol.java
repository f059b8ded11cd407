/*
 * Serves the mall screens through six request methods. Each one fills a parameter map, encodes it
 * into one "params" field, points the shared mBeeCallback at its own path and starts it through
 * aq. The callback picks a result type from the path the reply came back on: paged tile rows,
 * paged shops, a single shop, goods with its shop, paged goods, or goods details. All six replies
 * arrive through the same OnMessageResponse, so callers tell them apart by the url argument.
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
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.GoodsInfoDetailEntity;
import com.jalnevan.shopping.model.entity.JShopModelEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.ShopGoodsEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 商城: the mall home's tile rows, a row's shops, a shop's base info, goods lists and details.
 * Replies arrive through OnMessageResponse, routed by the path's suffix.
 */
public class GoodsProtocol extends BaseModel {
	public GoodsProtocol(Context context) {
		super(context);
	}

	/**
	 * 商城首页模块 (tile rows), 5 per page
	 */
	public void appShopsHomeBase(int page) {
		try {
			String url = ProtocolUrl.SHOPS_HOMEBASEMODEL;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// Only the page varies. Rows is fixed at 5, so each page holds up to five tile rows,
			// which arrive as a PageModel of JShopModelEntity.
			mParams.put("page", page);
			mParams.put("rows", 5);
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			// The map is flattened a second time and encoded. The encoded string is the only value
			// the server receives, under the key "params".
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
	 * 模块的更多商家, 10 per page
	 */
	public void appBaseListShops(String typeId, int page) {
		try {
			String url = ProtocolUrl.SHOPS_BASE_MORE;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// typeId picks the home tile whose shops are listed, at 10 rows per page. The reply
			// becomes a PageModel of ShopHomeItemEntity.
			mParams.put("typeId", typeId);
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
	 * 商家基本信息
	 */
	public void appShopBaseInfo(String shopId) {
		try {
			String url = ProtocolUrl.SHOP_BASEINFO;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// Only shopId is sent. The reply is parsed into a single ShopHomeItemEntity, the same
			// type as each entry of an appBaseListShops page.
			mParams.put("shopId", shopId);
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
	 * 商品详情及其商家 (by the goods id alone)
	 */
	public void getShopGoodsInfo(String goodsId) {
		try {
			String url = ProtocolUrl.SHOPS_GOODSINFO;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// The reply on this path becomes a ShopGoodsEntity, which pairs the goods with its
			// shop.
			mParams.put("goodsId", goodsId);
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
	 * 商家的商品列表, 10 per page
	 */
	public void appListGoods(String shopId, int page) {
		try {
			String url = ProtocolUrl.SHOPS_GOODS;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// shopId and page select a slice of that shop's goods, 10 rows at a time. The reply
			// becomes a PageModel of GoodsBaseInfoEntity.
			mParams.put("shopId", shopId);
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
	 * 商品详情
	 */
	public void appListGoodsDes(String goodsId) {
		try {
			String url = ProtocolUrl.SHOPS_GOODS_DES;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// This sends the same goodsId parameter as getShopGoodsInfo but uses a different path,
			// so the reply is parsed as a GoodsInfoDetailEntity instead.
			mParams.put("goodsId", goodsId);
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
	 * One callback shared by all six request methods. Each call resets its url and params before
	 * aq.ajax, so which parser runs depends only on the url handed back with the reply.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				// A reply that does not parse as a BaseEntity is passed on as null.
				if (mBaseEntity == null) {
					GoodsProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// With no data, every path gets the bare envelope, whatever result type it
					// would otherwise produce.
					if (ToolsKit.isEmpty(data)) {
						GoodsProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else {
						// Data is decoded once, before the path is examined. A decode failure
						// falls into the catch below, which reports null.
						String dataConfig = ToolsSecret.decode(data);
						// The suffix checks run in order and the first match wins. A path that
						// also ended with a later constant would be parsed by the earlier branch.
						// If no suffix matches, the listener is not called.
						if (url.endsWith(ProtocolUrl.SHOPS_HOMEBASEMODEL)) {
							// The anonymous TypeToken subclass gives the parser the full generic
							// PageModel<JShopModelEntity> type, not just PageModel.
							Type listType = new TypeToken<PageModel<JShopModelEntity>>() {
							}.getType();
							PageModel<JShopModelEntity> homeData = ToolsJson.parseObjecta(dataConfig, listType);
							GoodsProtocol.this.OnMessageResponse(url, homeData, status);
						} else if (url.endsWith(ProtocolUrl.SHOPS_BASE_MORE)) {
							Type listType = new TypeToken<PageModel<ShopHomeItemEntity>>() {
							}.getType();
							PageModel<ShopHomeItemEntity> homeData = ToolsJson.parseObjecta(dataConfig, listType);
							GoodsProtocol.this.OnMessageResponse(url, homeData, status);
						} else if (url.endsWith(ProtocolUrl.SHOP_BASEINFO)) {
							ShopHomeItemEntity shop = ToolsJson.parseObjecta(dataConfig, ShopHomeItemEntity.class);
							GoodsProtocol.this.OnMessageResponse(url, shop, status);
						} else if (url.endsWith(ProtocolUrl.SHOPS_GOODSINFO)) {
							ShopGoodsEntity shopGoods = ToolsJson.parseObjecta(dataConfig, ShopGoodsEntity.class);
							GoodsProtocol.this.OnMessageResponse(url, shopGoods, status);
						} else if (url.endsWith(ProtocolUrl.SHOPS_GOODS)) {
							Type listType = new TypeToken<PageModel<GoodsBaseInfoEntity>>() {
							}.getType();
							PageModel<GoodsBaseInfoEntity> homeData = ToolsJson.parseObjecta(dataConfig, listType);
							GoodsProtocol.this.OnMessageResponse(url, homeData, status);
						} else if (url.endsWith(ProtocolUrl.SHOPS_GOODS_DES)) {
							GoodsInfoDetailEntity detail = ToolsJson.parseObjecta(dataConfig, GoodsInfoDetailEntity.class);
							GoodsProtocol.this.OnMessageResponse(url, detail, status);
						}
					}
				}
			} catch (Exception e) {
				// The exception is logged and the listener gets null. A second failure thrown from
				// inside the listener is only logged.
				NSLog.e(this, e.getMessage());
				try {
					GoodsProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
