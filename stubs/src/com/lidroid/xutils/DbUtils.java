/*
 * Stand-in for xUtils' DbUtils (not served by any registry): a small ORM on Android's SQLite.
 * Entities map to tables as TableInfo says; a table is created the first time its class is used.
 * Values always go in as bind arguments. create opens (or makes) dbDir/dbName and, when the file
 * already has another version, calls the DbUpgradeListener before storing the new version. With
 * configAllowTransaction(true) every write runs in a transaction; with configDebug(true) the SQL is
 * logged. SQLite errors come out as DbException. delete given a List deletes each of its entities.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private interface Work {
		void run() throws DbException;
	}

	private final File file;
	private SQLiteDatabase database;
	private boolean allowTransaction;
	private boolean debug;
	private final Set<String> createdTables = new HashSet<String>();

	private DbUtils(File file) {
		this.file = file;
		open();
	}

	/** dbDir null means the app's usual database folder; a relative dbDir is under the app's files folder. */
	public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		File file;
		if (dbDir == null) {
			file = context.getDatabasePath(dbName);
		} else if (new File(dbDir).isAbsolute()) {
			file = new File(dbDir, dbName);
		} else {
			file = new File(new File(context.getFilesDir(), dbDir), dbName);
		}
		file.getParentFile().mkdirs();
		DbUtils db = new DbUtils(file);
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			// When the stored version differs and no listener is given, the tables here stay as
			// they are and only the new version is written. xUtils instead drops every table in
			// that case.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void open() {
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public void close() {
		database.close();
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		TableInfo table = TableInfo.get(entityType);
		if (!createdTables.contains(table.getName())) {
			execSql(table.createTableSql());
			createdTables.add(table.getName());
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		TableInfo table = TableInfo.get(entityType);
		execSql("DROP TABLE IF EXISTS " + TableInfo.quote(table.getName()));
		createdTables.remove(table.getName());
	}

	public void save(final Object entity) throws DbException {
		inTransaction(() -> insert(entity));
	}

	/** Inserts the entity and sets its autoincremented key; true when a row was inserted. */
	public boolean saveBindingId(final Object entity) throws DbException {
		final boolean[] saved = new boolean[1];
		inTransaction(() -> saved[0] = insert(entity));
		return saved[0];
	}

	public void saveAll(final List<?> entities) throws DbException {
		inTransaction(() -> {
			for (Object entity : entities) {
				insert(entity);
			}
		});
	}

	public void saveBindingIdAll(List<?> entities) throws DbException {
		saveAll(entities);
	}

	/** Updates the row with the entity's key when there is one, else inserts the entity. */
	public void saveOrUpdate(final Object entity) throws DbException {
		inTransaction(() -> saveOrUpdateOne(entity));
	}

	public void saveOrUpdateAll(final List<?> entities) throws DbException {
		inTransaction(() -> {
			for (Object entity : entities) {
				saveOrUpdateOne(entity);
			}
		});
	}

	/** Writes the named columns (all but the key when none is named) to the row with the entity's key. */
	public void update(final Object entity, final String... updateColumnNames) throws DbException {
		final TableInfo table = table(entity.getClass());
		inTransaction(() -> {
			String[] idArgs = idArgs(table, entity);
			update(table, table.updateValues(entity, updateColumnNames), idWhere(table), idArgs);
		});
	}

	/** Writes the named columns (all but the key when none is named) to every row the builder matches. */
	public void update(final Object entity, final WhereBuilder whereBuilder, final String... updateColumnNames)
			throws DbException {
		final TableInfo table = table(entity.getClass());
		inTransaction(() -> update(table, table.updateValues(entity, updateColumnNames),
				whereBuilder == null ? null : whereBuilder.toString(),
				whereBuilder == null ? null : whereBuilder.getBindArgs()));
	}

	public void delete(final Object entity) throws DbException {
		if (entity instanceof List) {
			deleteAll((List<?>) entity);
			return;
		}
		inTransaction(() -> deleteOne(entity));
	}

	public void deleteAll(final List<?> entities) throws DbException {
		inTransaction(() -> {
			for (Object entity : entities) {
				deleteOne(entity);
			}
		});
	}

	public void deleteAll(final Class<?> entityType) throws DbException {
		final TableInfo table = table(entityType);
		inTransaction(() -> delete(table, null, null));
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		TableInfo table = table(entityType);
		if (table.getIdColumn() == null) {
			throw new DbException("table " + table.getName() + " has no key");
		}
		List<T> found = query(entityType, "SELECT * FROM " + TableInfo.quote(table.getName()) + " WHERE "
				+ idWhere(table) + " LIMIT 1", new String[] { TableInfo.toBindArg(idValue) });
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * A missing table is created here, and the query then gives an empty list. xUtils returns null
	 * from findAll without creating the table.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> entityType = (Class<T>) selector.getEntityType();
		table(entityType);
		return query(entityType, selector.toString(), selector.getBindArgs());
	}

	/**
	 * A missing table is created here before the count, which then gives 0. xUtils returns 0
	 * without creating the table.
	 */
	public long count(Class<?> entityType) throws DbException {
		TableInfo table = table(entityType);
		String sql = "SELECT COUNT(*) FROM " + TableInfo.quote(table.getName());
		debug(sql);
		try (Cursor cursor = database.rawQuery(sql, null)) {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
		table(selector.getEntityType());
		String sql = selector.toString();
		debug(sql);
		List<DbModel> models = new ArrayList<DbModel>();
		try (Cursor cursor = database.rawQuery(sql, selector.getBindArgs())) {
			while (cursor.moveToNext()) {
				Map<String, String> values = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					values.put(cursor.getColumnName(i), cursor.getString(i));
				}
				models.add(new DbModel(values));
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		return models;
	}

	private TableInfo table(Class<?> entityType) throws DbException {
		createTableIfNotExist(entityType);
		return TableInfo.get(entityType);
	}

	private boolean insert(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		ContentValues values = table.insertValues(entity);
		debug("INSERT INTO " + table.getName() + " " + values);
		long rowId;
		try {
			rowId = database.insertOrThrow(TableInfo.quote(table.getName()), null, values);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		if (table.getIdColumn() != null) {
			table.bindId(entity, rowId);
		}
		return rowId != -1;
	}

	private void saveOrUpdateOne(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		if (table.getIdColumn() != null && !table.isIdEmpty(entity)) {
			String[] idArgs = idArgs(table, entity);
			String sql = "SELECT COUNT(*) FROM " + TableInfo.quote(table.getName()) + " WHERE " + idWhere(table);
			debug(sql);
			long rows;
			try (Cursor cursor = database.rawQuery(sql, idArgs)) {
				rows = cursor.moveToFirst() ? cursor.getLong(0) : 0;
			} catch (RuntimeException e) {
				throw new DbException(e);
			}
			if (rows > 0) {
				update(table, table.updateValues(entity), idWhere(table), idArgs);
				return;
			}
		}
		insert(entity);
	}

	private void deleteOne(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		delete(table, idWhere(table), idArgs(table, entity));
	}

	private void update(TableInfo table, ContentValues values, String where, String[] whereArgs) throws DbException {
		debug("UPDATE " + table.getName() + " SET " + values + (where == null ? "" : " WHERE " + where));
		try {
			database.update(TableInfo.quote(table.getName()), values, where, whereArgs);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void delete(TableInfo table, String where, String[] whereArgs) throws DbException {
		debug("DELETE FROM " + table.getName() + (where == null ? "" : " WHERE " + where));
		try {
			database.delete(TableInfo.quote(table.getName()), where, whereArgs);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static String idWhere(TableInfo table) {
		return TableInfo.quote(table.getIdColumn()) + " = ?";
	}

	private static String[] idArgs(TableInfo table, Object entity) throws DbException {
		if (table.getIdColumn() == null || table.isIdEmpty(entity)) {
			throw new DbException("no key value for a row of " + table.getName());
		}
		return new String[] { TableInfo.toBindArg(table.getId(entity)) };
	}

	private <T> List<T> query(Class<T> entityType, String sql, String[] bindArgs) throws DbException {
		debug(sql);
		TableInfo table = TableInfo.get(entityType);
		List<T> list = new ArrayList<T>();
		try (Cursor cursor = database.rawQuery(sql, bindArgs)) {
			while (cursor.moveToNext()) {
				list.add(table.fromCursor(cursor, entityType));
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		return list;
	}

	private void execSql(String sql) throws DbException {
		debug(sql);
		try {
			database.execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void inTransaction(Work work) throws DbException {
		if (allowTransaction) {
			database.beginTransaction();
		}
		try {
			work.run();
			if (allowTransaction) {
				database.setTransactionSuccessful();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (allowTransaction) {
				database.endTransaction();
			}
		}
	}

	private void debug(String sql) {
		if (debug) {
			Log.d("DbUtils", sql);
		}
	}
}
