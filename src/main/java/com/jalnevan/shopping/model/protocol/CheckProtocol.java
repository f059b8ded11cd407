/*
 * Sends one request to the j_executive/applySuccessFlow path and reports how it went through
 * BaseModel's OnMessageResponse. sendCheck puts userId and flowId in a map, encodes the joined
 * parameter string with ToolsSecret under the single form key params, then sets up the shared
 * callback and starts it through aq.ajax. The callback parses the reply as a BaseEntity and
 * forwards it.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 请求验收: the project manager asks the owner to accept a stage.
 */
public class CheckProtocol extends BaseModel {
	public CheckProtocol(Context context) {
		super(context);
	}

	/**
	 * 请求验收: asks for the acceptance of the stage flowId. The reply is a BaseEntity.
	 */
	public void sendCheck(String userId, String flowId) {
		try {
			String url = "j_executive/applySuccessFlow";
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			mParams.put("flowId", flowId);
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			// The server gets only this encoded string, as the value of the one key params. The
			// log line above records the plain form.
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
				// A reply that does not parse as a BaseEntity is reported with a null result.
				// Otherwise only a BaseEntity whose data is empty is forwarded. An exception is
				// logged and nothing is forwarded.
				if (mBaseEntity == null) {
					CheckProtocol.this.OnMessageResponse(url, null, status);
				} else if (ToolsKit.isEmpty(mBaseEntity.getData())) {
					CheckProtocol.this.OnMessageResponse(url, mBaseEntity, status);
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
			}
		}
	};
}
