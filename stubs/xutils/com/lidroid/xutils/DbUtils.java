// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entity storage over android.database.sqlite. The table of a class is its full name with '.'
 * turned into '_' (or its @Table name); each non-static, non-transient field of a storable type
 * (String, numbers, boolean) is a column named after the field. The key is the @Id field, else the
 * field "id"; an int or long key is autoincremented.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction;

    private DbUtils(String dbDir, String dbName) {
        new File(dbDir).mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null);
    }

    /** Opens dbDir/dbName as it stands, leaving its version untouched. */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        return new DbUtils(dbDir, dbName);
    }

    /**
     * Opens dbDir/dbName and brings it to dbVersion. A new file just takes the version; an existing
     * one with another version is handed to the listener first.
     */
    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
                                 DbUpgradeListener listener) {
        DbUtils db = new DbUtils(dbDir, dbName);
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** With true, the list operations run in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** SQL is never logged by this stand-in, so the flag changes nothing. */
    public DbUtils configDebug(boolean debug) {
        return this;
    }

    public void close() {
        database.close();
    }

    // ----- tables -----

    public static String tableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null ? table.name() : entityType.getName().replace('.', '_');
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor c = execQuery(new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                tableName(entityType)));
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Field id = idField(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(entityType) + "\" (");
        for (Field f : columns(entityType)) {
            sql.append('"').append(f.getName()).append("\" ");
            if (f.equals(id)) {
                sql.append(isAutoIncrement(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
            } else {
                sql.append(f.getType() == String.class ? "TEXT" : isReal(f.getType()) ? "REAL" : "INTEGER");
            }
            sql.append(", ");
        }
        sql.setLength(sql.length() - 2);
        execNonQuery(sql.append(')').toString());
    }

    // ----- writes -----

    /**
     * Inserts the entity as a new row. An autoincrement key that is 0 is left to the database; a
     * key the entity already holds is kept, and replaces the row stored under it.
     */
    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        ContentValues values = values(entity, null);
        Field id = idField(type);
        Number key = id != null && isAutoIncrement(id) ? (Number) get(id, entity) : 1;
        if (key == null || key.longValue() == 0) {
            values.remove(id.getName());
        }
        try {
            database.insertWithOnConflict(quoted(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Writes the named columns (all of them when none are named) of the row with the entity's key. */
    public void update(Object entity, String... columnNames) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        ContentValues values = values(entity, columnNames.length == 0 ? null : Arrays.asList(columnNames));
        if (values.size() == 0) {
            return;
        }
        try {
            database.update(quoted(type), values, keyWhere(type), keyArgs(type, entity));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        try {
            database.delete(quoted(type), keyWhere(type), keyArgs(type, entity));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            database.delete(quoted(entityType), keyWhere(entityType), new String[]{String.valueOf(idValue)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            database.delete(quoted(entityType), whereBuilder.toString(),
                    new SqlInfo("", whereBuilder.getBindArgs()).getBindArgsAsStrArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            execNonQuery("DELETE FROM " + quoted(entityType));
        }
    }

    // ----- reads -----

    /** The first row the selector finds, or null (also when the table does not exist). */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<?> rows = findAll(selector.limit(1));
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    /**
     * Every row the selector finds; an empty list when there is none or no table yet. The list is
     * raw, so callers may assign it to or cast it to a list of the entity type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List findAll(Selector selector) throws DbException {
        List rows = new ArrayList();
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return rows;
        }
        Cursor c = execQuery(new SqlInfo(selector.toString(), selector.getBindArgs()));
        try {
            while (c.moveToNext()) {
                rows.add(read(type, c));
            }
        } finally {
            c.close();
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    // ----- raw SQL -----

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        try {
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ----- helpers -----

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static String quoted(Class<?> entityType) {
        return "\"" + tableName(entityType) + "\"";
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                boolean storable = t == String.class || t.isPrimitive() && t != char.class && t != void.class
                        || Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang.") || t == Boolean.class;
                if (storable && !Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        Field byName = null;
        for (Field f : columns(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
            if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                byName = f;
            }
        }
        return byName;
    }

    private static boolean isAutoIncrement(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    private static boolean isReal(Class<?> t) {
        return t == float.class || t == double.class || t == Float.class || t == Double.class;
    }

    private static String keyWhere(Class<?> type) throws DbException {
        Field id = idField(type);
        if (id == null) {
            throw new DbException(type.getName() + " has no id field");
        }
        return "\"" + id.getName() + "\" = ?";
    }

    private static String[] keyArgs(Class<?> type, Object entity) {
        return new String[]{String.valueOf(get(idField(type), entity))};
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entity's column values; only the named columns when names is not null. */
    private static ContentValues values(Object entity, List<String> names) {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            if (names != null && !names.contains(f.getName())) {
                continue;
            }
            Object v = get(f, entity);
            String key = f.getName();
            if (v == null) {
                values.putNull(key);
            } else if (v instanceof String) {
                values.put(key, (String) v);
            } else if (v instanceof Boolean) {
                values.put(key, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(key, ((Number) v).doubleValue());
            } else {
                values.put(key, ((Number) v).longValue());
            }
        }
        return values;
    }

    private static Object read(Class<?> type, Cursor c) throws DbException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field f : columns(type)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(entity, null);
                    }
                } else if (t == String.class) {
                    f.set(entity, c.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(entity, c.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(entity, (byte) c.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, c.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, c.getFloat(i));
                } else {
                    f.set(entity, c.getDouble(i));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
