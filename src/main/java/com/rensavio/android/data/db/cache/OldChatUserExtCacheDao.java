/*
 * Creates the tab_msg_ext_cache table on a given SQLiteDatabase through a static method, outside
 * greenDAO; the constructor only passes the database and context to SqliteBaseDao.
 */
package com.rensavio.android.data.db.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.sdk.utils.log.Logger2;

public class OldChatUserExtCacheDao extends SqliteBaseDao {

    public static final String LOG_TAG = "OldChatUserExtCacehDao";
    public static final String TABLE_NAME = "tab_msg_ext_cache";
    public static final String TABLE_NAME_ALIAS = "tab_msg_ext_cache";

    public OldChatUserExtCacheDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /** Creates the table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a rerun on an existing table does nothing; with false execSQL
        // throws SQLException if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ANIMATION_INDEX is NOT NULL with no default, so every insert must supply it; _id is
        // assigned by AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_msg_ext_cache\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANIMATION_INDEX\" INTEGER NOT NULL ," + // 1: animation_index
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"FROM_ID\" TEXT);"); // 3: from_id
        Logger2.log(LOG_TAG, "创建表完成");
    }

}
