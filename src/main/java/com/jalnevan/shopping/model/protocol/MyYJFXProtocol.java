/*
 * Fetches the share content for one code and passes it to OnMessageResponse. myYjfx encodes the
 * code into a single "params" field, configures the shared mBeeCallback for SYS_YJFX and hands it
 * to aq.ajax. The callback parses the outer BaseEntity, decodes its data and parses it as a
 * MyYJFXEntity. A reply it cannot parse arrives as null, and one with empty data arrives as the
 * BaseEntity.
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
import com.jalnevan.shopping.model.entity.MyYJFXEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享内容: the title, text, link and icon to share for one occasion, named by its code.
 */
public class MyYJFXProtocol extends BaseModel {
	public MyYJFXProtocol(Context context) {
		super(context);
	}

	/**
	 * 分享内容 of the given code (YJFX 邀请, sqjz 申请家装, FXSJS 设计师, FXXMJL 项目经理)
	 */
	public void myYjfx(String code) {
		// An exception here is only logged, so the caller gets no response for this request.
		try {
			String url = ProtocolUrl.SYS_YJFX;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("code", code);
			NSLog.e(this, ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", ToolsSecret.encode(ToolsKit.getParams(mParams)));
			mBeeCallback.url(url).type(String.class).params(mMap);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * Initialized after super(context) returns, so it is in place before myYjfx can run.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					MyYJFXProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						MyYJFXProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.SYS_YJFX)) {
						// Only data is decoded; the outer envelope was already parsed as plain
						// JSON above.
						String dataConfig = ToolsSecret.decode(data);
						MyYJFXEntity share = ToolsJson.parseObjecta(dataConfig, MyYJFXEntity.class);
						MyYJFXProtocol.this.OnMessageResponse(url, share, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				try {
					// This separate catch logs a listener failure on the null fallback rather than
					// letting it leave the callback.
					MyYJFXProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
