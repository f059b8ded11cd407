/*
 * Fetches the message list in one request with no parameters and delivers it as a list of
 * BaseEntity items. myMessage points the shared mBeeCallback at the messages path and starts it
 * through aq. The callback unwraps the envelope, decodes its data and parses it with a TypeToken
 * for the list type.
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 消息中心: the messages, each one a BaseEntity whose msg is the text.
 */
public class MessageProtocol extends BaseModel {
	public MessageProtocol(Context context) {
		super(context);
	}

	/**
	 * 我的消息
	 */
	public void myMessage() {
		try {
			// The reply is a list of BaseEntity objects: the envelope type is reused for each
			// item.
			String url = ProtocolUrl.USER_MESSAGE;
			// No parameters are sent.
			mBeeCallback.url(url).type(String.class).params(null);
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
					MessageProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// Empty data yields the envelope rather than an empty list, so listeners must
					// handle both types on this path.
					if (ToolsKit.isEmpty(data)) {
						MessageProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.USER_MESSAGE)) {
						String dataConfig = ToolsSecret.decode(data);
						Type listType = new TypeToken<List<BaseEntity>>() {
						}.getType();
						List<BaseEntity> messages = ToolsJson.parseObjecta(dataConfig, listType);
						MessageProtocol.this.OnMessageResponse(url, messages, status);
					}
				}
			} catch (Exception e) {
				// Failures are logged and reported to the listener as null.
				NSLog.e(this, e.getMessage());
				try {
					MessageProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
