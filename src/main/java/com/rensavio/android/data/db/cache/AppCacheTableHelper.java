/*
 * Creates the SQLite table tab_app_cache_db, with an autoincrement _id and TEXT columns KEY and
 * JSON, through a static helper; the constructor only passes the database and context on to
 * SqliteBaseDao.
 */
package com.rensavio.android.data.db.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class AppCacheTableHelper extends SqliteBaseDao {


    public AppCacheTableHelper(SQLiteDatabase db, Context context) {
        super(db, context);
    }





    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_app_cache_db\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: 自增序列
                "\"KEY\" TEXT," + // 1: key
                "\"JSON\" TEXT);"); // 2: json
    }
}
