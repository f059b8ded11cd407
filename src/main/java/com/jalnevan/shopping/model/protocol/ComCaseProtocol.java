/*
 * Fetches one page of a company's cases from j_home/getCompanyCase, ten rows per page.
 * appComCaseHome encodes companyId, page and rows into the params form field and starts the shared
 * callback. The callback parses the reply envelope, decodes its data with ToolsSecret and hands a
 * PageModel of CaseEntity to OnMessageResponse. A missing envelope or any thrown exception is
 * reported as a null result.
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
import com.jalnevan.shopping.model.entity.CaseEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 公司案例: one company's cases, page by page.
 */
public class ComCaseProtocol extends BaseModel {
	public ComCaseProtocol(Context context) {
		super(context);
	}

	/**
	 * 获取公司案例信息
	 */
	public void appComCaseHome(int page, String companyId) {
		try {
			// A literal path: the callback and the screen match on the same string.
			String url = "j_home/getCompanyCase";
			Map<String, Object> mParams = new HashMap<String, Object>();
			mParams.put("companyId", companyId);
			mParams.put("page", page);
			// rows is fixed at 10, so the caller only chooses which page of ten to load.
			mParams.put("rows", 10);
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
					ComCaseProtocol.this.OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					// An envelope with no data is passed on as the BaseEntity itself, so listeners
					// have to check the type of the result they get.
					if (ToolsKit.isEmpty(data)) {
						ComCaseProtocol.this.OnMessageResponse(url, mBaseEntity, status);
					} else if (url.endsWith("j_home/getCompanyCase")) {
						String dataConfig = ToolsSecret.decode(data);
						// The anonymous TypeToken subclass keeps the generic argument CaseEntity
						// at run time, which a plain PageModel.class could not give Gson.
						Type listType = new TypeToken<PageModel<CaseEntity>>() {
						}.getType();
						PageModel<CaseEntity> pageData = ToolsJson.parseObjecta(dataConfig, listType);
						ComCaseProtocol.this.OnMessageResponse(url, pageData, status);
					}
				}
			} catch (Exception e) {
				NSLog.e(this, e.getMessage());
				// If parsing or decoding throws, listeners still get a null result. A second
				// failure inside OnMessageResponse is only logged.
				try {
					ComCaseProtocol.this.OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};
}
