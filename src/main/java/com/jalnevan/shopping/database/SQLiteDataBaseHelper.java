/*
 * Wraps a single xUtils DbUtils database, "freemode.db" at version 9 under Constant.DB_DIR_PATH,
 * as a process-wide singleton. Most methods call the matching DbUtils method, log any DbException,
 * and rethrow it as ChannelProgramException. findAll(Selector) is the exception and returns an
 * empty list instead. Transactions and debug logging are switched on at creation. The helper is
 * also the upgrade listener, rebuilding the ShopHomeItemEntity and GoodsBaseInfoEntity tables when
 * the version rises.
 */
package com.jalnevan.shopping.database;

import android.content.Context;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.exception.ChannelProgramException;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The class parameter T is used only by deleteAll(Class<T>); the generic methods declare their own
 * T, which shadows it.
 */
public class SQLiteDataBaseHelper<T> implements DbUtils.DbUpgradeListener {

	private DbUtils dbase;
	/**
	 * Holds the application context from getInstance, passed to every ChannelProgramException.
	 */
	private Context mContext;

	/**
	 * One instance for every caller whatever its T, so GoodsSQLiteHelper casts it to its own type.
	 */
	private static SQLiteDataBaseHelper<?> mSQLiteDataBaseHelper;

	private SQLiteDataBaseHelper(Context pContext) {
		mContext = pContext;
		createDBase(pContext);
	}

	private void createDBase(Context pContext) {

		String path = Constant.DB_DIR_PATH;
		// 创建数据库,db文件数据库目录
		dbase = DbUtils.create(pContext, path, "freemode.db", 9, this);

		// 设置是否开启事务,配置SQLiteDatabase在执行insert、delete、update三个操作时是否开启事务
		dbase.configAllowTransaction(true);
		// 设置是否允许日志输出
		dbase.configDebug(true);
	}

	// 采用单例模式,获取数据库连接
	public static SQLiteDataBaseHelper<?> getInstance(Context pContext) {
		// The first caller's context creates the instance; later calls return it and ignore their
		// context.
		if (mSQLiteDataBaseHelper == null) {
			NSLog.e("--", "2==" + mSQLiteDataBaseHelper);
			// Using the application context keeps the singleton from holding on to an activity.
			mSQLiteDataBaseHelper = new SQLiteDataBaseHelper<>(pContext.getApplicationContext());
		}
		NSLog.e("--", "2==" + mSQLiteDataBaseHelper);
		return mSQLiteDataBaseHelper;
	}

	// 获取实体对象类
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) {
		// Errors yield an empty list rather than an exception, so callers see no rows.
		List<T> list = null;
		try {
			return list = (List<T>) dbase.findAll(selector);
		} catch (DbException e) {
			NSLog.e(this, e.getMessage());
			list = new ArrayList<T>();
		}
		return list;
	}

	// 获取实体对象类
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Class<T> entityType) {
		try {
			return (List<T>) dbase.findAll(Selector.from(entityType));
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public List<DbModel> findDbModelAll(DbModelSelector selector) {
		try {
			return dbase.findDbModelAll(selector);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public long count(Class<?> entityType) {
		try {
			return dbase.count(entityType);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T findById(Class<T> entityType, Object idValue) {
		try {
			return (T) dbase.findById(entityType, idValue);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	/**
	 * Writes only the named columns of the entity, to the rows matched by whereBuilder.
	 */
	public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) {
		try {
			dbase.update(entity, whereBuilder, updateColumnNames);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void update(Object entity, String... updateColumnNames) {
		try {
			dbase.update(entity, updateColumnNames);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void deleteAll(List<?> entities) {
		try {
			dbase.deleteAll(entities);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void delete(Object entity) {
		try {
			dbase.delete(entity);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	/**
	 * Clears every row of the given entity's table.
	 */
	public void deleteAll(Class<T> clazz) {
		try {
			dbase.deleteAll(clazz);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void saveBindingIdAll(List<?> entities) {
		try {
			dbase.saveBindingIdAll(entities);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public boolean saveBindingId(Object entity) {
		try {
			return dbase.saveBindingId(entity);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void save(Object entity) {
		try {
			dbase.save(entity);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void saveAll(List<?> entities) {
		try {
			dbase.saveAll(entities);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void saveOrUpdate(Object entity) {
		try {
			dbase.saveOrUpdate(entity);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void saveOrUpdateAll(List<?> entities) {
		try {
			dbase.saveOrUpdateAll(entities);
		} catch (DbException e) {
			// 错误打印
			NSLog.e(this, e.getMessage());
			throw new ChannelProgramException(mContext, e);
		}
	}

	public void close() {
		dbase.close();
	}

	public void open() {
		// Reopens only when the underlying SQLiteDatabase is closed, so calling it on an open
		// database does nothing.
		if (!dbase.getDatabase().isOpen()) {
			dbase.open();
		}
	}

	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		// Only a rising version acts: both tables are dropped and recreated empty, so stored shop
		// and goods rows are lost.
		if (newVersion > oldVersion) {
			try {
				db.dropTable(ShopHomeItemEntity.class);
				db.dropTable(GoodsBaseInfoEntity.class);
				db.createTableIfNotExist(ShopHomeItemEntity.class);
				db.createTableIfNotExist(GoodsBaseInfoEntity.class);
			} catch (DbException e) {
				// Schema errors here are rethrown without being logged first.
				throw new ChannelProgramException(mContext, e);
			}
		}
	}

}
