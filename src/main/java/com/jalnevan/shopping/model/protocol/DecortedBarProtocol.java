/*
 * Wraps seven j_executive, j_sys and j_user requests behind one private post helper and one shared
 * callback. Each public method fills a parameter map and calls post. post logs the plain
 * parameters, encodes them with ToolsSecret into the single params field and starts aq.ajax with
 * the reused mBeeCallback. The callback picks a Gson type by the ending of the reply url, decodes
 * and parses the data, and calls OnMessageResponse. A path with no type in that choice forwards
 * nothing when its reply carries data.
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
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.DiscussEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装修达人: designers, managers and inspectors, their works and sites, comments, and the user's
 * houses not yet given to anyone.
 */
public class DecortedBarProtocol extends BaseModel {
	public DecortedBarProtocol(Context context) {
		super(context);
	}

	/**
	 * 设计师(1)/项目经理(2)/质检(3)列表, or one of them when executiveId is given
	 */
	public void getExecutiveList(String userId, String executiveId, int type, int page) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("userId", userId);
		mParams.put("executiveId", executiveId);
		mParams.put("type", type);
		mParams.put("page", page);
		// Page size is fixed at 10 here and in the two methods below, while getExecutiveDiscuss
		// takes rows from the caller.
		mParams.put("rows", 10);
		post("j_executive/getExecutiveList", mParams);
	}

	/**
	 * 工地(案例)列表: all sites, or one manager's; fixState -1 签约, 0 装修中, 1 已完成
	 */
	public void getExecutiveManagerObj(String type, String userId, String executiveId, int fixState, int page) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("type", type);
		mParams.put("userId", userId);
		mParams.put("executiveId", executiveId);
		mParams.put("fixState", fixState);
		mParams.put("page", page);
		mParams.put("rows", 10);
		// j_executive/getObj and j_executive/getDesignInfo both come back as pages of
		// DesignerProduction, so one callback branch serves sites and works alike.
		post("j_executive/getObj", mParams);
	}

	/**
	 * 设计师的作品 (type 0) 或团队作品 (type 2)
	 */
	public void getExecutiveDesignInfo(String userId, String executiveId, int type, int page) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("userId", userId);
		mParams.put("executiveId", executiveId);
		mParams.put("type", type);
		mParams.put("page", page);
		mParams.put("rows", 10);
		post("j_executive/getDesignInfo", mParams);
	}

	/**
	 * 评论列表 of an object of the given type
	 */
	public void getExecutiveDiscuss(int type, String userId, String objId, int page, int rows) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("type", type);
		mParams.put("userId", userId);
		mParams.put("objId", objId);
		mParams.put("page", page);
		mParams.put("rows", rows);
		post("j_sys/getEvaluate", mParams);
	}

	/**
	 * 发表评论
	 */
	public void getExecutiveComment(String userId, int type, int userType, String objId, String content, int score, String houseId) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("userId", userId);
		mParams.put("type", type);
		mParams.put("userType", userType);
		mParams.put("objId", objId);
		mParams.put("content", content);
		mParams.put("score", score);
		mParams.put("houseId", houseId);
		// Neither this path nor j_executive/userCheckFlow below has a type in the callback. A
		// listener hears from them only when the reply's data is empty, when the envelope does not
		// parse, or on an exception.
		post("j_sys/criticism", mParams);
	}

	/**
	 * 用户验收环节 (state 4 通过, 5 不通过 with the reason in content)
	 */
	public void checkHouseFlow(String flowId, String userId, String content, int state) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("flowId", flowId);
		mParams.put("userId", userId);
		mParams.put("content", content);
		mParams.put("state", state);
		post("j_executive/userCheckFlow", mParams);
	}

	/**
	 * 用户未分配的房屋 (for type 1 设计师, 2 项目经理, 3 质检)
	 */
	public void getNoAllotHouse(String userId, String type) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("userId", userId);
		// The reply is a plain list of ApplyUserInfoEntity rather than a PageModel, which is why
		// this request has no page or rows.
		mParams.put("type", type);
		post("j_user/getNoAllotHouse", mParams);
	}

	/**
	 * Every request method goes through here. The plain parameters go to the log and only their
	 * ToolsSecret encoding is sent, under the key params. An exception while building or starting
	 * the request is only logged, so no OnMessageResponse follows for it.
	 */
	private void post(String url, Map<String, Object> mParams) {
		try {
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
	 * One callback instance serves every path. Each request reconfigures it with url, type and
	 * params before handing it to aq.ajax.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					DecortedBarProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						DecortedBarProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else {
						String dataConfig = ToolsSecret.decode(data);
						// Chosen by url suffix. endsWith matches the path whatever prefix the full
						// url carries.
						Type type = null;
						if (url.endsWith("j_executive/getExecutiveList")) {
							type = new TypeToken<PageModel<DecortedBarEntity>>() {
							}.getType();
						} else if (url.endsWith("j_executive/getObj") || url.endsWith("j_executive/getDesignInfo")) {
							type = new TypeToken<PageModel<DesignerProduction>>() {
							}.getType();
						} else if (url.endsWith("j_sys/getEvaluate")) {
							type = new TypeToken<PageModel<DiscussEntity>>() {
							}.getType();
						} else if (url.endsWith("j_user/getNoAllotHouse")) {
							// The only branch that yields a plain List rather than a PageModel.
							type = new TypeToken<List<ApplyUserInfoEntity>>() {
							}.getType();
						}
						// comment and check replies carry no data the screens read
						if (type != null) {
							Object reply = ToolsJson.parseObjecta(dataConfig, type);
							DecortedBarProtocol.this.OnMessageResponse(url, reply, status);
						}
					}
				}
			} catch (Exception e) {
				// Decode and parse failures still reach listeners, as a null result. A failure
				// thrown inside OnMessageResponse is caught again and only logged.
				NSLog.e(this, e.getMessage());
				try {
					DecortedBarProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
