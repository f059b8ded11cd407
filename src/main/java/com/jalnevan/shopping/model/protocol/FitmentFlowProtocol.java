/*
 * Requests the decoration flow list for one flow id and hands the parsed reply to the BaseModel
 * listener. appFlow encodes flowId into the params field and starts the shared mBeeCallback. The
 * callback unwraps BaseEntity, decodes its data and parses it as a list when the url ends with
 * getFitmentFlowList.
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
import com.jalnevan.shopping.model.entity.FitmentflowEntity;
import com.jalnevan.shopping.model.entity.ShopHomeEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FitmentFlowProtocol extends BaseModel{
	public FitmentFlowProtocol(Context mContext) {
		super(mContext);
	}

	private BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		@SuppressWarnings("unchecked")
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object,BaseEntity.class);
				// A null wrapper gives a null result and empty data gives the wrapper itself, so
				// listeners must handle three kinds of value: null, a BaseEntity, or a List.
				if (mBaseEntity == null) {
					OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						OnMessageResponse(url, mBaseEntity, status);
					} else {
					  // Only this suffix is handled; non-empty data for any other url produces no
					  // callback.
					  if (url.endsWith("j_home/getFitmentFlowList")) {
							String dataConfig = ToolsSecret.decode(data);
							Type type = new TypeToken<List<FitmentflowEntity>>() {
							}.getType();
							List<ShopHomeEntity> homeData = (List<ShopHomeEntity>) ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, homeData, status);
						}
					
					}
				}
			} catch (Exception e) {
				// Errors are logged through NSLog with only the message text, then reported as a
				// null result.
				NSLog.e(this, e.getMessage());
				try {
					OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
	/*
	 * 1.0  获取装修流程
	 */
	public void appFlow(int flowId) {
		try {
			String url = "j_home/getFitmentFlowList";
			Map<String, Object> params = new HashMap<String, Object>();
			// flowId is turned into a string, so 7 becomes "7". ToolsKit.getParams then flattens
			// the map and ToolsSecret.encode wraps it.
			params.put("flowId", flowId+"");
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
}
