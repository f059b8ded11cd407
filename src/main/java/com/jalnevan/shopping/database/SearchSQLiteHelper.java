/*
 * Keeps a short search history per logged-in user in the local database through one shared
 * instance. getInstance builds the database helper and the instance only on its first call, but it
 * overwrites the static userId on every call, so all methods then act for the user of the last
 * context passed in. saveOrUpdate adds a search and trims the history, findList reads it newest
 * first, and remove and removeOne delete the whole history or one entry.
 */
package com.jalnevan.shopping.database;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.model.entity.SearchListEntity;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class SearchSQLiteHelper {

	private static String userId;

	private static SQLiteDataBaseHelper<SearchListEntity> sqlite;
	
	private static SearchSQLiteHelper  mShopSQLiteHelper;
	
	public static SearchSQLiteHelper getInstance(ActivityFragmentSupport pContext) {
		if (mShopSQLiteHelper == null) {
			sqlite = (SQLiteDataBaseHelper<SearchListEntity>) SQLiteDataBaseHelper
					.getInstance(pContext);
			mShopSQLiteHelper = new SearchSQLiteHelper();
		}
		userId = pContext.getLoginUser();
		return mShopSQLiteHelper;
	}

	/**
	 * 保存或者修改
	 * @param mListEntity
	 */
	public void saveOrUpdate(SearchListEntity mListEntity) {
		// When the user has no rows yet, the entity is stored directly and no trimming is needed,
		// since the user then has a single row.
		List<SearchListEntity> mList = sqlite.findAll(Selector.from(SearchListEntity.class).where("userId",
				"=", userId));
		if (ToolsKit.isEmpty(mList)) {//为空的话直接插入
			mListEntity.setUserId(userId);
			sqlite.saveOrUpdate(mListEntity);
		} else {//判断是否存在此条记录
			// A search whose searchId is already stored for this user is not saved again, but the
			// trimming below still runs.
			List<SearchListEntity> mSearchListEntities = sqlite.findAll(Selector.from(SearchListEntity.class).where("userId", "=", userId).and("searchId", "=", mListEntity.getSearchId()));
			if (ToolsKit.isEmpty(mSearchListEntities)) {
				mListEntity.setUserId(userId);
				sqlite.saveOrUpdate(mListEntity);
			}
			// 只保留最新的10条记录
			List<SearchListEntity> queryList = findList(userId);
			// findList sorts by id descending, so indexes 10 and up are the oldest rows; with 12
			// rows, indexes 10 and 11 are deleted and ten remain.
			for (int i = 0; i < queryList.size(); i++) {
				if (i>9) {
					SearchListEntity searchListEntity = queryList.get(i);
					sqlite.delete(searchListEntity);
				}
			}
		}
	}
	
	/**
	 * 删除当前用户的搜索记录
	 */
	public void remove(){
		List<SearchListEntity> mList = sqlite.findAll(Selector.from(SearchListEntity.class).where("userId",
				"=", userId));
		if (!(ToolsKit.isEmpty(mList))) {
			sqlite.deleteAll(mList);
		}
	}
	
	//删除一条数据
	public void removeOne(SearchListEntity mListEntity){
		// The delete runs only when this query finds a row for the entity's id.
		List<SearchListEntity> mList = sqlite.findAll(Selector.from(SearchListEntity.class).where("userId",
				"=", userId).where("id","=",mListEntity.getId()));
		if (!(ToolsKit.isEmpty(mList))) {
			sqlite.delete(mListEntity);
		}
	}
	
	/**
	 * 根据userId查询记录
	 * 
	 * @param userId
	 * @return
	 */
	public List<SearchListEntity> findList(String userId) {
		// The userId argument is used here, not the static field; orderBy with true sorts by id
		// descending, so the newest rows come first.
		List<SearchListEntity> mList = sqlite.findAll(Selector.from(SearchListEntity.class).where("userId","=",userId).orderBy("id",true));
		return mList;
	}

}
