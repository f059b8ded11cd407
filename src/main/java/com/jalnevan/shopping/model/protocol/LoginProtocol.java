/*
 * Sends the account requests: login, sending and checking SMS codes, registration, password
 * change, service phone lookup, feedback and scan binding. Each method fills a map, encodes it
 * into the single "params" field (servicePhone sends none), points the shared mBeeCallback at its
 * path and starts it through aq. The callback routes by path suffix: login and register yield a
 * UserLoginEntity, code sending an Integer, service phone and password change a String. Code
 * checks and data-less replies yield the BaseEntity.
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
import com.jalnevan.shopping.model.entity.UserLoginEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户账号: login, register with an SMS code, password reset, service phone, feedback and the
 * scan-bind call. Replies arrive through OnMessageResponse, routed by the path's suffix.
 */
public class LoginProtocol extends BaseModel {
	public LoginProtocol(Context context) {
		super(context);
	}

	/**
	 * 登录
	 */
	public void login(String login, String password) {
		try {
			String url = ProtocolUrl.APP_LOGIN_USER;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// Unlike most requests here, this map holding the password is not logged before
			// encoding.
			mParams.put("login", login);
			mParams.put("password", password);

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
	 * 发送短信验证码，type 1 注册，2 忘记密码
	 */
	public void registerCode(String phone, int type) {
		try {
			String url = ProtocolUrl.APP_USER_REGISTERCODE;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// type is 1 for registration and 2 for a forgotten password. The reply's data is
			// parsed and delivered as an Integer.
			mParams.put("phone", phone);
			mParams.put("type", type);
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
	 * 校验短信验证码
	 */
	public void verCode(String code, String phone, int type) {
		try {
			String url = ProtocolUrl.APP_USER_VERCODE;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// Pass the phone and type that were used for registerCode. The result is the envelope,
			// handled by the first branch of the callback.
			mParams.put("code", code);
			mParams.put("phone", phone);
			mParams.put("type", type);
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
	 * 注册
	 */
	public void register(String login, String password) {
		try {
			String url = ProtocolUrl.APP_USER_REGISTER;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// Same fields as login, and the reply goes through the same branch, becoming a
			// UserLoginEntity.
			mParams.put("login", login);
			mParams.put("password", password);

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
	 * 修改密码
	 */
	public void updatePwd(String login, String password) {
		try {
			String url = ProtocolUrl.APP_USER_UPDATAPWD;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// Sends the login with the new password, and this map is not logged either. Reply
			// data, when present, is delivered as a String.
			mParams.put("login", login);
			mParams.put("password", password);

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
	 * 客服电话
	 */
	public void servicePhone() {
		try {
			// No parameter map is built for this request. The reply's data is delivered as a
			// String.
			String url = ProtocolUrl.APP_USER_SERVICEPHONE;
			mBeeCallback.url(url).type(String.class).params(null);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * 意见反馈
	 */
	public void tackling(String content, String userId) {
		try {
			String url = ProtocolUrl.APP_USER_TICKLING;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// No callback branch parses data for this path, so the listener hears of feedback only
			// when the reply's data is empty, as the envelope.
			mParams.put("content", content);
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
	 * 扫码绑定
	 */
	public void scanBoundId(String userId, String boundId) {
		try {
			// The path is a literal here, not a ProtocolUrl constant. As with feedback, a reply
			// that carries data matches no branch and is not delivered.
			String url = "j_user/userScanSign";
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			mParams.put("boundId", boundId);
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
	 * One callback serves all eight requests, and each request overwrites its url and params
	 * before aq.ajax.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					LoginProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// The code check only answers yes or no, so it always hands on the BaseEntity.
					if (ToolsKit.isEmpty(data) || url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {
						LoginProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.APP_LOGIN_USER) || url.endsWith(ProtocolUrl.APP_USER_REGISTER)) {
						UserLoginEntity user = ToolsJson.parseObjecta(ToolsSecret.decode(data), UserLoginEntity.class);
						LoginProtocol.this.OnMessageResponse(url, user, status);
					} else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {
						// the countdown in seconds before a new code may be asked for
						Integer time = ToolsJson.parseObjecta(ToolsSecret.decode(data), Integer.class);
						LoginProtocol.this.OnMessageResponse(url, time, status);
					} else if (url.endsWith(ProtocolUrl.APP_USER_SERVICEPHONE) || url.endsWith(ProtocolUrl.APP_USER_UPDATAPWD)) {
						// Both paths carry a single string value, which ToolsJson parses as a
						// String.
						String text = ToolsJson.parseObjecta(ToolsSecret.decode(data), String.class);
						LoginProtocol.this.OnMessageResponse(url, text, status);
					}
				}
			} catch (Exception e) {
				// Any decode or parse error is logged, then reported to the listener as null.
				NSLog.e(this, e.getMessage());
				try {
					LoginProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
