/*
 * Fetches the banner list for one banner type and hands it to OnMessageResponse from BaseModel.
 * myFitmentBanner puts the type in a parameter map and passes that map through ToolsSecret.encode
 * into a single "params" entry. It then reconfigures the shared mBeeCallback and hands it to
 * aq.ajax. When the reply arrives, mBeeCallback parses the outer BaseEntity, decodes its data and
 * parses it as a List<AdEntity>. Depending on the reply, the listener receives null, a bare
 * BaseEntity or the list.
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
import com.jalnevan.shopping.model.entity.AdEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告: the banners of one place in the app, named by its type.
 */
public class MyFitmentBannerProtocol extends BaseModel {
	public MyFitmentBannerProtocol(Context context) {
		super(context);
	}

	/**
	 * 广告列表 of the given type
	 */
	public void myFitmentBanner(int type) {
		// Any exception while building the request is only logged, and no response reaches the
		// listener from this method.
		try {
			String url = ProtocolUrl.SYS_BANNER;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("type", type);
			NSLog.e(this, ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			// The server receives one field, "params", which holds the encoded form of the same
			// string logged above.
			mMap.put("params", ToolsSecret.encode(ToolsKit.getParams(mParams)));
			mBeeCallback.url(url).type(String.class).params(mMap);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * This field initializer runs after super(context) returns, so the callback exists before
	 * myFitmentBanner can be called.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					MyFitmentBannerProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						MyFitmentBannerProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.SYS_BANNER)) {
						String dataConfig = ToolsSecret.decode(data);
						// The anonymous TypeToken subclass keeps the List<AdEntity> argument at
						// runtime, which List.class alone cannot carry.
						Type listType = new TypeToken<List<AdEntity>>() {
						}.getType();
						List<AdEntity> ads = ToolsJson.parseObjecta(dataConfig, listType);
						MyFitmentBannerProtocol.this.OnMessageResponse(url, ads, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				try {
					MyFitmentBannerProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
