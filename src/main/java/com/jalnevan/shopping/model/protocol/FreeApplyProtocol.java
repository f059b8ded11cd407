/*
 * Covers the free-apply flow through seven request methods: the form's options, an apply count, a
 * phone check, sending and checking an SMS code, the order, and the role applications. Six of them
 * fill a map and go through post. The options request calls the shared callback directly. The
 * callback decodes the data and parses it into a type chosen by url suffix, from FreeApplyEntity
 * and UserLoginEntity to bare String, Boolean and Integer values. An unparseable envelope or an
 * exception gives a null result.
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
import com.jalnevan.shopping.model.entity.FreeApplyEntity;
import com.jalnevan.shopping.model.entity.UserLoginEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 免费申请: the apply form's choices, the SMS code and its check, the free decoration order, and
 * the applications to join as (or ask for) a designer, manager or inspector.
 */
public class FreeApplyProtocol extends BaseModel {
	public FreeApplyProtocol(Context context) {
		super(context);
	}

	/**
	 * 申请页面的选项: areas, house models, budgets, user natures, recommenders, order count
	 */
	public void appApplySelect() {
		try {
			// There is nothing to encode here, so this request skips post and gives the shared
			// callback params(null).
			mBeeCallback.url("j_user/getApplySelect").type(String.class).params(null);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * 已申请的数量 (type 1 设计师, 2 项目经理)
	 */
	public void appUserApply(int type) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("type", type);
		post("j_user/getUserApplyCount", mParams);
	}

	/**
	 * 校验用户: the reply tells whether the phone still needs a password
	 */
	public void freeCheckUser(String phone) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("phone", phone);
		post(ProtocolUrl.APP_USER_CHECKUSER, mParams);
	}

	/**
	 * 发送短信验证码: the reply is the seconds before another may be asked for
	 */
	public void freeRegisterCode(String phone, int type) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("phone", phone);
		mParams.put("type", type);
		post(ProtocolUrl.APP_USER_REGISTERCODE, mParams);
	}

	/**
	 * 校验短信验证码
	 */
	public void freeVerCodeto(String code, String phone, int type) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("code", code);
		mParams.put("phone", phone);
		mParams.put("type", type);
		post(ProtocolUrl.APP_USER_VERCODE, mParams);
	}

	/**
	 * 提交免费装修申请: the reply is the (new) user, logged in
	 */
	public void uporder(String userId, String houseModel, String name, String areaId, String budget, String userNature,
			String recommendId, String phone, String area, String address) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("userId", userId);
		mParams.put("houseModel", houseModel);
		mParams.put("name", name);
		mParams.put("areaId", areaId);
		mParams.put("budget", budget);
		mParams.put("userNature", userNature);
		mParams.put("recommendId", recommendId);
		mParams.put("phone", phone);
		mParams.put("area", area);
		mParams.put("address", address);
		post(ProtocolUrl.APP_USER_ORDER, mParams);
	}

	/**
	 * 申请: type 1 入驻设计师, 2 入驻项目经理, 3 找设计师, 4 找项目经理, 5 找质检; pwd registers a new user
	 */
	public void freeApplyDesigner(String applyId, String code, String executiveId, String trueName, String phone,
			String pwd, int type) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("applyId", applyId);
		mParams.put("code", code);
		mParams.put("executiveId", executiveId);
		mParams.put("trueName", trueName);
		mParams.put("phone", phone);
		mParams.put("pwd", pwd);
		mParams.put("type", type);
		post(ProtocolUrl.APP_USER_USERAPPLY, mParams);
	}

	/**
	 * Unlike the helpers of the other protocols, this one does not log the parameters, which here
	 * include the phone, the SMS code and pwd.
	 */
	private void post(String url, Map<String, Object> mParams) {
		try {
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
					FreeApplyProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						FreeApplyProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else {
						String dataConfig = ToolsSecret.decode(data);
						Object reply = null;
						if (url.endsWith("j_user/getApplySelect")) {
							reply = ToolsJson.parseObjecta(dataConfig, FreeApplyEntity.class);
						} else if (url.endsWith("j_user/getUserApplyCount")) {
							// The apply count is parsed as a String, so listeners get text rather
							// than a number.
							reply = ToolsJson.parseObjecta(dataConfig, String.class);
						} else if (url.endsWith(ProtocolUrl.APP_USER_CHECKUSER)) {
							// For APP_USER_CHECKUSER the result is a Boolean telling whether the
							// phone still needs a password.
							reply = ToolsJson.parseObjecta(dataConfig, Boolean.class);
						} else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {
							// For APP_USER_REGISTERCODE the result is an Integer, the seconds to
							// wait before another code can be asked for.
							reply = ToolsJson.parseObjecta(dataConfig, Integer.class);
						} else if (url.endsWith(ProtocolUrl.APP_USER_ORDER)) {
							reply = ToolsJson.parseObjecta(dataConfig, UserLoginEntity.class);
						}
						// reply stays null for APP_USER_VERCODE and APP_USER_USERAPPLY, and also
						// if a listed parse returns null. Such replies carrying data reach no
						// listener.
						if (reply != null) {
							FreeApplyProtocol.this.OnMessageResponse(url, reply, status);
						}
					}
				}
			} catch (Exception e) {
				// Decode and parse failures are reported as a null result. A failure inside
				// OnMessageResponse is caught again and only logged.
				NSLog.e(this, e.getMessage());
				try {
					FreeApplyProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
