/*
 * Part of the stand-in for xUtils' DbUtils (not served by any registry): how an entity class maps
 * to a table. The table is @Table(name) or the class's simple name. Every non-static field of the
 * class and its superclasses whose type is a String, a number, a boolean or a Date is a column,
 * named by @Column(column) or the field's name, except @Transient fields; fields of other types
 * (lists, entities) are not stored. The key is the @Id field, or else the field named id or _id.
 * An int or long key is INTEGER PRIMARY KEY AUTOINCREMENT and is left out of an insert while it
 * is 0 or null; any other key is a plain column, so several rows may share it.
 */
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {

	private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();
	private static final List<Class<?>> INTEGER_TYPES = Arrays.<Class<?>>asList(int.class, Integer.class,
			long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class, Date.class);
	private static final List<Class<?>> REAL_TYPES = Arrays.<Class<?>>asList(float.class, Float.class,
			double.class, Double.class);

	private final String name;
	private final List<Field> fields = new ArrayList<Field>();
	private final List<String> columns = new ArrayList<String>();
	private Field idField;
	private String idColumn;
	private boolean autoIncrement;

	public static TableInfo get(Class<?> entityType) {
		TableInfo table = TABLES.get(entityType);
		if (table == null) {
			table = new TableInfo(entityType);
			TABLES.put(entityType, table);
		}
		return table;
	}

	private TableInfo(Class<?> entityType) {
		Table table = entityType.getAnnotation(Table.class);
		name = table != null ? table.name() : entityType.getSimpleName();
		Field namedId = null;
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> type = field.getType();
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
						|| field.isAnnotationPresent(Transient.class)
						|| !(type == String.class || INTEGER_TYPES.contains(type) || REAL_TYPES.contains(type))) {
					continue;
				}
				field.setAccessible(true);
				Column column = field.getAnnotation(Column.class);
				fields.add(field);
				columns.add(column != null ? column.column() : field.getName());
				if (field.isAnnotationPresent(Id.class) && idField == null) {
					idField = field;
				} else if (namedId == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
					namedId = field;
				}
			}
		}
		if (idField == null) {
			idField = namedId;
		}
		if (idField != null) {
			idColumn = columns.get(fields.indexOf(idField));
			Class<?> type = idField.getType();
			autoIncrement = type == int.class || type == Integer.class || type == long.class || type == Long.class;
		}
	}

	public String getName() {
		return name;
	}

	/** The key column's name, or null when the class has no key. */
	public String getIdColumn() {
		return idColumn;
	}

	public static String quote(String identifier) {
		return "\"" + identifier + "\"";
	}

	/** A where value as a bind argument: booleans as 1 or 0, dates as milliseconds. */
	public static String toBindArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		return String.valueOf(value);
	}

	public String createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
		for (int i = 0; i < fields.size(); i++) {
			Class<?> type = fields.get(i).getType();
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(quote(columns.get(i))).append(' ');
			if (fields.get(i) == idField && autoIncrement) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(type == String.class ? "TEXT" : REAL_TYPES.contains(type) ? "REAL" : "INTEGER");
			}
		}
		return sql.append(')').toString();
	}

	public Object getId(Object entity) {
		return get(idField, entity);
	}

	/** True when the entity has no key value yet: null, or 0 for an autoincremented key. */
	public boolean isIdEmpty(Object entity) {
		Object id = getId(entity);
		return id == null || (autoIncrement && ((Number) id).longValue() == 0);
	}

	/** Sets the row id SQLite gave to an inserted entity, when the key is autoincremented. */
	public void bindId(Object entity, long rowId) {
		if (autoIncrement) {
			Class<?> type = idField.getType();
			set(idField, entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
		}
	}

	/** All columns, without an autoincremented key that is still empty. */
	public ContentValues insertValues(Object entity) {
		ContentValues values = new ContentValues();
		boolean skipId = autoIncrement && isIdEmpty(entity);
		for (int i = 0; i < fields.size(); i++) {
			if (!(skipId && fields.get(i) == idField)) {
				put(values, columns.get(i), get(fields.get(i), entity));
			}
		}
		return values;
	}

	/** The named columns, or all columns but the key when none is named. */
	public ContentValues updateValues(Object entity, String... columnNames) {
		ContentValues values = new ContentValues();
		if (columnNames == null || columnNames.length == 0) {
			for (int i = 0; i < fields.size(); i++) {
				if (fields.get(i) != idField) {
					put(values, columns.get(i), get(fields.get(i), entity));
				}
			}
		} else {
			for (String column : columnNames) {
				int i = columns.indexOf(column);
				if (i < 0) {
					throw new IllegalArgumentException("no column " + column + " in table " + name);
				}
				put(values, column, get(fields.get(i), entity));
			}
		}
		return values;
	}

	private static void put(ContentValues values, String column, Object value) {
		String key = quote(column);
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof String) {
			values.put(key, (String) value);
		} else if (value instanceof Boolean) {
			values.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(key, ((Date) value).getTime());
		} else if (value instanceof Float || value instanceof Double) {
			values.put(key, ((Number) value).doubleValue());
		} else {
			values.put(key, ((Number) value).longValue());
		}
	}

	/** A new entity filled from the cursor's current row; columns the row lacks are left as they are. */
	public <T> T fromCursor(Cursor cursor, Class<T> entityType) {
		T entity;
		try {
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			entity = constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("cannot create " + entityType.getName(), e);
		}
		for (int i = 0; i < fields.size(); i++) {
			int index = cursor.getColumnIndex(columns.get(i));
			if (index < 0) {
				continue;
			}
			Field field = fields.get(i);
			Class<?> type = field.getType();
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					set(field, entity, null);
				}
				continue;
			}
			Object value;
			if (type == String.class) {
				value = cursor.getString(index);
			} else if (type == int.class || type == Integer.class) {
				value = cursor.getInt(index);
			} else if (type == long.class || type == Long.class) {
				value = cursor.getLong(index);
			} else if (type == short.class || type == Short.class) {
				value = cursor.getShort(index);
			} else if (type == boolean.class || type == Boolean.class) {
				value = cursor.getInt(index) != 0;
			} else if (type == float.class || type == Float.class) {
				value = cursor.getFloat(index);
			} else if (type == double.class || type == Double.class) {
				value = cursor.getDouble(index);
			} else {
				value = new Date(cursor.getLong(index));
			}
			set(field, entity, value);
		}
		return entity;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field field, Object entity, Object value) {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
