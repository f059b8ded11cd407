/*
 * Loads a page of companies or one company's details and delivers the parsed result through
 * OnMessageResponse. Both request methods build a parameter map and encode it into a single
 * "params" field. Each then points the one shared mBeeCallback at its URL and hands it to aq.ajax.
 * The callback tells replies apart by how the URL ends: SYS_MYFITMENT data becomes a
 * PageModel<MyFitmentCaseEntity>, and SYS_COM data becomes a single MyFitmentCaseEntity. An outer
 * reply that is missing or cannot be parsed reaches the listener as null, and a reply with empty
 * data arrives as the bare BaseEntity.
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
import com.jalnevan.shopping.model.entity.MyFitmentCaseEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 装修公司: the list of companies, and one company's details.
 */
public class MyFitmentCaseProtocol extends BaseModel {
	public MyFitmentCaseProtocol(Context context) {
		super(context);
	}

	/**
	 * 装修公司列表
	 */
	public void myFitmentCase(int page) {
		try {
			String url = ProtocolUrl.SYS_MYFITMENT;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("page", page);
			// rows is fixed at 10, so callers choose only the page; for example, page 2 sends
			// page=2 and rows=10.
			mParams.put("rows", 10);
			String params = ToolsKit.getParams(mParams);
			NSLog.e(this, params);

			String paramVal = ToolsSecret.encode(ToolsKit.getParams(mParams));
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("params", paramVal);
			// Both methods reconfigure this one callback, so url, type and params must all be set
			// here before aq.ajax is called.
			mBeeCallback.url(url).type(String.class).params(mMap);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	/**
	 * 装修公司详情
	 */
	public void myFitmentComDes(String companyId) {
		try {
			String url = ProtocolUrl.SYS_COM;
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("companyId", companyId);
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
	 * The field initializer runs after super(context), so the callback exists before either
	 * request method runs.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object, BaseEntity.class);
				if (mBaseEntity == null) {
					MyFitmentCaseProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						// A reply with empty data still reaches the listener, as the outer
						// BaseEntity itself, so the listener can inspect it.
						MyFitmentCaseProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith(ProtocolUrl.SYS_MYFITMENT)) {
						String dataConfig = ToolsSecret.decode(data);
						// TypeToken keeps the MyFitmentCaseEntity argument of PageModel at runtime
						// for the parser.
						Type listType = new TypeToken<PageModel<MyFitmentCaseEntity>>() {
						}.getType();
						PageModel<MyFitmentCaseEntity> pageData = ToolsJson.parseObjecta(dataConfig, listType);
						MyFitmentCaseProtocol.this.OnMessageResponse(url, pageData, status);
					} else if (url.endsWith(ProtocolUrl.SYS_COM)) {
						String dataConfig = ToolsSecret.decode(data);
						MyFitmentCaseEntity company = ToolsJson.parseObjecta(dataConfig, MyFitmentCaseEntity.class);
						MyFitmentCaseProtocol.this.OnMessageResponse(url, company, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				// The fallback call has its own catch, so a failure inside the listener is logged
				// instead of escaping the callback.
				try {
					MyFitmentCaseProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
