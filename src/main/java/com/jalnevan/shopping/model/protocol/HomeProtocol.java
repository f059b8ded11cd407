/*
 * Loads the home feed for a user and the pictures of one case. Both request methods build a
 * parameter map and pass it, with a literal path, to post. post encodes the map into the "params"
 * field, configures the shared mBeeCallback and starts it. The callback chooses its parser by the
 * same literal paths: a HomeDataEntity for the feed, or a list of CaseDetailEntity for a case.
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
import com.jalnevan.shopping.model.entity.CaseDetailEntity;
import com.jalnevan.shopping.model.entity.HomeDataEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页: the home feed, and a company case's pictures.
 */
public class HomeProtocol extends BaseModel {
	public HomeProtocol(Context context) {
		super(context);
	}

	/**
	 * 首页数据: banners, tips, publicity banner, designers, managers and case counts
	 */
	public void appHome(String userId) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("userId", userId);
		// This literal must match the suffix checked in the callback, or a reply with data is
		// never delivered.
		post("j_home/index", mParams);
	}

	/**
	 * 案例详情
	 */
	public void appHomeDetail(String caseId) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("caseId", caseId);
		// Kept in step with the "j_home/getCaseDetail" check in the callback, which parses the
		// reply as a list.
		post("j_home/getCaseDetail", mParams);
	}

	/**
	 * Shared by both requests. It logs the flattened map, encodes it as the only form field and
	 * starts aq on the single callback, whose url and params are replaced on each call. If
	 * anything throws, the error is logged and no request starts.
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

	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					HomeProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// Empty data on either path gives the listener the BaseEntity, so both result
					// types must be expected alongside it.
					if (ToolsKit.isEmpty(data)) {
						HomeProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith("j_home/index")) {
						String dataConfig = ToolsSecret.decode(data);
						HomeDataEntity homeData = ToolsJson.parseObjecta(dataConfig, HomeDataEntity.class);
						HomeProtocol.this.OnMessageResponse(url, homeData, status);
					} else if (url.endsWith("j_home/getCaseDetail")) {
						String dataConfig = ToolsSecret.decode(data);
						// The decoded data is parsed as a list, and the TypeToken keeps
						// CaseDetailEntity as the element type.
						Type listType = new TypeToken<List<CaseDetailEntity>>() {
						}.getType();
						List<CaseDetailEntity> details = ToolsJson.parseObjecta(dataConfig, listType);
						HomeProtocol.this.OnMessageResponse(url, details, status);
					}
				}
			} catch (Exception e) {
				// A decode or parse failure is logged and reported as null.
				NSLog.e(this, e.getMessage());
				try {
					HomeProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
