/*
 * Fetches renovation-flow data for a house or a user and hands the parsed result to BaseModel
 * listeners. Both request methods encode their parameter map into one "params" post field and send
 * it through the shared mBeeCallback. The callback unwraps the BaseEntity envelope, then decodes
 * data and parses it in one of two ways. If the url ends with one literal path it becomes a paged
 * DesignerProduction list, and with the other it becomes a plain list of UserDecortedFlowEntity.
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
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpLoadProcessProtocol extends BaseModel{
	
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		
		public void callback(String url, String object, AjaxStatus status) {

			try{

				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object,BaseEntity.class);
				// A null envelope becomes a null result, and the status is passed through.
				if(mBaseEntity==null){
					OnMessageResponse(url, null, status);
					return;
				}
				String data = mBaseEntity.getData();

				// Empty data delivers the envelope itself instead of a parsed entity.
				if(ToolsKit.isEmpty(data)){
					OnMessageResponse(url, mBaseEntity, status);
					return;
				}

				// The match is on a literal path rather than a ProtocolUrl constant, so this
				// branch runs only when the request url ends with exactly
				// "j_executive/getMyHouseFlow". A url that matches neither branch gets no
				// OnMessageResponse call.
				if(url.endsWith("j_executive/getMyHouseFlow")){//案例数据
					String dataConfig =ToolsSecret.decode(data);
					Type type = new TypeToken<PageModel<DesignerProduction>>(){}.getType();
					PageModel<DesignerProduction> homeData = ToolsJson.parseObjecta(dataConfig,type);
					OnMessageResponse(url,homeData, status);
				}
				if(url.endsWith("j_executive/getHouseAllFlowDetail")){//全部流程
					String dataConfig =ToolsSecret.decode(data);
					// This endpoint is not paged, so the data is read as a bare List rather than a
					// PageModel.
					Type type = new TypeToken<List<UserDecortedFlowEntity>>(){}.getType();
					
					List<UserDecortedFlowEntity> homeData = ToolsJson.parseObjecta(dataConfig,type);
					OnMessageResponse(url,homeData, status);
				}

			}catch (Exception e) {
				e .printStackTrace();
				// If delivering null also throws, the second exception is only printed.
				try {
					OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	public UpLoadProcessProtocol(Context context) {
		
		super(context);
	}

	/**
	 * getDecortedPlan: 读取装修流程分页数据<br/>
	 * 
	 * @param cateId --fromType
	 * @param userId --不为空时按用户查询，否则按executiveId查询
	 * @param executiveId
	 * @param executiveType
	 * @param page
	 */
	public void getDecortedPlan(String cateId,String userId,String executiveId,int executiveType,int page){
		try{

			String url = ProtocolUrl.APP_EXECUTIVE_MYHOUSEFLOW;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("fromType", cateId);
			// A non-empty userId selects the user query, and executiveId is then not sent. An
			// empty userId sends executiveId instead. A null userId throws here, and the catch
			// prints it, so no request is made.
			if(!userId.equals("") ){
				params.put("userId", userId);
			}else{
				params.put("executiveId",executiveId);
			}
			// executiveType is sent as a string, while page stays an int with 12 rows per page.
			params.put("executiveType",executiveType+"");
			
			params.put("page", page);
			params.put("rows", 12);

			String str =ToolsKit.getParams(params);//字符串未加密
			String paramVal = ToolsSecret.encode(str);//进行加密处理

			HashMap<String,String> postParams= new HashMap<String,String>();
			postParams.put("params",paramVal);

			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * getDecortedAllPlan:全部流程
	 * 
	 * @param houseId
	 */
	public void getDecortedAllPlan(String houseId){
		try{

			// This url is the same literal the callback checks, so the reply reaches the
			// UserDecortedFlowEntity branch.
			String url = "j_executive/getHouseAllFlowDetail";

			
			Map<String, Object> params = new HashMap<String, Object>();
			// houseId is the only parameter, and no paging values are sent.
			params.put("houseId", houseId);

			String str =ToolsKit.getParams(params);//字符串未加密
			String paramVal = ToolsSecret.encode(str);//进行加密处理

			HashMap<String,String> postParams= new HashMap<String,String>();
			postParams.put("params",paramVal);

			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
}
