/*
 * Sends shop-classify, shop listing and goods search requests, and turns each reply into typed
 * entities for the listeners of BaseModel. Each request method builds a parameter map, serializes
 * it with ToolsKit.getParams, encodes it with ToolsSecret.encode and posts it under the single key
 * "params". getCasesList is the exception and posts nothing. All requests reuse the one
 * mBeeCallback field, which is given a new url, type and params right before each aq.ajax call.
 * The callback picks the target entity by the suffix of the request url, so a new endpoint needs
 * both a request method and a matching branch there.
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
import com.jalnevan.shopping.model.entity.MallClassifyDataEntity;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallClassifyProtocol extends BaseModel{
	
	/**
	 * Parses every reply for this class: first the JSON envelope, then the decoded data field,
	 * read as the entity that belongs to the endpoint the url ends with.
	 */
	private final BeeCallback<String> mBeeCallback = new BeeCallback<String>() {
		
		public void callback(String url, String object, AjaxStatus status) {
			
			try{
				
				// A null envelope is reported to listeners as a null result, together with the
				// original status.
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(object,BaseEntity.class);
				if(mBaseEntity==null){
					OnMessageResponse(url, null, status);
					return;
				}
				String data = mBaseEntity .getData();
				// An empty data field leaves nothing to decode, so the envelope itself is
				// delivered instead of a parsed entity.
				if(ToolsKit.isEmpty(data)){
					OnMessageResponse(url, mBaseEntity, status);
					return;
				}
				
				// The three suffix checks are separate ifs with no else, and a url that ends with
				// none of these suffixes reaches no OnMessageResponse call at all.
				if(url.endsWith(ProtocolUrl.SHOPS_CLASS_LIST)){
					
					String dataConfig =ToolsSecret.decode(data);
					// The anonymous TypeToken subclass keeps the generic
					// ArrayList<MallClassifyEntity> type at runtime, which a plain class literal
					// cannot express.
					Type type = new TypeToken<ArrayList<MallClassifyEntity>>(){}.getType();
					List<MallClassifyEntity> homeData = ToolsJson.parseObjecta(dataConfig,type);
					OnMessageResponse(url,homeData, status);
				}
				
				if(url.endsWith(ProtocolUrl.SHOPS_CLASS_LISTDATA)){
					
					String dataConfig =ToolsSecret.decode(data);
					
					MallClassifyDataEntity mClassifyDataEntity = ToolsJson.parseObjecta(dataConfig,MallClassifyDataEntity.class);
					OnMessageResponse(url,mClassifyDataEntity, status);
				}
				
				if(url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)){
					
					String dataConfig =ToolsSecret.decode(data);
					
					// Goods search results come back paged, so the decoded data is read as a
					// PageModel of goods rather than as a bare list.
					Type type = new TypeToken<PageModel<NewGoodsBaseInfoEntity>>(){}.getType();
					PageModel<NewGoodsBaseInfoEntity> homeData = ToolsJson.parseObjecta(dataConfig,type);
					OnMessageResponse(url,homeData, status);
				}
				
			}catch (Exception e) {
				// A decode or parse failure is logged and delivered as null.
				NSLog.e(this,e.getMessage());
				// A throw from OnMessageResponse here is only logged, so the callback itself never
				// lets an exception escape.
				try {
					OnMessageResponse(url, null, status);
				} catch (Exception e1) {
					NSLog.e(this, e1.getMessage());
				}
			}
		}
	};

	public MallClassifyProtocol(Context context) {
		super(context);
	}
	
	

	
	/**
	 * getCasesList:案例类型url. <br/>
	 * 
	 */

	public void getCasesList(){
		try{
			String url = ProtocolUrl.SHOPS_CLASS_LIST;
			// Null params sends the request with no body parameters, and the shared callback now
			// carries this request's url.
			mBeeCallback.url(url).type(String.class).params(null);
			aq.ajax(mBeeCallback);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * getCasesListData:案例类型url-线下分店与线上商城入口 <br/>
	 * 
	 */
	public void getCasesListData(String cid,int pagenum){
		try{
			String url =ProtocolUrl.SHOPS_CLASS_LISTDATA;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", cid);
			params.put("page", pagenum+"");
			// Each page holds 12 rows, and the page number is sent as a string, so a pagenum of 2
			// becomes "2" while rows stays an Integer in the map.
			params.put("rows", 12);
			
			String str =ToolsKit.getParams(params);//字符串未加密
			String paramVal = ToolsSecret.encode(str);//进行加密处理
			HashMap<String,String> postParams= new HashMap<String,String>();
			
			// The server receives only this one encoded field, and the individual keys travel
			// inside it.
			postParams.put("params",paramVal);
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * seekClassList:分店优惠商品搜索 <br/>
	 * 
	 * @param shopid
	 * @param str
	 * @param sid
	 */
	public void seekClassList(String shopid,String str,int sid,int fid,boolean priceAscending,int page){
		try{
			String url = ProtocolUrl.SHOPS_BASE_GOODLIST;  //同一搜索接口
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shopId", shopid);
			// sid chooses which filter key carries str: 100 is goodsName, 110 is brandId, 120 is
			// classId and 130 is modelId. For example, sid 120 with str "7" puts classId=7. Any
			// other sid adds no filter, which leaves only shopId, sort, page and rows.
			switch (sid) {
			case 100:
				params.put("goodsName", str);
				break;
			case 110:
				params.put("brandId",str);
				break;
			case 120:
				params.put("classId", str);
				break;
			case 130:
				params.put("modelId",str);
				break;

			default:
				break;
			}
			// 综合排序：排序数为101 ，销售数排序:102, 价格排序:103 
			switch (fid) {
			case 101:
				params.put("orderCom","desc");
				break;
			case 102:
				params.put("orderSell","desc");
				break;
			case 103:
				if(priceAscending)
				 params.put("orderPrice","asc");
				else
				  params.put("orderPrice", "desc");
				break;
			}
			
			params.put("page", page+"");
			params.put("rows", 12);
			
			String stradd =ToolsKit.getParams(params);//字符串未加密
			String paramVal = ToolsSecret.encode(stradd);//进行加密处理
			HashMap<String,String> postParams= new HashMap<String,String>();
			
			postParams.put("params",paramVal);
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * seekClassSellList:分店优惠列表销量--
	 * 
	 */
	public void seekClassSellList(String shopid,String str,String flag,int sid,int page){
		try{
			String url = ProtocolUrl.SHOPS_BASE_GOODLIST;  //同一搜索接口
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shopId", shopid);
			// This is the same sid-to-key mapping as in seekClassList, so the two switches must be
			// changed together.
			switch (sid) {
			case 100:
				params.put("goodsName", str);
				break;
			case 110:
				params.put("brandId",str);
				break;
			case 120:
				params.put("classId", str);
				break;
			case 130:
				params.put("modelId",str);
				break;

			default:
				break;
			}
			
			// Unlike seekClassList, the sort direction arrives as flag and is sent as is under
			// orderSell, with no check of its value.
			params.put("orderSell",flag);
			
			params.put("page", page+"");
			params.put("rows", 12);
			
			String stradd =ToolsKit.getParams(params);//字符串未加密
			String paramVal = ToolsSecret.encode(stradd);//进行加密处理
			HashMap<String,String> postParams= new HashMap<String,String>();
			
			postParams.put("params",paramVal);
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * seekClassPriceList:分店优惠列表价格--
	 * 
	 */
	public void seekClassPriceList(String shopid,String str,String flag,int sid,int page){
		try{
			String url = ProtocolUrl.SHOPS_BASE_GOODLIST;  //同一搜索接口
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shopId", shopid);
			switch (sid) {
			case 100:
				params.put("goodsName", str);
				break;
			case 110:
				params.put("brandId",str);
				break;
			case 120:
				params.put("classId", str);
				break;
			case 130:
				params.put("modelId",str);
				break;

			default:
				break;
			}
			
			// The request matches seekClassSellList except that flag is sent as orderPrice, so the
			// two differ only in which sort key the server receives.
			params.put("orderPrice",flag);
			
			params.put("page", page+"");
			params.put("rows", 12);
			
			String stradd =ToolsKit.getParams(params);//字符串未加密
			String paramVal = ToolsSecret.encode(stradd);//进行加密处理
			HashMap<String,String> postParams= new HashMap<String,String>();
			
			postParams.put("params",paramVal);
			mBeeCallback.url(url).type(String.class).params(postParams);
			aq.ajax(mBeeCallback);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
