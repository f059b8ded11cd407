/*
 * Requests the app start data and delivers it through OnMessageResponse. appStart sends no
 * parameters: it sets the url and type of the shared mBeeCallback, passes null for params and
 * hands it to aq.ajax. The callback parses the outer BaseEntity and, when data is present, decodes
 * it and parses it as an AppStartEntity. Empty data delivers the BaseEntity, and parse failures
 * deliver null.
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
import com.jalnevan.shopping.model.entity.AppStartEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;

public class SystemProtocol extends BaseModel {
	public SystemProtocol(Context context) {
		super(context);
	}

	/**
	 * 启动页
	 */
	public void appStart() {
		try {
			// This must match the literal in the callback's endsWith test, or the reply is not
			// parsed.
			String url = "j_appSystem/appStart";
			mBeeCallback.url(url).type(String.class).params(null);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * A field initializer sets this after super(context) returns, before appStart can use it.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					SystemProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						SystemProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith("j_appSystem/appStart")) {
						// Only the data field is decoded; the envelope above was parsed as plain
						// JSON.
						String dataConfig = ToolsSecret.decode(data);
						AppStartEntity appStart = ToolsJson.parseObjecta(dataConfig, AppStartEntity.class);
						SystemProtocol.this.OnMessageResponse(url, appStart, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				try {
					SystemProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
