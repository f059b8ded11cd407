/*
 * Sends the three housekeeper requests and turns their replies into entities for the listener in
 * BaseModel. Each request method builds its arguments, sets them on the one shared mBeeCallback
 * and starts it with aq.ajax. The callback chooses how to parse a reply by the ending of the url
 * it was called with. List and flow replies are decoded with ToolsSecret and parsed through Gson
 * type tokens, while the add-flow reply is passed on as the raw BaseEntity.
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
import com.jalnevan.shopping.model.entity.ComDecoratedEntity;
import com.jalnevan.shopping.model.entity.ComDecoratedFlowEntity;
import com.jalnevan.shopping.model.entity.ComDecoratedUserEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公装管家、商品接口
 */
public class ComDecoratedProtocol extends BaseModel {
	/*
	 * 创建ComDecorated控制实例
	 */
	public ComDecoratedProtocol(Context mContext) {
		super(mContext);
	}

	/**
	 * All three requests share this callback: each call sets its url and params again before
	 * aq.ajax, and replies are told apart only by url suffix. A reply whose data is non-empty but
	 * whose url matches no suffix produces no OnMessageResponse at all.
	 */
	private BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		@SuppressWarnings("unchecked")
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object,BaseEntity.class);
				if (mBaseEntity == null) {
					OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// An empty data field leaves nothing to decode, so the wrapper itself is
					// delivered and the listener can read its other fields.
					if (ToolsKit.isEmpty(data)) {
						OnMessageResponse(url, mBaseEntity, status);
					} else {
						// 管家列表
						if (url.endsWith(ProtocolUrl.APP_USER_COMPANYHOUSE)) {
							String dataConfig = ToolsSecret.decode(data);
							// The anonymous TypeToken subclass keeps the generic element type at
							// runtime, so Gson builds ComDecoratedUserEntity items instead of
							// generic maps.
							Type type = new TypeToken<ArrayList<ComDecoratedUserEntity>>() {
							}.getType();
							List<ComDecoratedUserEntity> mCompany = (List<ComDecoratedUserEntity>) ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, mCompany, status);
						}
						//管家动态
						if (url.endsWith(ProtocolUrl.APP_USER_COMPANYHOUSEFLOW)) {
							String dataConfig = ToolsSecret.decode(data);
							Type type = new TypeToken<ArrayList<ComDecoratedFlowEntity>>() {
							}.getType();
							List<ComDecoratedFlowEntity> mCompany = (List<ComDecoratedFlowEntity>) ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, mCompany, status);
						}
						// 管家添加动态
						if (url.endsWith(ProtocolUrl.APP_USER_ADDFLOW)) {
							OnMessageResponse(url, mBaseEntity, status);
						}
					
					}
				}
			} catch (Exception e) {
				// A failure while parsing, decoding or dispatching is reported as a null result. A
				// second failure inside that report is only printed, so the callback never throws.
				e.printStackTrace();
				try {
					OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};
	/*
	 * 1.0 查询我的商品、管家接口
	 */
	public void myComHouse(String userId) {
		try {
			String url = ProtocolUrl.APP_USER_COMPANYHOUSE;
			Map<String, Object> params = new HashMap<String, Object>();
			// userId goes into a map, which ToolsKit.getParams flattens and ToolsSecret.encode
			// wraps; the result is sent as the single post field params.
			params.put("userId", userId);
			String str = ToolsKit.getParams(params);
			String paramVal = ToolsSecret.encode(str);
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("params", paramVal);
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*
	 * 2.0 查询我的商品，管家动态接口
	 */
	public void myComHouseFLow(String houseId) {
		try {
			String url = ProtocolUrl.APP_USER_COMPANYHOUSEFLOW;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("houseId", houseId);
			String str = ToolsKit.getParams(params);
			String paramVal = ToolsSecret.encode(str);
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("params", paramVal);
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*
	 * 3.0 管家添加动态
	 */
	public void myComHouseAdd(ComDecoratedEntity flowString) {
		try {
			String url = ProtocolUrl.APP_USER_ADDFLOW;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("flowString", flowString);
			// Unlike the other two requests, flowString is attached directly with param and is not
			// encoded. The reply is routed by the APP_USER_ADDFLOW branch of the callback.
			mBeeCallback.url(url).param("flowString", flowString);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
