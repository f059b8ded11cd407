/*
 * Submits a user's scores for a decoration company on a given house and reports the server's
 * answer. myEvaluate sends the three ids and three float scores through the encoded "params"
 * field, using the shared mBeeCallback. The callback passes on the envelope only when its data is
 * empty.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 评价装修公司
 */
public class MyEvaluateProtocol extends BaseModel {
	public MyEvaluateProtocol(Context context) {
		super(context);
	}

	/**
	 * 评价装修公司: design, service and speed stars.
	 */
	public void myEvaluate(String userId, String companyId, String houseId, float designScore, float serviceScore,
			float speedScore) {
		try {
			String url = ProtocolUrl.SYS_COMSCORE;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			mParams.put("companyId", companyId);
			mParams.put("houseId", houseId);
			// The scores are sent as floats. For example, design 4.5, service 5 and speed 3 are
			// flattened by ToolsKit.getParams together with the ids.
			mParams.put("designScore", designScore);
			mParams.put("serviceScore", serviceScore);
			mParams.put("speedScore", speedScore);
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
	 * The reply carries no data: the listener gets the BaseEntity with the server's message.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					MyEvaluateProtocol.this.OnMessageResponse(url, null, status);
				} else if (ToolsKit.isEmpty(mBaseEntity.getData())) {
					MyEvaluateProtocol.this.OnMessageResponse(url, mBaseEntity, status);
				}
			} catch (Exception e) {
				// Unlike the other protocols in this package, an exception here is only logged.
				// The listener is not told.
				NSLog.e(this, e.getMessage());
			}
		}
	};
}
