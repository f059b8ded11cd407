/*
 * Sends two rating requests whose paths come from ProtocolUrl constants: SYS_DISCUSS for the star
 * texts and SYS_MORECIRTICISM for submitting team ratings. Both methods build a parameter map,
 * encode it with ToolsSecret under the params field and start the shared callback. The callback
 * forwards a null result for an unparseable reply or a thrown exception, and the BaseEntity when
 * data is empty. For SYS_DISCUSS it forwards an org.json JSONObject built from the decoded data.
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
import com.jalnevan.shopping.model.entity.MoreDiscussEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 点评: the star texts of the ratings, and the owner's ratings of the whole team.
 */
public class DiscussProtocol extends BaseModel {
	public DiscussProtocol(Context context) {
		super(context);
	}

	/**
	 * 评星描述: the texts of the star levels for each table named in tableNames (comma separated).
	 * The reply is a JSONObject: table name → {"1": text, ... "5": text}.
	 */
	public void getDsicussStar(String tableNames) {
		try {
			String url = ProtocolUrl.SYS_DISCUSS;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// The key sent is tableName, in the singular, though its value may hold several
			// comma-separated names.
			mParams.put("tableName", tableNames);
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
	 * 团队点评: sends the ratings of the house houseId, as the JSON of the entity under evalList.
	 * The reply is a BaseEntity.
	 */
	public void sendMoreCriticism(MoreDiscussEntity discuss, String houseId) {
		try {
			String url = ProtocolUrl.SYS_MORECIRTICISM;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// The entity is turned into a JSON string first, so evalList travels as a text value
			// inside the encoded parameter string.
			mParams.put("evalList", ToolsJson.toJson(discuss));
			mParams.put("houseId", houseId);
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

	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					DiscussProtocol.this.OnMessageResponse(url, null, status);
				} else if (ToolsKit.isEmpty(mBaseEntity.getData())) {
					DiscussProtocol.this.OnMessageResponse(url, mBaseEntity, status);
				} else if (url.endsWith(ProtocolUrl.SYS_DISCUSS)) {
					JSONObject stars = new JSONObject(ToolsSecret.decode(mBaseEntity.getData()));
					DiscussProtocol.this.OnMessageResponse(url, stars, status);
				}
			} catch (Exception e) {
				// A malformed decoded string makes new JSONObject throw JSONException. It lands
				// here and is reported as a null result.
				NSLog.e(this, e.getMessage());
				try {
					DiscussProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
