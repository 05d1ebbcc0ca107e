/*
 * Thin wrapper over an Android SQLiteDatabase that logs each operation under the subclass's simple
 * name and serializes calls on the instance. The write methods return -1 when no database was
 * supplied. For insert and replace, -1 is also what SQLite returns on failure, so callers cannot
 * tell the two cases apart.
 */
package com.rensavio.android.data.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.sdk.utils.log.Logger2;

import java.util.List;

public class SqliteBaseDao {
	protected SQLiteDatabase database;
	protected Context context;
	public String tag;

	public  SqliteBaseDao(SQLiteDatabase database, Context context) {
		this.tag = getClass().getSimpleName();
		this.database = database;
		this.context = context;
	}

	public void beginTransaction()
	{
		database.beginTransaction();
	}

	/**
	 * Marks the transaction opened by beginTransaction as successful and ends it. It must run on
	 * the thread that began the transaction, once per begin.
	 */
	public void commitTransaction()
	{
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Returns null when the query throws, which also covers a null database.
	 */
	public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
	{
		Logger2.log(tag, "BaseDao_query query");
		try
		{
			return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		}
		catch (Exception e)
		{

		}

		return  null;
	}

	public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
		Logger2.log(tag, "BaseDao_update");
		if(database != null) {
			return database.update(table, values, whereClause, whereArgs);
		}
		return -1;
	}

	public synchronized Long insert(String table, ContentValues values)
	{
		Logger2.log(tag, "BaseDao_add");
		if(database != null) {
			return database.insert(table, null, values);
		}
		return -1L;
	}

	public synchronized long replace(String table, ContentValues values)
	{
		Logger2.log(tag, "BaseDao_replace");
		if(database != null) {
			return database.replace(table, null, values);
		}
		return -1;
	}

	public synchronized int delete(String table, String whereClause, String[] whereArgs)
	{
		Logger2.log(tag, "BaseDao_del");
		if(database != null) {
			return database.delete(table, whereClause, whereArgs);
		}
		return -1;
	}

	public synchronized Cursor rawQuery(String sql, String[] selectionArgs)
	{
		Logger2.log(tag, "BaseDao_rawQuery");
		if(database != null) {
			return database.rawQuery(sql, selectionArgs);
		}
		return null;
	}

	public synchronized void execSql(String sql)
	{
		Logger2.log(tag, "BaseDao_excuteSql") ;
		database.execSQL(sql);
	}
	/**
	 * Runs every statement in one transaction. If the second of three fails, the stack trace is
	 * printed, the third never runs, and endTransaction without success rolls back the first.
	 */
	public synchronized void execSqlBatch(List<String> sqlList)
	{
		database.beginTransaction();
		try {
			for (String sql : sqlList) {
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
