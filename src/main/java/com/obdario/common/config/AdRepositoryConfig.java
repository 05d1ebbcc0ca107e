/*
 * Gives ad storage code one shared access point to SQLite databases by name. getSource only
 * delegates to DBManager.getInstance().getDatabase, so opening and caching are DBManager's
 * behaviour.
 */
package com.obdario.common.config;

import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.db.DBManager;

/**
 * 广告表所在的数据库：按库名（如公共库 "1000000000"）取得 DBManager 打开的库。
 */
public class AdRepositoryConfig {
    private static final AdRepositoryConfig instance = new AdRepositoryConfig();

    public static AdRepositoryConfig getInstance() {
        return instance;
    }

    public SQLiteDatabase getSource(String dbName) {
        return DBManager.getInstance().getDatabase(dbName);
    }
}
