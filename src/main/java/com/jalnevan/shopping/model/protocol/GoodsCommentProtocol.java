/*
 * Requests one page of a goods item's comments, filtered by rating type, and hands the parsed
 * reply to OnMessageResponse. getGoodsComment builds the parameter map, encodes it into a single
 * "params" form field and starts the request through aq on the shared mBeeCallback. The callback
 * parses the reply envelope, decodes its data and turns it into a PageModel of GoodsCommentEntity.
 * An unparsable reply, a reply with empty data, or one that fails to parse still reaches the
 * listener, either as null or as the bare envelope.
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
import com.jalnevan.shopping.model.entity.GoodsCommentEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A goods item's comments, newest first, page by page.
 */
public class GoodsCommentProtocol extends BaseModel {
	public GoodsCommentProtocol(Context context) {
		super(context);
	}

	/**
	 * 商品评论: type 0 全部, 1 差评, 2 中评, 3 好评
	 */
	public void getGoodsComment(String goodsId, int type, int page, int rows) {
		try {
			String url = ProtocolUrl.SHOPS_GOODS_EVALUATE;
			// The four values are flattened by ToolsKit.getParams and then passed through
			// ToolsSecret.encode. The server sees them only inside the "params" field: goodsId,
			// type 3, page 1 and rows 10 ask for the first ten good ratings.
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("goodsId", goodsId);
			mParams.put("type", type);
			mParams.put("page", page);
			mParams.put("rows", rows);
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			String paramVal = ToolsSecret.encode(ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", paramVal);
			// This one callback object serves every call, and each new request replaces its url
			// and params.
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
					GoodsCommentProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// Empty data means the envelope itself is the answer, so the listener gets the
					// BaseEntity instead of a page.
					if (ToolsKit.isEmpty(data)) {
						GoodsCommentProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.SHOPS_GOODS_EVALUATE)) {
						String dataConfig = ToolsSecret.decode(data);
						Type listType = new TypeToken<PageModel<GoodsCommentEntity>>() {
						}.getType();
						PageModel<GoodsCommentEntity> comments = ToolsJson.parseObjecta(dataConfig, listType);
						GoodsCommentProtocol.this.OnMessageResponse(url, comments, status);
					}
				}
			} catch (Exception e) {
				// Any exception from decoding or parsing is logged and reported as a null result,
				// so the caller still hears that the request ended.
				NSLog.e(this, e.getMessage());
				try {
					GoodsCommentProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
