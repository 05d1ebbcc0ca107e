package com.obdario.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.control.tools.AppLogs;

import java.util.List;

/**
 * The type Base dao.
 */
public class BaseDao {

    /**
     * The Log tag.
     */
    public String logTag = getClass().getSimpleName();

    /**
     * The Database.
     */
    protected SQLiteDatabase database;
    /**
     * The Context.
     */
    protected Context context;

    /**
     * Instantiates a new Base dao.
     *
     * @param database the database
     * @param context  the context
     */
    public BaseDao(SQLiteDatabase database, Context context) {
        this.database = database;
        this.context = context;
    }

    /**
     * Begin transaction.
     */
    public void beginTransaction(){
        database.beginTransaction();
    }

    /**
     * Mark the transaction successful and end it.
     */
    public void commitTransaction(){
        // endTransaction must follow setTransactionSuccessful on the same thread that called
        // beginTransaction, or the work is rolled back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Query cursor.
     *
     * @param table         the table
     * @param columns       the columns
     * @param selection     the selection
     * @param selectionArgs the selection args
     * @param groupBy       the group by
     * @param having        the having
     * @param orderBy       the order by
     * @param limit         the limit
     * @return the cursor, or null if the query failed
     */
    public synchronized Cursor query(String table, String[] columns,
                                     String selection, String[] selectionArgs, String groupBy, String having,
                                     String orderBy, String limit) {
        // Any exception from the query is swallowed, so callers must treat a null return as
        // failure and close a non-null cursor themselves.
        AppLogs.logWarningWithTag(logTag, "BaseDao_query query");
        Cursor cursor = null;
        try {
            cursor  =  database.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * Update int.
     *
     * @param table       the table
     * @param values      the values
     * @param whereClause the where clause
     * @param whereArgs   the where args
     * @return the int
     */
    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs){
        AppLogs.logWarningWithTag(logTag, "BaseDao_update");
        // A null database yields -1 rather than an exception; callers cannot tell this apart from
        // a failed update by the return value alone.
        if(database != null){
            return database
                    .update(table, values, whereClause, whereArgs);
        }
        return -1;
    }

    /**
     * Insert long.
     *
     * @param table  the table
     * @param values the values
     * @return the long
     */
    public synchronized Long insert(String table, ContentValues values) {
        AppLogs.logWarningWithTag(logTag, "BaseDao_add");
        if(database != null){
            // The null column hack is passed, so an empty ContentValues makes SQLite reject the
            // insert and the platform returns -1.
            return database
                    .insert(table, null, values);
        }
        return -1L;
    }


    /**
     * Replace long.
     *
     * @param table  the table
     * @param values the values
     * @return the long
     */
    public synchronized long replace(String table, ContentValues values) {
        AppLogs.logWarningWithTag(logTag, "BaseDao_replace");
        if(database != null){
            // Replace deletes any row that conflicts on a unique key and inserts the new one, so
            // columns not in values are reset rather than kept.
            return database
                    .replace(table, null, values);
        }
        return -1L;
    }


    /**
     * Delete rows.
     *
     * @param table       the table
     * @param whereClause the where clause
     * @param whereArgs   the where args
     * @return the int
     */
    public synchronized int delete4(String table, String whereClause, String[] whereArgs) {
        AppLogs.logWarningWithTag(logTag, "BaseDao_del");
        if(database != null){
            return database
                    .delete(table, whereClause, whereArgs);
        }
        return -1;
    }


    /**
     * Raw query cursor.
     *
     * @param sql           the sql
     * @param selectionArgs the selection args
     * @return the cursor
     */
    public synchronized Cursor rawQuery(String sql,
                                        String[] selectionArgs) {
        AppLogs.logWarningWithTag(logTag, "BaseDao_rawQuery");
        if(database != null){
            // Unlike query, exceptions here propagate to the caller; a null return only means
            // there is no database.
            return database
                    .rawQuery(sql, selectionArgs);
        }
        return null;
    }

    /**
     * Exec sql.
     *
     * @param sql the sql
     */
    public synchronized void execSql(String sql) {
        AppLogs.logWarningWithTag(logTag, "BaseDao_excuteSql");
        // There is no null check here, so a missing database throws NullPointerException.
        database.execSQL(sql);
    }

    /**
     * Exec sql batch.
     *
     * @param sqlS the sqls
     */
    public synchronized void execSqlBatch(List<String> sqlS) {
        // All statements run in one transaction: if any throws, the exception is printed and none
        // of the batch is committed.
        database.beginTransaction();
        try {
            for (String sql: sqlS) {
                database.execSQL(sql);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

}
