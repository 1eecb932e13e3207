package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's model base class: a small ORM over android.database.sqlite. Each subclass
 * is a table named after the class, with an "id" key and one column per plain field (text,
 * numbers, booleans, dates); a table is created the first time its class is used.
 */
public class DataSupport {
	private static SQLiteDatabase db;
	private static Context dbContext;
	private static final Set<String> tables = new HashSet<String>();

	private transient long baseObjId;

	public DataSupport() {
	}

	/** Inserts this object, or updates its row when it was saved or read before. */
	public boolean save() {
		ContentValues values = toValues(this);
		String table = table(getClass());
		if (baseObjId > 0) {
			return db().update(table, values, "id=?", new String[] { String.valueOf(baseObjId) }) > 0;
		}
		baseObjId = db().insert(table, null, values);
		return baseObjId > 0;
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return query(modelClass, null, null, "id asc", null);
	}

	public static <T> T findFirst(Class<T> modelClass) {
		List<T> list = query(modelClass, null, null, "id asc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		return db().delete(table(modelClass), condition(conditions), args(conditions));
	}

	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		return db().update(table(modelClass), values, condition(conditions), args(conditions));
	}

	public static void saveAll(Collection<? extends DataSupport> collection) {
		if (collection == null) {
			return;
		}
		for (DataSupport model : collection) {
			model.save();
		}
	}

	public static ClusterQuery where(String... conditions) {
		ClusterQuery query = new ClusterQuery();
		query.conditions = conditions;
		return query;
	}

	public static ClusterQuery order(String column) {
		ClusterQuery query = new ClusterQuery();
		query.orderBy = column;
		return query;
	}

	static String condition(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	static String[] args(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null
				: Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	static <T> List<T> query(Class<T> modelClass, String where, String[] args, String order, String limit) {
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(modelClass);
		Cursor cursor = db().query(table(modelClass), null, where, args, null, null, order, limit);
		try {
			while (cursor.moveToNext()) {
				T model = modelClass.getDeclaredConstructor().newInstance();
				((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(model, read(cursor, index, field.getType()));
					}
				}
				list.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new DataSupportException("cannot build " + modelClass.getName(), e);
		} finally {
			cursor.close();
		}
		return list;
	}

	static int count(Class<?> modelClass, String where, String[] args) {
		Cursor cursor = db().query(table(modelClass), new String[] { "count(*)" }, where, args, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) return cursor.getString(index);
		if (type == int.class || type == Integer.class) return cursor.getInt(index);
		if (type == long.class || type == Long.class) return cursor.getLong(index);
		if (type == double.class || type == Double.class) return cursor.getDouble(index);
		if (type == float.class || type == Float.class) return cursor.getFloat(index);
		if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
		return new Date(cursor.getLong(index));
	}

	private static ContentValues toValues(DataSupport model) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(model.getClass())) {
				Object value = field.get(model);
				String name = field.getName();
				if (value == null) values.putNull(name);
				else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
				else if (value instanceof Date) values.put(name, ((Date) value).getTime());
				else values.put(name, value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new DataSupportException("cannot read " + model.getClass().getName(), e);
		}
		return values;
	}

	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Fields of any other type, such as associated models or lists of them, get no
				// column and are never stored or read. LitePal maps such fields to associations
				// between tables.
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) return "text";
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "real";
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class) return "integer";
		return null;
	}

	/**
	 * This stub always opens a database named litepal.db. LitePal itself takes the database name,
	 * version and mapped classes from its litepal.xml configuration, which this stub never reads.
	 */
	private static synchronized SQLiteDatabase db() {
		Context context = LitePalApplication.getContext();
		if (context == null) {
			throw new DataSupportException("LitePalApplication has not started");
		}
		// Each application instance has its own data directory, so a new one opens its own file.
		if (db == null || dbContext != context) {
			if (db != null) db.close();
			db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
			dbContext = context;
			tables.clear();
		}
		return db;
	}

	private static synchronized String table(Class<?> modelClass) {
		if (!DataSupport.class.isAssignableFrom(modelClass)) {
			throw new DataSupportException(modelClass.getName() + " is not a LitePal model");
		}
		String name = modelClass.getSimpleName().toLowerCase();
		SQLiteDatabase database = db();
		// Each table is created once, with "if not exists", and never altered. A field added to a
		// model later therefore gets no column in an existing database. LitePal instead upgrades
		// the schema when the version in litepal.xml rises.
		if (tables.add(name)) {
			StringBuilder sql = new StringBuilder("create table if not exists " + name
					+ " (id integer primary key autoincrement");
			for (Field field : columns(modelClass)) {
				sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
			}
			database.execSQL(sql.append(')').toString());
		}
		return name;
	}
}
