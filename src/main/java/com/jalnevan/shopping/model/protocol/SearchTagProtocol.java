/*
 * Fetches the search tag groups for a page and delivers them through OnMessageResponse. getTagList
 * encodes the page number into a single "params" field, configures the shared mBeeCallback for
 * SYS_TAG and hands it to aq.ajax. The callback parses the outer BaseEntity, decodes the data and
 * parses it as a List<TagList>. Null arrives when parsing fails, and the BaseEntity arrives when
 * data is empty.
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
import com.jalnevan.shopping.model.entity.TagList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The search screen's tag groups (List<TagList>).
 */
public class SearchTagProtocol extends BaseModel {
	public SearchTagProtocol(Context context) {
		super(context);
	}

	/**
	 * 热门搜索标签
	 */
	public void getTagList(int page) {
		try {
			String url = ProtocolUrl.SYS_TAG;
			Map<String, Object> mParams = new HashMap<String, Object>();
			// Only page is sent; unlike the paged requests in the other files, no rows value is
			// set here.
			mParams.put("page", page);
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
	 * A field initializer sets this after super(context), so getTagList finds it in place.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					SearchTagProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						SearchTagProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.SYS_TAG)) {
						String dataConfig = ToolsSecret.decode(data);
						// Without the TypeToken subclass, the element type TagList would be lost
						// at runtime.
						Type listType = new TypeToken<List<TagList>>() {
						}.getType();
						List<TagList> tags = ToolsJson.parseObjecta(dataConfig, listType);
						SearchTagProtocol.this.OnMessageResponse(url, tags, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				try {
					// Runs after any exception above; its own catch keeps a listener failure
					// inside the callback.
					SearchTagProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
