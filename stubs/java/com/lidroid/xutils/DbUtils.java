package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): stores plain objects in SQLite. An
 * entity's table is named after its class (dots as underscores) and has one column per field of
 * the class and its superclasses (not static, not transient, of a simple type); a field "id" or
 * "_id" is the primary key, auto-incremented when it is an int or long.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final HashMap<String, DbUtils> DAOS = new HashMap<String, DbUtils>();

    private final String dbName;
    private final SQLiteDatabase database;
    private boolean allowTransaction = false;
    private boolean debug = false;

    private DbUtils(Context context, String dbName) {
        this.dbName = dbName;
        this.database = context.getApplicationContext().openOrCreateDatabase(dbName, 0, null);
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    /** One instance per database name, until it is closed. */
    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils dao = DAOS.get(dbName);
        if (dao == null) {
            dao = new DbUtils(context, dbName);
            DAOS.put(dbName, dao);
        }
        return dao;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = Table.of(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Field f = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f == table.id) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        execSQL(sql.append(')').toString(), new Object[0]);
    }

    public void save(Object entity) throws DbException {
        insert(entity);
    }

    /** Inserts the entity and writes the generated id back into its id field. */
    public boolean saveBindingId(Object entity) throws DbException {
        long rowId = insert(entity);
        Table table = Table.of(entity.getClass());
        if (rowId == -1) {
            return false;
        }
        if (table.autoIncrement) {
            try {
                Class<?> type = table.id.getType();
                if (type == int.class || type == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = Table.of(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        WhereBuilder wb = selector.getWhereBuilder();
        String sql = "SELECT * FROM \"" + table.name + "\""
                + (wb == null ? "" : " WHERE " + wb.getWhereClause()) + selector.getLimitClause();
        String[] args = wb == null ? null : wb.getArgs();
        debugSql(sql, args);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(Selector.from(selector.getEntityType()).where(selector.getWhereBuilder()).limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the row of the entity's id. */
    public void delete(Object entity) throws DbException {
        Table table = Table.of(entity.getClass());
        if (table.id == null) {
            throw new DbException("the class " + entity.getClass().getName() + " has no id field");
        }
        if (!tableIsExist(table)) {
            return;
        }
        try {
            execSQL("DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.getName() + "\" = ?",
                    new Object[]{table.id.get(entity)});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = Table.of(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        String where = whereBuilder == null ? "" : whereBuilder.getWhereClause();
        execSQL("DELETE FROM \"" + table.name + "\"" + (where.length() == 0 ? "" : " WHERE " + where),
                whereBuilder == null ? new Object[0] : whereBuilder.getArgs());
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void close() {
        synchronized (DbUtils.class) {
            if (DAOS.get(dbName) == this) {
                DAOS.remove(dbName);
            }
        }
        database.close();
    }

    private long insert(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        Table table = Table.of(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : table.columns) {
                if (f == table.id && table.autoIncrement) {
                    continue;
                }
                put(values, f.getName(), f.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        if (debug) {
            Log.d(TAG, "INSERT INTO " + table.name + " " + values);
        }
        boolean tx = allowTransaction;
        if (tx) {
            database.beginTransaction();
        }
        try {
            long rowId = database.insertOrThrow(table.name, null, values);
            if (tx) {
                database.setTransactionSuccessful();
            }
            return rowId;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (tx) {
                database.endTransaction();
            }
        }
    }

    private void execSQL(String sql, Object[] args) throws DbException {
        debugSql(sql, args);
        boolean tx = allowTransaction;
        if (tx) {
            database.beginTransaction();
        }
        try {
            database.execSQL(sql, args);
            if (tx) {
                database.setTransactionSuccessful();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (tx) {
                database.endTransaction();
            }
        }
    }

    private boolean tableIsExist(Table table) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.name});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void debugSql(String sql, Object[] args) {
        if (debug) {
            Log.d(TAG, sql + (args == null || args.length == 0 ? "" : " " + java.util.Arrays.toString(args)));
        }
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Boolean.class || t == Float.class || t == Double.class
                || t == Character.class || t == byte[].class || Date.class.isAssignableFrom(t);
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) {
            values.put(key, ((Number) v).longValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).doubleValue());
        } else {
            values.put(key, v.toString());
        }
    }

    /** The table of an entity class: its name, columns and id. */
    private static final class Table {
        private static final HashMap<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        boolean autoIncrement;

        private Table(Class<?> type) {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !isSimple(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    if (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        id = f;
                    }
                }
            }
            if (id != null) {
                Class<?> t = id.getType();
                autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            }
        }

        static synchronized Table of(Class<?> type) {
            Table table = TABLES.get(type);
            if (table == null) {
                table = new Table(type);
                TABLES.put(type, table);
            }
            return table;
        }

        Object read(Cursor cursor) throws DbException {
            try {
                Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                Object entity = ctor.newInstance();
                for (Field f : columns) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    Object v;
                    if (t == int.class || t == Integer.class) {
                        v = cursor.getInt(i);
                    } else if (t == long.class || t == Long.class) {
                        v = cursor.getLong(i);
                    } else if (t == short.class || t == Short.class) {
                        v = cursor.getShort(i);
                    } else if (t == byte.class || t == Byte.class) {
                        v = (byte) cursor.getInt(i);
                    } else if (t == boolean.class || t == Boolean.class) {
                        v = cursor.getInt(i) == 1;
                    } else if (t == float.class || t == Float.class) {
                        v = cursor.getFloat(i);
                    } else if (t == double.class || t == Double.class) {
                        v = cursor.getDouble(i);
                    } else if (t == char.class || t == Character.class) {
                        String s = cursor.getString(i);
                        v = s.isEmpty() ? '\0' : s.charAt(0);
                    } else if (t == byte[].class) {
                        v = cursor.getBlob(i);
                    } else if (t == java.sql.Date.class) {
                        v = new java.sql.Date(cursor.getLong(i));
                    } else if (Date.class.isAssignableFrom(t)) {
                        v = new Date(cursor.getLong(i));
                    } else {
                        v = cursor.getString(i);
                    }
                    f.set(entity, v);
                }
                return entity;
            } catch (Exception e) {
                throw new DbException(e);
            }
        }
    }
}
