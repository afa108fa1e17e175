/*
 * Maps annotated entity classes to SQLite tables and moves field values in and out of rows by
 * reflection. Each public method first gets the class's Table (built once per class from its
 * annotations and cached for all DAO instances), then opens the writable database, which also runs
 * the table's CREATE statement. Table holds the Column list in field order, the primary key and
 * the unique columns, and Column converts one field between Java values, ContentValues,
 * where-clause text and cursor values. Writes go through ContentValues or bound arguments; reads
 * rebuild entities through their no-argument constructor.
 */
package com.cmstopcloud.librarys.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmstopcloud.librarys.annotation.DbColumn;
import com.cmstopcloud.librarys.annotation.DbUnique;
import com.cmstopcloud.librarys.annotation.DbPrimaryKey;
import com.cmstopcloud.librarys.annotation.DbTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores annotated entities in SQLite. The class's @DbTable names the table, its @DbColumn fields
 * are the columns (named like the fields), @DbPrimaryKey marks the primary key and @DbUnique the
 * column that identifies a row. A table is created the first time an entity of its class is
 * stored or queried. Every value goes to SQLite as a bound parameter.
 *
 * @param <T> the entity type this DAO is used for
 */
public class BaseDao<T> {

    /**
     * Shared by every BaseDao, so a class's annotations are read once per process;
     * ConcurrentHashMap lets several threads build or look up tables at once.
     */
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();

    private final SQLiteOpenHelper mHelper;

    protected BaseDao(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * Inserts the entity. A row with the same @DbUnique value (or the same app-assigned key) is
     * replaced. A database-numbered key is written back into the entity. Returns the row id, or
     * -1 when SQLite refused the row.
     */
    public long insert(T entity) {
        Table table = table(entity.getClass());
        SQLiteDatabase db = open(table);
        ContentValues values = new ContentValues();
        for (Column column : table.columns) {
            // The database-numbered key is left out so SQLite picks the next number; it comes back
            // as the row id below.
            if (!column.autoKey) {
                column.put(values, entity);
            }
        }
        // For example, a class with a @DbUnique url and an autoincrement id replaces the row
        // holding the same url, while a class with only an autoincrement key uses CONFLICT_NONE,
        // so a clash is refused and gives -1.
        boolean replace = !table.uniqueKeys.isEmpty() || (table.primaryKey != null && !table.primaryKey.autoKey);
        long rowId = db.insertWithOnConflict(table.name, null, values,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
        // Only a successful insert is written back; for an autoincrement key the row id equals the
        // key's value.
        if (rowId != -1 && table.primaryKey != null && table.primaryKey.autoKey) {
            table.primaryKey.setNumber(entity, rowId);
        }
        return rowId;
    }

    /**
     * Deletes the stored rows of the entity: those with its @DbUnique value, or for a class without
     * one, those whose stored columns all equal the entity's. Returns the number of rows deleted.
     */
    public int delete(T entity) {
        Table table = table(entity.getClass());
        SQLiteDatabase db = open(table);
        List<Column> match = new ArrayList<>();
        // With unique columns, only they are matched; otherwise every column except the
        // database-numbered key is matched.
        if (!table.uniqueKeys.isEmpty()) {
            match.addAll(table.uniqueKeys);
        } else {
            for (Column column : table.columns) {
                if (!column.autoKey) {
                    match.add(column);
                }
            }
        }
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Column column : match) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            String value = column.text(entity);
            // SQL's "= NULL" never matches, so a null field needs IS NULL and takes no argument.
            if (value == null) {
                where.append(column.name).append(" IS NULL");
            } else {
                where.append(column.name).append(" = ?");
                args.add(value);
            }
        }
        // With nothing to match, the where clause is null and SQLite deletes every row of the
        // table.
        return db.delete(table.name, where.length() == 0 ? null : where.toString(), args.toArray(new String[0]));
    }

    /**
     * Deletes the rows of the class's table that match the where clause ("parentid = ?") with
     * its arguments. Returns the number of rows deleted.
     */
    public int deleteWhere(Class<T> clazz, String whereClause, String[] whereArgs) {
        Table table = table(clazz);
        return open(table).delete(table.name, whereClause, whereArgs);
    }

    /**
     * Reads the rows of the named table that match the where part (" where parentid = ?", or
     * empty for all rows) into new entities of the class, in table order.
     */
    public List<T> queryList(Class<T> clazz, String tableName, String where, String[] whereArgs) {
        Table table = table(clazz);
        SQLiteDatabase db = open(table);
        List<T> result = new ArrayList<>();
        // The cursor is closed by try-with-resources even when reading an entity throws.
        try (Cursor cursor = db.rawQuery(select(tableName, where), whereArgs)) {
            while (cursor.moveToNext()) {
                result.add(table.read(clazz, cursor));
            }
        }
        return result;
    }

    /**
     * Whether the named table has a row matching the where part.
     */
    public boolean exists(Class<T> clazz, String tableName, String where, String[] whereArgs) {
        SQLiteDatabase db = open(table(clazz));
        try (Cursor cursor = db.rawQuery(select(tableName, where), whereArgs)) {
            // moveToFirst is false on an empty result, so no row means false.
            return cursor.moveToFirst();
        }
    }

