/*
 * Loads an owner's house list and, for a chosen stage, that stage's photos. myHouseList sends a
 * userId and myHouseFlow sends a flowId. Both encode the map into the "params" field, configure
 * the shared mBeeCallback and start it through aq. The callback decodes the reply's data and, by
 * path suffix, parses it as a List<MyDecoratedEntity> or a List<MyDecoratedFlowListEntity>. Empty
 * data gives the listener the envelope, and errors give it null.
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
import com.jalnevan.shopping.model.entity.MyDecoratedEntity;
import com.jalnevan.shopping.model.entity.MyDecoratedFlowListEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的装修: the owner's houses, and the photos of one stage.
 */
public class MyDecoratedProtocol extends BaseModel {
	public MyDecoratedProtocol(Context context) {
		super(context);
	}

	/**
	 * 我的房屋列表
	 */
	public void myHouseList(String userId) {
		try {
			String url = ProtocolUrl.APP_USER_MYHOUSEFLOW;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// userId is the only parameter. The reply becomes a list of MyDecoratedEntity, one per
			// house.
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

	/**
	 * 装修阶段的图片
	 */
	public void myHouseFlow(String flowId) {
		try {
			String url = ProtocolUrl.APP_USER_MYHOUSEFLOWLIST;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// flowId picks the stage whose photos come back, as a list of
			// MyDecoratedFlowListEntity.
			mParams.put("flowId", flowId);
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
	 * The same callback object handles both requests, and each call replaces its url and params
	 * before starting.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					MyDecoratedProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						MyDecoratedProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.APP_USER_MYHOUSEFLOW)) {
						String dataConfig = ToolsSecret.decode(data);
						Type listType = new TypeToken<List<MyDecoratedEntity>>() {
						}.getType();
						List<MyDecoratedEntity> houses = ToolsJson.parseObjecta(dataConfig, listType);
						MyDecoratedProtocol.this.OnMessageResponse(url, houses, status);
					} else if (url.endsWith(ProtocolUrl.APP_USER_MYHOUSEFLOWLIST)) {
						String dataConfig = ToolsSecret.decode(data);
						// The TypeToken carries the MyDecoratedFlowListEntity element type into
						// the parser, so the list is built from that type.
						Type listType = new TypeToken<List<MyDecoratedFlowListEntity>>() {
						}.getType();
						List<MyDecoratedFlowListEntity> photos = ToolsJson.parseObjecta(dataConfig, listType);
						MyDecoratedProtocol.this.OnMessageResponse(url, photos, status);
					}
				}
			} catch (Exception e) {
				// Errors are logged and the listener still gets a null result.
				NSLog.e(this, e.getMessage());
				try {
					MyDecoratedProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
