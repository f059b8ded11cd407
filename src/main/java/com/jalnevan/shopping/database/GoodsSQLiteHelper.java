/*
 * Stores cart goods per logged-in user in the local database, matching rows on the goodId, userId
 * and shopsId columns. getInstance creates the singleton on first use and refreshes the static
 * userId from the current login on every call. It therefore has to be called before the other
 * methods, and again after a login change. updateCheck, updateGoodsCheck, updateGoodsNumber and
 * updateGoodsChangle each write one named column to the rows matching those three columns.
 * saveOrUpdate also moves a shop's rows to the user. All access goes through the shared
 * SQLiteDataBaseHelper.
 */
package com.jalnevan.shopping.database;

import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class GoodsSQLiteHelper {

	private static GoodsSQLiteHelper mShopSQLiteHelper;

	private static SQLiteDataBaseHelper<GoodsBaseInfoEntity> sqlite;
	/**
	 * Overwritten by every getInstance call; methods read this field, except saveOrUpdate and
	 * findListGoods, which take their own userId.
	 */
	private static String userId;

	public static GoodsSQLiteHelper getInstance(ActivityFragmentSupport pContext) {
		if (mShopSQLiteHelper == null) {
			sqlite = (SQLiteDataBaseHelper<GoodsBaseInfoEntity>) SQLiteDataBaseHelper.getInstance(pContext);
			mShopSQLiteHelper = new GoodsSQLiteHelper();
		}
		// Runs even when the instance already exists, so the latest login is picked up.
		userId = pContext.getLoginUser();
		return mShopSQLiteHelper;
	}

	/**
	 * Inserts only when no row matches goods, user and shop; an existing row is left as it is, so
	 * repeat calls neither duplicate it nor change its count.
	 */
	public void savaShop(GoodsBaseInfoEntity shopHome) {

		List<GoodsBaseInfoEntity> shopHomes = sqlite.findAll(Selector.from(GoodsBaseInfoEntity.class).where("goodId", "=", shopHome.getGoodsId())
				.and("userId", "=", userId).and("shopsId", "=", shopHome.getShopsId()));
		if (ToolsKit.isEmpty(shopHomes)) {
			shopHome.setUserId(userId);
			sqlite.saveBindingId(shopHome);
		}
	}

	public void saveOrUpdate(GoodsBaseInfoEntity shopHome, String userId) {
		// 如果车里还没有这个店铺的信息则保存店铺 的 默认信息
		// 获取本地上该购买登录用户的店铺数据
		List<ShopHomeItemEntity> mShopModels = sqlite.findAll(Selector.from(ShopHomeItemEntity.class).where("userId", "=", userId)
				.and("shopId", "=", shopHome.getShopsId()));
		// When this user has no row for the shop, each row stored for that shop is saved again
		// with this userId and isGoShopCar set to 1.
		if (ToolsKit.isEmpty(mShopModels)) {
			List<ShopHomeItemEntity> mShopModelItems = sqlite.findAll(Selector.from(ShopHomeItemEntity.class).where("shopId", "=",
					shopHome.getShopsId()));
			if (!ToolsKit.isEmpty(mShopModelItems)) {
				for (ShopHomeItemEntity shopHomeItemEntity : mShopModelItems) {
					shopHomeItemEntity.setUserId(userId);
					shopHomeItemEntity.setIsGoShopCar(1);
					sqlite.saveOrUpdate(shopHomeItemEntity);
				}
			}
		}
		// This lookup and the writes below use the userId parameter, not the field.
		List<GoodsBaseInfoEntity> shopHomes = sqlite.findAll(Selector.from(GoodsBaseInfoEntity.class).where("goodId", "=", shopHome.getGoodsId())
				.and("userId", "=", userId).and("shopsId", "=", shopHome.getShopsId()));
		// 车里没有制定的店铺和指定商品时直接进行保存
		if (ToolsKit.isEmpty(shopHomes)) {
			shopHome.setUserId(userId);
			sqlite.saveBindingId(shopHome);
		} else {
			// 车里面存在时进行更新购买数量
			GoodsBaseInfoEntity mGoodsBaseInfoEntity = shopHomes.get(0);
			// Copying the stored id makes saveOrUpdate target the existing row instead of adding a
			// second one.
			shopHome.setId(mGoodsBaseInfoEntity.getId());
			shopHome.setUserId(userId);
			sqlite.saveOrUpdate(shopHome);
		}
	}

	public void updateCheck(int isCheck, String goodsId, String shopId) {
		// A fresh entity carries the new flag; only the isCheck column is written to rows matching
		// goods, user and shop.
		GoodsBaseInfoEntity shopHomeItem = new GoodsBaseInfoEntity();
		shopHomeItem.setIsCheck(isCheck);
		shopHomeItem.setGoodsId(goodsId);
		shopHomeItem.setShopsId(shopId);
		shopHomeItem.setUserId(userId);
		sqlite.update(shopHomeItem, WhereBuilder.b("goodId", "=", goodsId).and("userId", "=", userId).and("shopsId", "=", shopId), "isCheck");
	}

	public void updateGoodsCheck(GoodsBaseInfoEntity goodsBase) {
		goodsBase.setUserId(userId);
		sqlite.update(goodsBase, WhereBuilder.b("goodId", "=", goodsBase.getGoodsId()).and("userId", "=", userId).and("shopsId", "=", goodsBase.getShopsId()), "isCheck");
	}

	/**
	 * Sets the flag on each passed entity in memory as well as in the database; an empty list does
	 * nothing.
	 */
	public void updateShopAllGoods(List<GoodsBaseInfoEntity> goodsBases, int isCheck) {
		for (GoodsBaseInfoEntity goodsBaseInfoEntity : goodsBases) {
			goodsBaseInfoEntity.setIsCheck(isCheck);
			updateGoodsCheck(goodsBaseInfoEntity);
		}
	}

	public void updateGoodsNumber(GoodsBaseInfoEntity goodsBase) {
		goodsBase.setUserId(userId);
		// 商品数量
		if(goodsBase.getCount() < 1){
			goodsBase.setCount(1);
		}
		sqlite.update(goodsBase, WhereBuilder.b("goodId", "=", goodsBase.getGoodsId()).and("userId", "=", userId).and("shopsId", "=", goodsBase.getShopsId()), "count");
	}

	public void updateGoodsChangle(GoodsBaseInfoEntity goodsBase, boolean isChange) {
		goodsBase.setChange(isChange);
		// The where clause uses the stored userId; only the isChange column is written.
		sqlite.update(goodsBase, WhereBuilder.b("goodId", "=", goodsBase.getGoodsId()).and("userId", "=", userId).and("shopsId", "=", goodsBase.getShopsId()), "isChange");
	}

	/**
	 * Deletes the row for the entity as given, with no userId filter.
	 */
	public void delete(GoodsBaseInfoEntity goodsBase) {
		sqlite.delete(goodsBase);
	}
	public void deleteAll(List<GoodsBaseInfoEntity> mGoodsBaseInfoEntitys) {
		// Failures are logged and swallowed, so callers get no error.
		try {
			sqlite.deleteAll(mGoodsBaseInfoEntitys);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}

	public List<GoodsBaseInfoEntity> findListGoods(String shopsId, String userId) {
		List<GoodsBaseInfoEntity> shopHomes = sqlite.findAll(Selector.from(GoodsBaseInfoEntity.class).where("shopsId", "=", shopsId).and("userId", "=", userId));
		return shopHomes;
	}

	/**
	 * Loads the stored row and copies isChange, nowPrice and newSellPrice onto it before saving,
	 * so the other stored fields keep their values; nothing happens when no row matches.
	 */
	public void changleListGoods(GoodsBaseInfoEntity goodsBaseInfoEntity) {
		List<GoodsBaseInfoEntity> shopHomes = sqlite.findAll(Selector.from(GoodsBaseInfoEntity.class).where("shopsId", "=", goodsBaseInfoEntity.getShopsId())
				.and("userId", "=", userId).and("goodId", "=", goodsBaseInfoEntity.getGoodsId()));
		if (!ToolsKit.isEmpty(shopHomes)) {
			GoodsBaseInfoEntity mGoodsBaseInfoEntity = shopHomes.get(0);
			mGoodsBaseInfoEntity.setChange(goodsBaseInfoEntity.isChange());
			mGoodsBaseInfoEntity.setNowPrice(goodsBaseInfoEntity.getNowPrice());
			mGoodsBaseInfoEntity.setNewSellPrice(goodsBaseInfoEntity.getNewSellPrice());
			sqlite.saveOrUpdate(mGoodsBaseInfoEntity);
		}
	}

	/**
	 * Returns the first row matching goods, shop and current user, or null for a null argument or
	 * when no row matches.
	 */
	public GoodsBaseInfoEntity findListGoodsById(GoodsBaseInfoEntity shopHome) {
		GoodsBaseInfoEntity entity = null;
		if (shopHome != null) {
			List<GoodsBaseInfoEntity> shopHomes = sqlite.findAll(Selector.from(GoodsBaseInfoEntity.class).where("goodId", "=", shopHome.getGoodsId())
					.and("userId", "=", userId).and("shopsId", "=", shopHome.getShopsId()));
			if (!ToolsKit.isEmpty(shopHomes)) {
				entity = shopHomes.get(0);
			}
		}
		return entity;
	}
}
