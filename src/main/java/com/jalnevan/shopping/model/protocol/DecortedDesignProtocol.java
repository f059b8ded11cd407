/*
 * Loads four kinds of site and design detail from j_executive paths: a work's images, a house's
 * flow, a house's materials and one flow's plan. Each public method puts a single id in the map
 * and calls post, which encodes it into the params field and starts the shared callback. The
 * callback matches the reply url by suffix, decodes the data with ToolsSecret and parses it into
 * the type for that path before calling OnMessageResponse. Empty data yields the BaseEntity
 * itself, and an unparseable envelope or a thrown exception yields a null result.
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
import com.jalnevan.shopping.model.entity.DesignInfoDetailsEntity;
import com.jalnevan.shopping.model.entity.FlowListEntity;
import com.jalnevan.shopping.model.entity.MaterialListEntity;
import com.jalnevan.shopping.model.entity.SomeFlowEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计作品与工地: a work's images, a site's stages, a site's materials and a stage's plan.
 */
public class DecortedDesignProtocol extends BaseModel {
	public DecortedDesignProtocol(Context context) {
		super(context);
	}

	/**
	 * 设计作品的图片
	 */
	public void getExecutiveList(String objId) {
		// Sends the work's objId to j_executive/getDesignInfoDetail. The name matches a method in
		// DecortedBarProtocol, but the path and reply differ.
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("objId", objId);
		post("j_executive/getDesignInfoDetail", mParams);
	}

	/**
	 * 工地的装修流程: stages, team and design images
	 */
	public void getExecutiveFlowList(String houseId) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("houseId", houseId);
		post("j_executive/getHouseFlow", mParams);
	}

	/**
	 * 工地各环节的材料
	 */
	public void getHouseMaterial(String houseId) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("houseId", houseId);
		post("j_executive/getHouseMaterial", mParams);
	}

	/**
	 * 一个环节的施工方案
	 */
	public void getHouseFlow(String flowId) {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("flowId", flowId);
		post("j_executive/getHouseFlowDetail", mParams);
	}

	/**
	 * Logs the plain parameters, sends only their encoded form under the single key params, and
	 * only logs exceptions, so a failed send produces no callback.
	 */
	private void post(String url, Map<String, Object> mParams) {
		try {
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
					DecortedDesignProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						DecortedDesignProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith("j_executive/getDesignInfoDetail")) {
						Type listType = new TypeToken<List<DesignInfoDetailsEntity>>() {
						}.getType();
						List<DesignInfoDetailsEntity> images = ToolsJson.parseObjecta(ToolsSecret.decode(data), listType);
						DecortedDesignProtocol.this.OnMessageResponse(url, images, status);
					} else if (url.endsWith("j_executive/getHouseFlow")) {
						// The house flow is parsed as a single FlowListEntity object, while the
						// other three paths are parsed as JSON arrays into Lists.
						FlowListEntity flow = ToolsJson.parseObjecta(ToolsSecret.decode(data), FlowListEntity.class);
						DecortedDesignProtocol.this.OnMessageResponse(url, flow, status);
					} else if (url.endsWith("j_executive/getHouseMaterial")) {
						Type listType = new TypeToken<List<MaterialListEntity>>() {
						}.getType();
						List<MaterialListEntity> materials = ToolsJson.parseObjecta(ToolsSecret.decode(data), listType);
						DecortedDesignProtocol.this.OnMessageResponse(url, materials, status);
					} else if (url.endsWith("j_executive/getHouseFlowDetail")) {
						// A flow's plan is parsed as a list of SomeFlowEntity even though it is
						// asked for by a single flowId.
						Type listType = new TypeToken<List<SomeFlowEntity>>() {
						}.getType();
						List<SomeFlowEntity> plan = ToolsJson.parseObjecta(ToolsSecret.decode(data), listType);
						DecortedDesignProtocol.this.OnMessageResponse(url, plan, status);
					}
				}
			} catch (Exception e) {
				// Any decode or parse error still notifies listeners, with null. An error thrown
				// by a listener is caught and only logged.
				NSLog.e(this, e.getMessage());
				try {
					DecortedDesignProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
