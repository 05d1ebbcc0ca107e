/*
 * Each method looks up the RensaVioDbHelper for a database name on every call and returns a
 * connection from it; the class keeps no per-name state of its own.
 */
package com.rensavio.android.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Singleton wrapper that opens databases through RensaVioDbHelper, one helper per database name.
 */
public class DatabaseHelper {

    private static final String LOG_TAG = "DBHelper";
    /**
     * volatile so the double-checked getInstance publishes a fully built object.
     */
    private volatile static DatabaseHelper instance;
    public static final boolean DEBUG = false;

    public void init(){

    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Static and public; DataManager.setDebugMode writes it for every user at once.
     */
    public static boolean debugMode;

    private static final String DB_PREFIX = "RENSAVIO";
    public static final int DB_VERSION = 138;
    public static final String DB_NAME = "_users.db";

    /**
     * Same result as getWritableDatabase; DaoSessionManager builds its factories on this one.
     */
    public Database getDatabase(Context context, String strDatabaseName){
        RensaVioDbHelper helper = RensaVioDbHelper.getInstance(context, strDatabaseName);
        return helper.getWritableDb();
    }

    public Database getWritableDatabase(Context context, String strDatabaseName){
        RensaVioDbHelper helper = RensaVioDbHelper.getInstance(context, strDatabaseName);
        return helper.getWritableDb();
    }

    public SQLiteDatabase getReadableDatabase2(Context context, String strDatabaseName){
        RensaVioDbHelper helper = RensaVioDbHelper.getInstance(context, strDatabaseName);
        // Returns Android's SQLiteDatabase rather than the greenDAO Database wrapper.
        return helper.getReadableDatabase();
    }
}
