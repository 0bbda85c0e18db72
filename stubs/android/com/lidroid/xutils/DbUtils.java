// Stand-in for xUtils 2's DbUtils (not served by a registry): stores objects in SQLite, one row per object, the columns taken from the @Id and @Column fields of the class and its superclasses.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    /** Where the database lives: the app's database folder, under dbName. */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }
    }

    private final SQLiteDatabase database;
    private final Set<String> checkedTables = new HashSet<String>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
    }

    /** One instance per database name. */
    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils db = INSTANCES.get(config.dbName);
        if (db == null) {
            db = new DbUtils(config);
            INSTANCES.put(config.dbName, db);
        }
        return db;
    }

    /** With transactions allowed, each write runs in its own transaction. */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /** With debug on, each statement is logged. */
    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    /** Inserts the object, or replaces the row with the same id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        String table = tableOf(type);
        ensureTable(type);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columnFields(type)) {
                put(values, columnOf(f), f.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        log("INSERT OR REPLACE INTO " + table + " " + values);
        begin();
        try {
            if (database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                throw new DbException("saveOrUpdate failed: " + table);
            }
            commit();
        } finally {
            end();
        }
    }

    /** Every row of the class's table, as objects made with its no-argument constructor. */
    public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
        String table = tableOf(type);
        // Unlike xUtils, whose findAll gives null while the class has no table yet, this stub
        // creates the table first and so returns an empty list in that case.
        ensureTable(type);
        log("SELECT * FROM " + table);
        List<T> list = new ArrayList<T>();
        Cursor cursor = database.query(table, null, null, null, null, null, null);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columnFields(type);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(columnOf(f));
                    if (index >= 0) {
                        read(cursor, index, f, entity);
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes the row of the class's table whose id equals idValue. */
    public synchronized void deleteById(Class<?> type, Object idValue) throws DbException {
        String table = tableOf(type);
        // xUtils returns without deleting anything when the table does not exist; this stub
        // creates the table first and then runs the delete.
        ensureTable(type);
        Field idField = idField(type);
        log("DELETE FROM " + table + " WHERE " + columnOf(idField) + "=" + idValue);
        begin();
        try {
            database.delete(table, columnOf(idField) + "=?", new String[]{String.valueOf(idValue)});
            commit();
        } finally {
            end();
        }
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void commit() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    /** Creates the table if absent, and adds the columns an older table lacks. */
    private void ensureTable(Class<?> type) throws DbException {
        String table = tableOf(type);
        if (!checkedTables.add(table + "/" + type.getName())) {
            return;
        }
        Field idField = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (\"")
                .append(columnOf(idField)).append("\" ").append(sqlType(idField.getType()));
        sql.append(" PRIMARY KEY");
        for (Field f : columnFields(type)) {
            if (!f.equals(idField)) {
                sql.append(", \"").append(columnOf(f)).append("\" ").append(sqlType(f.getType()));
            }
        }
        sql.append(')');
        log(sql.toString());
        database.execSQL(sql.toString());

        // Adding missing columns with ALTER TABLE is done only by this stub; xUtils makes no such
        // change on its own and leaves schema upgrades to the app's upgrade listener.
        Set<String> existing = new HashSet<String>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Field f : columnFields(type)) {
            if (!existing.contains(columnOf(f))) {
                String alter = "ALTER TABLE \"" + table + "\" ADD COLUMN \"" + columnOf(f) + "\" " + sqlType(f.getType());
                log(alter);
                database.execSQL(alter);
            }
        }
    }

    private static String tableOf(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null ? t.name() : type.getName().replace('.', '_');
    }

    private static String columnOf(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null ? id.column() : f.getAnnotation(Column.class).column();
    }

    /** The @Id and @Column fields of the class and its superclasses, made accessible. */
    private static List<Field> columnFields(Class<?> type) {
        // Only fields marked @Id or @Column become columns here, whereas xUtils also stores
        // unannotated fields of supported types, named after the field, unless they are transient.
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())
                        && (f.isAnnotationPresent(Id.class) || f.isAnnotationPresent(Column.class))) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) throws DbException {
        for (Field f : columnFields(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        throw new DbException(type.getName() + " has no @Id field");
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Long || v instanceof Integer) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else {
            values.put(column, v.toString());
        }
    }

    private static void read(Cursor c, int i, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, c.getLong(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, c.getDouble(i));
        } else {
            f.set(entity, c.getString(i));
        }
    }
}
