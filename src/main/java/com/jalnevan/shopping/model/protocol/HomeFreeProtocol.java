/*
 * Fetches the introduce page and delivers only its url string to the BaseModel listener. The
 * callback decodes the wrapper data with ToolsSecret, reads it as a JSON object and passes on the
 * value stored under the key url.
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

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFreeProtocol extends BaseModel{

	private BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		@SuppressWarnings("unchecked")
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object,BaseEntity.class);
				if (mBaseEntity == null) {
					OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						OnMessageResponse(url, mBaseEntity, status);
					} else {
					  if (url.endsWith("j_home/getIntroducePage")) {
								String dataConfig = ToolsSecret.decode(data);
								JSONObject json = new JSONObject(dataConfig);
								// JSONObject.getString throws JSONException when the url key is
								// missing. That exception lands in the catch below and becomes a
								// null result.
								String	 dataurl=json.getString("url");
								OnMessageResponse(url, dataurl, status);
						}
					
					}
				}
			} catch (Exception e) {
				try{
					NSLog.e(this, e.getMessage());
					OnMessageResponse(url, null, status);
				} catch (JSONException e2) {
					e2.printStackTrace();
					NSLog.e(this, e.getMessage());
				}
			}
		}
	};
	public HomeFreeProtocol(Context mContext) {
		super(mContext);
	}

	/*
	 * 1.0 app 上门取样服务
	 */
	public void appFree(int page) {
		try {
			String url = "j_home/getIntroducePage";
			// No params are built for this request; null is handed to params.
			mBeeCallback.url(url).type(String.class).params( null);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
