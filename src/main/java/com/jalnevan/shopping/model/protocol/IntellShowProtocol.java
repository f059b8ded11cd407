/*
 * Loads a page of goods filtered by goods type and shop type. getIntellList encodes both values
 * into the params field and starts the one mBeeCallback. When the url ends with
 * SHOPS_BASE_GOODLIST, the callback decodes the reply data and parses it into a PageModel of
 * NewGoodsBaseInfoEntity.
 */
package com.jalnevan.shopping.model.protocol;

import android.content.Context;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.model.async.BaseModel;
import com.jalnevan.shopping.model.async.BeeCallback;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 导购智能展示
 */
public class IntellShowProtocol extends BaseModel {

	public IntellShowProtocol(Context mContext) {
		super(mContext);
	}

	/**
	 * Because the field is final, the same callback instance serves every getIntellList call; its
	 * url and params are set again on each call before aq.ajax.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		@SuppressWarnings("unchecked")
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object,BaseEntity.class);
				if (mBaseEntity == null) {
					OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// With empty data the BaseEntity wrapper is sent instead of a PageModel, so
					// listeners for this url may receive either type, or null.
					if (ToolsKit.isEmpty(data)) {
						OnMessageResponse(url, mBaseEntity, status);
					} else {
						if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
							String dataConfig = ToolsSecret.decode(data);
							Type type = new TypeToken<PageModel<NewGoodsBaseInfoEntity>>() {
							}.getType();
							PageModel<NewGoodsBaseInfoEntity> homeData = (PageModel<NewGoodsBaseInfoEntity>) ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, homeData, status);
						}
					}
				}
			} catch (Exception e) {
				// A decode or parse failure is printed and delivered as null.
				e.printStackTrace();
				try {
					OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * 根据shopType
	 * 类型(0,1,2 0:淘宝，天猫，全球购，1.导购，2.商城)
	 * */
	public void getIntellList(int goodsType,int shopType) {
		try {
			String url = ProtocolUrl.SHOPS_BASE_GOODLIST;
			Map<String, Object> params = new HashMap<String, Object>();
			// Both ints are sent as strings, so goodsType 2 and shopType 1 become "2" and "1". The
			// map is then flattened by ToolsKit.getParams and passed through ToolsSecret.encode.
			params.put("goodsType", goodsType+"");
			params.put("shopType", shopType+"");
			String str = ToolsKit.getParams(params);
			String paramVal = ToolsSecret.encode(str);
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("params", paramVal);
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			// A failure while building or sending the request is only printed. No
			// OnMessageResponse is made, so the listener hears nothing.
			e.printStackTrace();
		}
	}

}
