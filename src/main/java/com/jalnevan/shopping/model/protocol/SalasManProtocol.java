/*
 * Loads a salesman's signing records page by page, along with the choices for a new signing, and
 * passes the results to OnMessageResponse. Both methods put their values in a map, encode it into
 * one "params" field, reconfigure the shared mBeeCallback and hand it to aq.ajax. The callback
 * routes by how the URL ends: j_executive/getSignHouseInfo data becomes a
 * PageModel<SalasListEntity>, and j_user/getAddHouseSelect data becomes a SalasSelectEntity.
 * Replies that cannot be parsed arrive as null, and replies with empty data arrive as the bare
 * BaseEntity.
 */
package com.jalnevan.shopping.model.protocol;

import android.content.Context;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.google.gson.reflect.TypeToken;
import com.jalnevan.shopping.model.async.BaseModel;
import com.jalnevan.shopping.model.async.BeeCallback;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.SalasListEntity;
import com.jalnevan.shopping.model.entity.SalasSelectEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务员签单: the salesman's signing records and the choices of a new signing.
 */
public class SalasManProtocol extends BaseModel {
	public SalasManProtocol(Context context) {
		super(context);
	}

	/**
	 * 签单记录: the salesman's signings, newest first, grouped by day. The reply is a
	 * PageModel of SalasListEntity days.
	 */
	public void getSalasList(String userId, int page) {
		try {
			// The callback matches this path again with endsWith, so the two literals must stay
			// equal.
			String url = "j_executive/getSignHouseInfo";
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("userId", userId);
			mParams.put("page", page);
			// Signings come 10 per page, so a day may go on on the next page.
			mParams.put("rows", 10);
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			// This is encoded from the same map as the logged string, so the log shows the plain
			// parameters.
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
	 * 签单选项: areas, house types, styles, uses, free and entry types, the fee tables and the
	 * customers who may sign. The reply is a SalasSelectEntity.
	 */
	public void getSalasSelectData(String userId) {
		try {
			// Changing this literal without changing the matching test in the callback would leave
			// the reply unparsed.
			String url = "j_user/getAddHouseSelect";
			Map<String, Object> mParams = new HashMap<String, Object>();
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
	 * One callback serves both requests; as a field initializer, it is set once super(context) has
	 * returned.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					SalasManProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						SalasManProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith("j_executive/getSignHouseInfo")) {
						// The TypeToken subclass keeps the SalasListEntity argument of PageModel
						// at runtime.
						Type listType = new TypeToken<PageModel<SalasListEntity>>() {
						}.getType();
						// Decoding and parsing happen in one step; a failure in either goes to the
						// catch below, and the listener gets null.
						PageModel<SalasListEntity> signData = ToolsJson.parseObjecta(ToolsSecret.decode(data), listType);
						SalasManProtocol.this.OnMessageResponse(url, signData, status);
					} else if (url.endsWith("j_user/getAddHouseSelect")) {
						// The select data is a single object, so the plain class is enough for
						// parsing.
						SalasSelectEntity selectData = ToolsJson.parseObjecta(ToolsSecret.decode(data), SalasSelectEntity.class);
						SalasManProtocol.this.OnMessageResponse(url, selectData, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				try {
					SalasManProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
