/*
 * Fetches the members of one executive's team and passes them to OnMessageResponse.
 * getExecutiveManagerTeam encodes the executive id into a single "params" field, points the shared
 * mBeeCallback at j_executive/getObjTeam and hands it to aq.ajax. The callback parses the outer
 * BaseEntity, decodes the data and parses it as a List<TeamEntity>. A reply that cannot be parsed
 * arrives as null, and one with empty data arrives as the BaseEntity.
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
import com.jalnevan.shopping.model.entity.TeamEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管家团队: the members of a manager's team, as a list of TeamEntity.
 */
public class TeamProtocol extends BaseModel {
	public TeamProtocol(Context context) {
		super(context);
	}

	/**
	 * 获取管家的团队成员
	 */
	public void getExecutiveManagerTeam(String executiveId) {
		try {
			// The callback matches this same literal with endsWith, so both must change together.
			String url = "j_executive/getObjTeam";
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("executiveId", executiveId);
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
	 * Initialized after super(context), so it exists before the request method runs.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					TeamProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						TeamProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith("j_executive/getObjTeam")) {
						String dataConfig = ToolsSecret.decode(data);
						// The TypeToken subclass keeps TeamEntity as the list's element type at
						// runtime.
						Type listType = new TypeToken<List<TeamEntity>>() {
						}.getType();
						List<TeamEntity> team = ToolsJson.parseObjecta(dataConfig, listType);
						TeamProtocol.this.OnMessageResponse(url, team, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				try {
					// Reports null after any exception above, with its own catch for a failure in
					// the listener.
					TeamProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
