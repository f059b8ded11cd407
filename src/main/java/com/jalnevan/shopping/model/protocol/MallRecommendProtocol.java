/*
 * Requests a paged list of recommended shop entries and delivers the decoded page to BaseModel
 * listeners. getRecommend encodes the page and a fixed 12-row size into the single "params" field
 * and posts it through the shared mBeeCallback. The callback unwraps the BaseEntity envelope,
 * decodes its data and parses it as a PageModel of MallClassifyEntity.
 */
package com.jalnevan.shopping.model.protocol;

import android.content.Context;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.model.async.BaseModel;
import com.jalnevan.shopping.model.async.BeeCallback;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MallRecommendProtocol  extends BaseModel{
	
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		
		public void callback(String url, String object, AjaxStatus status) {

			try{

				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object,BaseEntity.class);
				// A null envelope is passed on as a null result together with the original status.
				if(mBaseEntity==null){
					OnMessageResponse(url, null, status);
					return;
				}
				String data = mBaseEntity .getData();
				// With empty data there is nothing to decode, so the envelope is delivered as it
				// is.
				if(ToolsKit.isEmpty(data)){
					OnMessageResponse(url, mBaseEntity, status);
					return;
				}

				// Only the SHOPS_RECOMMEND suffix is handled, so any other url gets no response.
				// Parse failures are printed and delivered as null.
				if(url.endsWith(ProtocolUrl.SHOPS_RECOMMEND)){
					String dataConfig =ToolsSecret.decode(data);

					// The TypeToken keeps the generic PageModel<MallClassifyEntity> type so the
					// parser can build the paged entity.
					Type type = new TypeToken<PageModel<MallClassifyEntity>>(){}.getType();
					PageModel<MallClassifyEntity> homeData = ToolsJson.parseObjecta(dataConfig,type); 
					OnMessageResponse(url,homeData, status);

				}

			}catch (Exception e) {
				e.printStackTrace();
				try {
					OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	public MallRecommendProtocol(Context context) {
		super(context);
	}
	
	
	/**
	 * getRecommend:分店推荐. <br/>
	 * 
	 */
	public void getRecommend(int page){
		try{
			String url = ProtocolUrl.SHOPS_RECOMMEND;

			Map<String, Object> params = new HashMap<String, Object>();
			// Here the page is put into the map as an int, whereas the other protocol classes put
			// it in as a string.
			params.put("page",page);
			params.put("rows", 12);

			String str =ToolsKit.getParams(params);//字符串未加密
			String paramVal = ToolsSecret.encode(str);//进行加密处理

			HashMap<String,String> postParams= new HashMap<String,String>();
			postParams.put("params",paramVal);
			// The callback object is shared, so its url and params always belong to the latest
			// getRecommend call.
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
