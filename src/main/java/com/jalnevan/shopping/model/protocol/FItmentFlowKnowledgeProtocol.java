/*
 * Fetches decoration knowledge points: one request gets the header list and another gets a paged
 * list under a chosen introduce id. Both requests share mBeeCallback. The callback parses the
 * wrapper, decodes its data with ToolsSecret and converts it into a PageModel whose item type
 * depends on the url. A missing wrapper or any exception delivers null to OnMessageResponse.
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
import com.jalnevan.shopping.model.entity.FitmentKnoledgeHeaderEntity;
import com.jalnevan.shopping.model.entity.FitmentKnowledgeEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FItmentFlowKnowledgeProtocol extends BaseModel{

	private BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		@SuppressWarnings("unchecked")
		public void callback(String url, String object, AjaxStatus status) {
			try {
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object,BaseEntity.class);
				if (mBaseEntity == null) {
					OnMessageResponse(url, null, status);
				} else {
					String data = mBaseEntity.getData();
					if (ToolsKit.isEmpty(data)) {
						OnMessageResponse(url, mBaseEntity, status);
					} else {
						// The two checks use endsWith and are separate ifs. A url ending in
						// getIntroducePointList does not end in getIntroducePoint, because its
						// last characters are List, so a list reply fires only the second branch.
						if (url.endsWith("j_home/getIntroducePoint")) {
							String dataConfig = ToolsSecret.decode(data);
							Type type = new TypeToken<PageModel<FitmentKnoledgeHeaderEntity>>() {
							}.getType();
							PageModel<FitmentKnoledgeHeaderEntity> homeData = (PageModel<FitmentKnoledgeHeaderEntity>) ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, homeData, status);
						}
						if (url.endsWith("j_home/getIntroducePointList")) {
							String dataConfig = ToolsSecret.decode(data);
							Type type = new TypeToken<PageModel<FitmentKnowledgeEntity>>() {
							}.getType();
							PageModel<FitmentKnowledgeEntity> homeData = (PageModel<FitmentKnowledgeEntity>) ToolsJson.parseObjecta(dataConfig, type);
							OnMessageResponse(url, homeData, status);
						}
					
					}
				}
			} catch (Exception e) {
				// The exception message is logged and the caller is notified with no result.
				NSLog.e(this, e.getMessage());
				try {
					OnMessageResponse(url, null, status);
				} catch (Exception ex) {
					NSLog.e(this, ex.getMessage());
				}
			}
		}
	};
	public FItmentFlowKnowledgeProtocol(Context mContext) {
		super(mContext);
	}
	/*
	 * 1.0   知识要点
	 */
	
	public void appKnoledge() {
		try {
			String url = "j_home/getIntroducePoint";
			// No params map is built for the header request; null is handed to params.
			mBeeCallback.url(url).type(String.class).params(null);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 2.0  知识要点接口   introduceId  id    page
	 */
	public void appKnoledgelist(String id,int page) {
		try {
			String url = "j_home/getIntroducePointList";
			Map<String, Object> params = new HashMap<String, Object>();
			// Appending an empty string turns the id into text, so a null id is sent as the four
			// letters null instead of failing.
			params.put("introduceId", id+"");
			params.put("page", page+"");
			// rows is fixed at 12 and, unlike page and introduceId, stays an Integer in the map.
			// page is converted with page+"", so page 3 becomes "3".
			params.put("rows", 12);
			String str = ToolsKit.getParams(params);
			String paramVal = ToolsSecret.encode(str);
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("params", paramVal);
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
