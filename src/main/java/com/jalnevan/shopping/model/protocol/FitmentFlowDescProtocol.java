/*
 * Fetches the steps of one decoration flow from j_home/getFitmentFlowList, ten per page.
 * appFlowDesc sends pid under the key flowId, together with page and rows, encoded by ToolsSecret
 * in the params field. The callback decodes the reply's data into a PageModel of FitmentDescEntity
 * and passes it to OnMessageResponse. It passes the BaseEntity itself when data is empty, and null
 * when the envelope does not parse or an exception is thrown.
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
import com.jalnevan.shopping.model.entity.FitmentDescEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 装修流程说明: the steps of one decoration stage, page by page.
 */
public class FitmentFlowDescProtocol extends BaseModel {
	public FitmentFlowDescProtocol(Context context) {
		super(context);
	}

	/**
	 * 流程 pid 的步骤
	 */
	public void appFlowDesc(String pid, int page) {
		try {
			String url = "j_home/getFitmentFlowList";
			Map<String, Object> mParams = new HashMap<String, Object>();
			// The argument named pid goes out under the key flowId.
			mParams.put("flowId", pid);
			mParams.put("page", page);
			// Page size is fixed at 10; only page comes from the caller.
			mParams.put("rows", 10);
			NSLog.e(this, ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", ToolsSecret.encode(ToolsKit.getParams(mParams)));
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
					FitmentFlowDescProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						FitmentFlowDescProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith("j_home/getFitmentFlowList")) {
						String dataConfig = ToolsSecret.decode(data);
						// TypeToken keeps the FitmentDescEntity argument, so Gson fills the page's
						// items with that type instead of generic maps.
						Type type = new TypeToken<PageModel<FitmentDescEntity>>() {
						}.getType();
						PageModel<FitmentDescEntity> steps = ToolsJson.parseObjecta(dataConfig, type);
						FitmentFlowDescProtocol.this.OnMessageResponse(url, steps, status);
					}
				}
			} catch (Exception e) {
				// Any exception, including a decode or parse failure, still reaches listeners as a
				// null result. A second failure is only logged.
				NSLog.e(this, e.getMessage());
				try {
					FitmentFlowDescProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
