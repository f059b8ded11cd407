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

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为: follow, collect, browse and love. Each call toggles (or, for browse, counts) one
 * action of the user on one object; the reply carries no data, so the listener gets the BaseEntity.
 */
public class AttentionProtocol extends BaseModel {
	public AttentionProtocol(Context context) {
		super(context);
	}

	/**
	 * @param objId   the object acted on
	 * @param userId  the logged-in user
	 * @param type    1 关注, 2 收藏, 3 浏览, 4 喜欢(点赞)
	 * @param objType 1 店铺, 2 设计师, 3 管家, 5 设计作品, 6 工地, 7 评论
	 */
	public void getExecutiveUserAttention(String objId, String userId, int type, int objType) {
		try {
			String url = ProtocolUrl.SYS_ATTIENTION;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("objId", objId);
			mParams.put("userId", userId);
			mParams.put("type", type);
			mParams.put("objType", objType);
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
					AttentionProtocol.this.OnMessageResponse(url, null, status);
				} else if (ToolsKit.isEmpty(mBaseEntity.getData())) {
					AttentionProtocol.this.OnMessageResponse(url, mBaseEntity, status);
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
			}
		}
	};
}
