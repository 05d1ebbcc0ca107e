package com.obdario.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.DatabaseHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The type DB manager.
 */
public class DBManager {
    private static final String TAG = "DBManager";

    /**
     * The constant DEBUG.
     */
    public static final boolean DEBUG = true;

    private static DBManager instance;

    private SQLiteDatabase database;

    /**
     * The Context.
     */
    private Context context = null;

    private Map<String, SQLiteDatabase> databases = new HashMap<>();

    protected DBManager(Context context) {
        this.context = context;
    }

    /**
     * Gets instance.
     *
     * @return the dB manager
     */
    public static DBManager getInstance() {
        // This lazy singleton is not synchronized; concurrent first calls may build two managers.
        if (instance == null) {
            instance = new DBManager(ApplicationBase.instance);
        }
        return instance;
    }

    /**
     * 获取数据库
     *
     * @param uid the uid
     * @return the database
     */
    public synchronized SQLiteDatabase getDatabase(String uid){
        // An empty uid skips opening and returns whatever is mapped under that key, normally null.
        if (!StringUtils2.isEmptyValue(uid) && !uid.endsWith("_users.db")) {
            // Names are normalised to end in "_users.db", so "42" and "42_users.db" open the
            // same file.
            uid = uid + "_users.db";
        }
        if (databases.get(uid) == null && !StringUtils2.isEmptyValue(uid)) {
            SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase2(context, uid);
            // The map is keyed by the suffixed name, the same key used by the lookup above.
            databases.put(uid, database);
        }

        return databases.get(uid);
    }

}
