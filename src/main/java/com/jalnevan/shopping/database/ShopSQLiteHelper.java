/*
 * Keeps the shops in a user's shopping cart and their check state in the local database, and
 * passes shop-level check changes on to the goods helper. getInstance builds the database helper,
 * this instance and the GoodsSQLiteHelper only on its first call, but overwrites the static userId
 * on each call, so queries and updates then filter on the user of the last context passed in. Rows
 * are matched by shopId plus userId, with the shop id taken from the entity's id. updateState
 * moves cart rows saved with a null userId to the current user after login.
 */
package com.jalnevan.shopping.database;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class ShopSQLiteHelper {

	private static String userId;

	private static SQLiteDataBaseHelper<ShopHomeItemEntity> sqlite;
	
	private static ShopSQLiteHelper  mShopSQLiteHelper;
	
	public static GoodsSQLiteHelper mGoodsSQLiteHelper;

	public static ShopSQLiteHelper getInstance(ActivityFragmentSupport pContext) {
		if (mShopSQLiteHelper == null) {
			sqlite = (SQLiteDataBaseHelper<ShopHomeItemEntity>) SQLiteDataBaseHelper
					.getInstance(pContext);
			mShopSQLiteHelper = new ShopSQLiteHelper();
			mGoodsSQLiteHelper = GoodsSQLiteHelper.getInstance(pContext);
		}
		userId = pContext.getLoginUser();
		return mShopSQLiteHelper;
	}

	/**
	 * 打开数据库
	 */
	public void open(){
		//打开数据库
		sqlite.open();
	}
	
	/**
	 * 关闭数据库
	 */
	public void close(){
		sqlite.close();
	}
	
	/**
	 * 用户的商铺加入购物车表中
	 * 
	 * @param shopHome
	 */
	public void savaShop(ShopHomeItemEntity shopHome) {
		// The user id is set before the lookup and the save, so a new row belongs to the current
		// user; if a row for this shop and user already exists, nothing is written.
		shopHome.setUserId(userId);
		List<ShopHomeItemEntity> shopHomes = sqlite.findAll(Selector.from(ShopHomeItemEntity.class).where("shopId", "=", shopHome.getId()).and("userId","=",userId));
		if (ToolsKit.isEmpty(shopHomes)) {//这家商铺还没有加入购物车
			sqlite.saveBindingId(shopHome);
		} 
	}

	/**
	 * 更改商店是否加入购物车
	 * 
	 * @param goShopCar
	 * @param shopId
	 * @param userId
	 */
	public void updateGoShopCar(int goShopCar,String shopId,String userId) {
		// Only the isGoShopCar column is written, so the entity just carries that value, and the
		// userId parameter, not the static field, selects the row.
		ShopHomeItemEntity shopHomeItem = new ShopHomeItemEntity();
		shopHomeItem.setId(shopId);
		shopHomeItem.setIsGoShopCar(goShopCar);
		sqlite.update(shopHomeItem,WhereBuilder.b("shopId", "=", shopId).and("userId", "=", userId), "isGoShopCar");
	}

	/**
	 * 设置店铺商品的全选
	 * 
	 * @param isCheck
	 * @param shopId
	 */
	public void updateCheck(int isCheck,String shopId) {
		ShopHomeItemEntity shopHomeItem = new ShopHomeItemEntity();
		shopHomeItem.setId(shopId);
		shopHomeItem.setIsCheck(isCheck);
		sqlite.update(shopHomeItem,WhereBuilder.b("shopId", "=", shopId).and("userId", "=", userId), "isCheck");
		// After the shop row changes, every goods row of that shop and user gets the same check
		// value through the goods helper, which keeps shop and goods in step.
		List<GoodsBaseInfoEntity> mGoodsBaseInfos = mGoodsSQLiteHelper.findListGoods(shopId,userId);
		mGoodsSQLiteHelper.updateShopAllGoods(mGoodsBaseInfos,isCheck);
	}
	
	/**
	 * 更新店铺选中状态
	 * @param shopHomeItem
	 */
	public void updateShopCheck(ShopHomeItemEntity shopHomeItem){
		sqlite.update(shopHomeItem,WhereBuilder.b("shopId", "=", shopHomeItem.getId()).and("userId", "=", userId), "isCheck");
	}
	
	/**
	 * 设置店铺商品的选中状态
	 * @param shopHome
	 * @param mGoodsBaseInfos
	 * @param isCheck
	 */
	public void updateShopCheck(ShopHomeItemEntity shopHome,List<GoodsBaseInfoEntity> mGoodsBaseInfos,int isCheck){
		// A null shop skips the whole update, including the goods list; otherwise the goods are
		// written one by one with the new value set on each.
		if (shopHome != null) {
			shopHome.setIsCheck(isCheck);
			sqlite.update(shopHome,WhereBuilder.b("shopId", "=", shopHome.getId()).and("userId", "=", userId), "isCheck");
			for (GoodsBaseInfoEntity goodsItemEntity : mGoodsBaseInfos) {
				goodsItemEntity.setIsCheck(isCheck);
				mGoodsSQLiteHelper.updateGoodsCheck(goodsItemEntity);
			}
		}
	}

	/**
	 * 删除店铺数据
	 * @param shopHome 
	 */
	public void delete(ShopHomeItemEntity shopHome){
		sqlite.delete(shopHome);
	}
	
	/**
	 * 找到购物车的商店
	 * @param goShopCar
	 * @return
	 */
	public List<ShopHomeItemEntity> findListShop(int goShopCar){
		// Filtering on both columns keeps other users' rows and guest rows out of the result.
		List<ShopHomeItemEntity> shopHomes = sqlite.findAll(Selector.from(ShopHomeItemEntity.class).where("isGoShopCar", "=", goShopCar).and("userId","=",userId));
		return shopHomes;
	}
	
	public void orderDoneAndDelete(){
	}
	
	/*
	 * 用户为空的记录属于游客，登录后归到当前用户
	 */
	public void updateState(){
		// Only cart rows with isGoShopCar 1 and no user are read; each is then written back with
		// the current userId.
		List<ShopHomeItemEntity> shopHomes = sqlite.findAll(Selector.from(ShopHomeItemEntity.class).where("isGoShopCar", "=", 1).and("userId","=",null));
		for (ShopHomeItemEntity shopHomeItemEntity : shopHomes) {
			shopHomeItemEntity.setUserId(userId);
			String shopid = shopHomeItemEntity.getId();
			// The update matches on shopId and a null userId, so only the guest rows of that shop
			// get the current userId.
			sqlite.update(shopHomeItemEntity,WhereBuilder.b("shopId", "=", shopid).and("userId", "=", null),"userId");
		}
	}
	
}
