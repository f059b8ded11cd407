/*
 * Stores goods properties in a local SQLite table through a shared SQLiteDataBaseHelper, built
 * from xUtils Selector and WhereBuilder queries. For each goods item the rows form a tree:
 * top-level properties have pid "0", each child's pid is its parent's id, and a row is found by
 * the pair goodsId and id. The save methods insert a row only when that pair is absent, or insert
 * or update it and then walk down chairList. The find methods rebuild the tree, or pick children
 * whose state is 1 and add up their prices. getInstance must be called before anything else,
 * because it sets the static database handle that every other method uses.
 */
package com.jalnevan.shopping.database;

import android.content.Context;

import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.model.entity.GoodsPropertyEntity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class GoodsPropertySQLiteHelper {

	private static GoodsPropertySQLiteHelper mShopSQLiteHelper;
	private static SQLiteDataBaseHelper<GoodsPropertyEntity> sqlite;

	/**
	 * Only the first call's context creates the shared helper; later calls return the same
	 * instance and ignore their context.
	 */
	public static GoodsPropertySQLiteHelper getInstance(Context pContext) {
		if (mShopSQLiteHelper == null) {
			sqlite = (SQLiteDataBaseHelper<GoodsPropertyEntity>) SQLiteDataBaseHelper.getInstance(pContext);
			mShopSQLiteHelper = new GoodsPropertySQLiteHelper();
		}
		return mShopSQLiteHelper;
	}

	public void savaGoodsProperty(GoodsPropertyEntity goodsPropertyEntity) {
		sqlite.saveBindingId(goodsPropertyEntity);

	}

	public void saveOrUpdate(GoodsPropertyEntity goodsPropertyEntity) {
		sqlite.saveOrUpdate(goodsPropertyEntity);
	}

	/**
	 * A null or empty list does nothing. Each entity is inserted only if no row has the same
	 * goodsId and id, and rows that already exist are left unchanged. Its chairList children are
	 * not saved here.
	 */
	public void savaAllGoodsProperty(List<GoodsPropertyEntity> goodsPropertyEntitys) {
		if (!ToolsKit.isEmpty(goodsPropertyEntitys)) {
			for (GoodsPropertyEntity goodsPropertyEntity : goodsPropertyEntitys) {
				List<GoodsPropertyEntity> goodsPropertys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
						.where("goodsId", "=", goodsPropertyEntity.getGoodsId())
						.and("id", "=", goodsPropertyEntity.getId()));
				if (ToolsKit.isEmpty(goodsPropertys)) {
					savaGoodsProperty(goodsPropertyEntity);
				}
			}
		}
	}

	/**
	 * Inserts the property if its goodsId and id pair is new, otherwise updates it. In both cases
	 * it then recurses into chairList, so the whole subtree is written, one level of recursion per
	 * level of the tree.
	 */
	public void savaPropertyChairList(GoodsPropertyEntity goodsPropertyEntity) {
		List<GoodsPropertyEntity> goodsPropertys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
				.where("goodsId", "=", goodsPropertyEntity.getGoodsId())
				.and("id", "=", goodsPropertyEntity.getId()));
		if (ToolsKit.isEmpty(goodsPropertys)) {
			sqlite.saveBindingId(goodsPropertyEntity);
			List<GoodsPropertyEntity> goodsPropertyEntitys = goodsPropertyEntity.getChairList();
			if (!ToolsKit.isEmpty(goodsPropertyEntitys)) {
				for (GoodsPropertyEntity goodsProperty : goodsPropertyEntitys) {
					savaPropertyChairList(goodsProperty);
				}
			}
		} else {
			sqlite.saveOrUpdate(goodsPropertyEntity);
			List<GoodsPropertyEntity> goodsPropertyEntitys = goodsPropertyEntity.getChairList();
			if (!ToolsKit.isEmpty(goodsPropertyEntitys)) {
				for (GoodsPropertyEntity goodsProperty : goodsPropertyEntitys) {
					savaPropertyChairList(goodsProperty);
				}
			}
		}
	}

	/**
	 * Loads the rows whose parent is goodsProId, then fills each row's chairList by calling itself
	 * with that row's id. Passing "0" returns the full tree, for example top-level A and B, with
	 * A's chairList holding A1 and A2, and so on down to rows with no children.
	 */
	public List<GoodsPropertyEntity> findAllGoodsProperty(String goodsId, String goodsProId) {
		List<GoodsPropertyEntity> goodsPropertyEntitys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
				.where("goodsId", "=", goodsId).and("pid", "=", goodsProId));
		for (GoodsPropertyEntity goodsPropertyEntity : goodsPropertyEntitys) {
			List<GoodsPropertyEntity> propertyEntitys = findAllGoodsProperty(goodsId, goodsPropertyEntity.getId());
			goodsPropertyEntity.setChairList(propertyEntitys);
		}
		return goodsPropertyEntitys;
	}

	/**
	 * Returns the first top-level row whose state is anything other than 1, or null when there are
	 * no top-level rows or all of them have state 1.
	 */
	public GoodsPropertyEntity findAllGoodsProperty(String goodsId) {
		List<GoodsPropertyEntity> goodsPropertyEntitys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
				.where("goodsId", "=", goodsId).and("pid", "=", "0"));
		if (!ToolsKit.isEmpty(goodsPropertyEntitys)) {
			// first top-level property whose state is not 1
			for (GoodsPropertyEntity goodsPropertyEntity : goodsPropertyEntitys) {
				if (goodsPropertyEntity.getState() != 1) {
					return goodsPropertyEntity;
				}
			}
		}
		return null;
	}

	public GoodsPropertyEntity findPropertyByGoodsIdOrPid(String goodsId, String id, String goodsProId) {
		List<GoodsPropertyEntity> goodsPropertyEntitys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
				.where("goodsId", "=", goodsId).and("pid", "=", goodsProId).and("id", "=", id));
		// Returns the first match when several rows share the same goodsId, pid and id, and null
		// when none match.
		return ToolsKit.isEmpty(goodsPropertyEntitys) ? null : goodsPropertyEntitys.get(0);
	}

	/**
	 * Forces the entity to top level (pid "0") before matching. If a stored top-level row with the
	 * same goodsId and id exists, the state becomes 1 when any of that stored row's children has
	 * state 1, otherwise -1, and the row is updated. If no such row exists, it is inserted with
	 * state -1. The children checked are the stored ones, not the entity's own chairList.
	 */
	public void propertyByGoodsId(GoodsPropertyEntity mGoodsPropertyEntity) {
		mGoodsPropertyEntity.setPid("0");
		boolean isProperty = false;
		List<GoodsPropertyEntity> goodsPropertyEntitys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
				.where("goodsId", "=", mGoodsPropertyEntity.getGoodsId()).and("pid", "=", "0")
				.and("id", "=", mGoodsPropertyEntity.getId()));
		if (!ToolsKit.isEmpty(goodsPropertyEntitys)) {
			GoodsPropertyEntity goodsPropertyEntity = goodsPropertyEntitys.get(0);
			isProperty = findByPid(goodsPropertyEntity);
			if (!isProperty) {
				mGoodsPropertyEntity.setState(-1);
				sqlite.saveOrUpdate(mGoodsPropertyEntity);
			} else {
				mGoodsPropertyEntity.setState(1);
				sqlite.saveOrUpdate(mGoodsPropertyEntity);
			}
		} else {
			mGoodsPropertyEntity.setState(-1);
			sqlite.save(mGoodsPropertyEntity);
		}
	}

	/**
	 * True at the first child with state 1. The query filters by goodsId.
	 */
	private boolean findByPid(GoodsPropertyEntity goodsPropertyEntity) {
		boolean isProperty = false;
		List<GoodsPropertyEntity> goods = sqlite.findAll(Selector.from(GoodsPropertyEntity.class).where("pid", "=",
				goodsPropertyEntity.getId()).and("goodsId", "=", goodsPropertyEntity.getGoodsId()));
		if (!ToolsKit.isEmpty(goods)) {
			for (GoodsPropertyEntity goodsProperty : goods) {
				if (goodsProperty.getState() == 1) {
					isProperty = true;
					return isProperty;
				}
			}

		}
		return isProperty;
	}

	/**
	 * Writes only the state column, first to the row itself and then to all its direct children
	 * (rows whose pid equals its id). For example, setting state 1 on A also marks A1 and A2 but
	 * not their children.
	 */
	public void updateGoodsPropertyState(GoodsPropertyEntity mGoodsPropertyEntity, int state) {
		mGoodsPropertyEntity.setState(state);
		sqlite.update(
				mGoodsPropertyEntity,
				WhereBuilder.b("goodsId", "=", mGoodsPropertyEntity.getGoodsId()).and("id", "=",
						mGoodsPropertyEntity.getId()), "state");
		sqlite.update(mGoodsPropertyEntity,
				WhereBuilder.b("goodsId", "=", mGoodsPropertyEntity.getGoodsId()).and("pid", "=", mGoodsPropertyEntity.getId()),
				"state");
	}

	/**
	 * Writes the entity's current in-memory state to the row matched by the given pid and id, not
	 * by the entity's own pid and id, so the caller must set that state beforehand.
	 */
	public void updateGoodsPropertyState(GoodsPropertyEntity mGoodsPropertyEntity, String goodsProId, String id) {
		sqlite.update(
				mGoodsPropertyEntity,
				WhereBuilder.b("goodsId", "=", mGoodsPropertyEntity.getGoodsId()).and("pid", "=", goodsProId).and("id", "=", id),
				"state");
	}

	/**
	 * For each top-level property, adds the price of its first child with state 1; groups with no
	 * such child add nothing. For example, groups Color and Size with selected children priced 10
	 * and 5 give 15, and no top-level rows give 0. The argument is matched against the goodsId
	 * column.
	 */
	public double findPropertyPrice(String goodsProId) {
		double totalDouble = 0d;
		List<GoodsPropertyEntity> goodsPropertyEntitys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
				.where("goodsId", "=", goodsProId).and("pid", "=", "0"));
		if (!ToolsKit.isEmpty(goodsPropertyEntitys)) {
			for (GoodsPropertyEntity goodsPropertyEntity : goodsPropertyEntitys) {
				List<GoodsPropertyEntity> goodsPropers = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
						.where("goodsId", "=", goodsProId).and("pid", "=", goodsPropertyEntity.getId())
						.and("state", "=", 1));

				if (!ToolsKit.isEmpty(goodsPropers)) {
					GoodsPropertyEntity mGoodsProperty = goodsPropers.get(0);
					double price = mGoodsProperty.getPropertyPrice();
					totalDouble += price;
				}
			}
			return totalDouble;
		}

		return totalDouble;
	}

	/**
	 * Uses the same selection as findPropertyListPrice's price sum, but returns the top-level rows
	 * themselves. Each row's chairList is replaced by a one-element list holding its first child
	 * with state 1, and groups with no such child are left out.
	 */
	public List<GoodsPropertyEntity> findPropertyListPrice(String goodsProId) {

		List<GoodsPropertyEntity> goodsPropertyEntitys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
				.where("goodsId", "=", goodsProId).and("pid", "=", "0"));
		List<GoodsPropertyEntity> goodsPropertys = new ArrayList<GoodsPropertyEntity>();
		if (!ToolsKit.isEmpty(goodsPropertyEntitys)) {
			for (GoodsPropertyEntity goodsPropertyEntity : goodsPropertyEntitys) {
				List<GoodsPropertyEntity> goodsPropers = sqlite.findAll(Selector.from(GoodsPropertyEntity.class)
						.where("goodsId", "=", goodsProId).and("pid", "=", goodsPropertyEntity.getId())
						.and("state", "=", 1));
				List<GoodsPropertyEntity> goodsChirlPropertys = new ArrayList<GoodsPropertyEntity>();
				if (!ToolsKit.isEmpty(goodsPropers)) {
					GoodsPropertyEntity mGoodsProperty = goodsPropers.get(0);
					goodsChirlPropertys.add(mGoodsProperty);
					goodsPropertyEntity.setChairList(goodsChirlPropertys);
					goodsPropertys.add(goodsPropertyEntity);
				}
			}
		}
		return goodsPropertys;
	}

	/**
	 * Matches on goodsId and id. It copies only the name and price fields onto the first match and
	 * writes it back to that goods item's row; no match does nothing.
	 */
	public void changleGoodsProperty(GoodsPropertyEntity mGoodsPropertyEntity) {

		List<GoodsPropertyEntity> goodsPropertyEntitys = sqlite.findAll(Selector.from(GoodsPropertyEntity.class).where(
				"id", "=", mGoodsPropertyEntity.getId()).and("goodsId", "=", mGoodsPropertyEntity.getGoodsId()));
		if (!ToolsKit.isEmpty(goodsPropertyEntitys)) {
			GoodsPropertyEntity mGoodsProperty = goodsPropertyEntitys.get(0);

			mGoodsProperty.setNameChange(mGoodsPropertyEntity.isNameChange());
			mGoodsProperty.setNewPropertyName(mGoodsPropertyEntity.getNewPropertyName());
			mGoodsProperty.setPropertyName(mGoodsPropertyEntity.getPropertyName());
			mGoodsProperty.setPriceChange(mGoodsPropertyEntity.isPriceChange());
			mGoodsProperty.setNewPropertyPrice(mGoodsPropertyEntity.getNewPropertyPrice());
			mGoodsProperty.setPropertyPrice(mGoodsPropertyEntity.getPropertyPrice());
			sqlite.update(mGoodsProperty, WhereBuilder.b("goodsId", "=", mGoodsProperty.getGoodsId()).and("id", "=", mGoodsProperty.getId()));
		}
	}

	/**
	 * Any exception from the delete is logged with its message and swallowed, so the caller gets
	 * no signal that it failed.
	 */
	public void delete(GoodsPropertyEntity mGoodsPropertyEntity) {
		try {
			sqlite.delete(mGoodsPropertyEntity);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}

	}

	/**
	 * Same handling as delete: a failure for the whole list is logged and swallowed rather than
	 * passed to the caller.
	 */
	public void deleteAll(List<GoodsPropertyEntity> mGoodsPropertyEntitys) {
		try {
			sqlite.delete(mGoodsPropertyEntitys);
		} catch (Exception e) {
			NSLog.e(this, e.getMessage());
		}
	}
}