    private static String select(String tableName, String where) {
        // The where part is trimmed and joined with one space, so " where parentid = ?" gives
        // "SELECT * FROM news where parentid = ?"; null gives all rows.
        return "SELECT * FROM " + tableName + (where == null ? "" : " " + where.trim());
    }

    private SQLiteDatabase open(Table table) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Run on every open so a table dropped or never made is created before use; IF NOT EXISTS
        // makes it a no-op otherwise.
        db.execSQL(table.createSql);
        return db;
    }

    private static Table table(Class<?> clazz) {
        // When Table's constructor throws, nothing is cached, so the same error comes back on each
        // call for that class.
        return TABLES.computeIfAbsent(clazz, Table::new);
    }

    /** The table of one entity class, read from its annotations. */
    private static final class Table {
        final String name;
        final List<Column> columns = new ArrayList<>();
        final List<Column> uniqueKeys = new ArrayList<>();
        Column primaryKey;
        final String createSql;

        Table(Class<?> clazz) {
            DbTable tableAnnotation = clazz.getAnnotation(DbTable.class);
            if (tableAnnotation == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no @DbTable table name");
            }
            name = tableAnnotation.name();
            // Superclass fields are included after the class's own, up to but not past Object.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(DbColumn.class) == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    DbPrimaryKey key = field.getAnnotation(DbPrimaryKey.class);
                    // A column is numbered by the database only when it carries @DbPrimaryKey with
                    // assigned() false.
                    Column column = new Column(field, key != null && !key.assigned());
                    columns.add(column);
                    if (key != null) {
                        primaryKey = column;
                    }
                    if (field.getAnnotation(DbUnique.class) != null) {
                        uniqueKeys.add(column);
                    }
                }
            }
            // For example, fields long id (unassigned key) and String url (@DbUnique) give "CREATE
            // TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, UNIQUE
            // (url))".
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(column.name).append(' ').append(column.sqlType);
                if (column == primaryKey) {
                    sql.append(column.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            // All unique columns form one composite UNIQUE constraint, so a row is replaced only
            // when every one of them matches.
            if (!uniqueKeys.isEmpty()) {
                sql.append(", UNIQUE (");
                for (int i = 0; i < uniqueKeys.size(); i++) {
                    sql.append(i > 0 ? ", " : "").append(uniqueKeys.get(i).name);
                }
                sql.append(')');
            }
            createSql = sql.append(')').toString();
        }

        <T> T read(Class<T> clazz, Cursor cursor) {
            try {
                // Entities need a no-argument constructor; setAccessible lets a private one be
                // used.
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Column column : columns) {
                    // A column absent from the result keeps the value the constructor gave the
                    // field.
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.read(entity, cursor, index);
                    }
                }
                return entity;
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("cannot create " + clazz.getName(), ex);
            }
        }
    }

    /** One stored field. */
    private static final class Column {
        final Field field;
        final String name;
        final String sqlType;
        /** A primary key numbered by the database. */
        final boolean autoKey;

        Column(Field field, boolean autoKey) {
            this.field = field;
            this.name = field.getName();
            this.autoKey = autoKey;
            // Lets get, set and read reach private fields without an IllegalAccessException.
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == String.class) {
                sqlType = "TEXT";
            } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
                // Booleans share INTEGER with whole numbers; put stores them as 1 or 0 and read
                // turns any non-zero back into true.
                sqlType = "INTEGER";
            } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                sqlType = "REAL";
            } else {
                // Thrown while Table is built, so the whole class is refused rather than the field
                // skipped.
                throw new IllegalArgumentException("field " + field + " has a type no column can hold");
            }
        }

        private Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }

        void put(ContentValues values, Object entity) {
            Object value = get(entity);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                // Stored as 1 or 0 to match the INTEGER column and the "1"/"0" that text gives for
                // the same value.
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Float || value instanceof Double) {
                // Floats are widened to double before storing, so stored values and text agree.
                values.put(name, ((Number) value).doubleValue());
            } else {
                // The remaining types are int, long and short (the constructor allows no others),
                // all widened to long.
                values.put(name, ((Number) value).longValue());
            }
        }

        /** The value as SQLite compares it in a where clause, or null. */
        String text(Object entity) {
            Object value = get(entity);
            if (value instanceof Boolean) {
                return (Boolean) value ? "1" : "0";
            }
            if (value instanceof Float) {
                // Widening first makes the text equal what put stored: 0.1f gives
                // "0.10000000149011612", not "0.1".
                return String.valueOf(((Float) value).doubleValue());
            }
            return value == null ? null : String.valueOf(value);
        }

        void setNumber(Object entity, long number) {
            Class<?> type = field.getType();
            try {
                if (type == int.class || type == Integer.class) {
                    // A row id above Integer.MAX_VALUE wraps when cast to int; a long key field
                    // keeps the full value.
                    field.set(entity, (int) number);
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, number);
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, (short) number);
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }

        void read(Object entity, Cursor cursor, int index) {
            Class<?> type = field.getType();
            try {
                // A NULL column leaves a primitive field at its constructor value, since set
                // cannot store null in a primitive.
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else {
                    // Only double and Double reach here, as the constructor rejects every other
                    // type.
                    field.set(entity, cursor.getDouble(index));
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
