/*
 * Keeps per-account strings, such as a server config JSON, a room list and a message-list config,
 * in the shared CacheManager under fixed keys. getInstance hands out one DAO, rebuilt whenever the
 * database DBManager returns for the given name differs from the one it holds. Every getter and
 * setter then goes straight to the static CacheManager reference set in the constructor. Setters
 * skip empty input and report false, so an earlier value stays in place.
 */
package com.obdario.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.cache.CacheManager;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 应用缓存表存储方法
 */
public class AppCacheDao extends BaseDao {
    public final static String TAG = "AppCacheDao";
    public final static String TABLE_NAME = "tab_app_cache";
    public static AppCacheDao instance;
    private static CacheManager cacheDb;
    public static Lock lock = new ReentrantLock();

    public AppCacheDao(SQLiteDatabase database, Context context){
        super(database,context);
        // Static, so each new instance reassigns the same CacheManager singleton for all
        // instances.
        cacheDb = CacheManager.getInstance();
    }

    public static AppCacheDao getInstance(String dbName) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new AppCacheDao(DBManager.getInstance().getDatabase(dbName), ApplicationBase.instance);
            }else if(instance.database != DBManager.getInstance().getDatabase(dbName)) {
                instance = new AppCacheDao(DBManager.getInstance().getDatabase(dbName), ApplicationBase.instance);
            }
        } catch (Exception e) {
        }
        lock.unlock();
        return instance;
    }

    /** The cache of the given user's database. */
    public static AppCacheDao forUser(String userId) {
        return getInstance(userId);
    }

    public void put(String key, String value){
        // An empty key or value is dropped with no write and no signal to the caller.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            cacheDb.put(key, value);
        }
    }

    public boolean setCcc(String value){
        ContentValues contentValues = new ContentValues();
        // An empty or null value writes nothing and returns false, so the stored config keeps its
        // old content.
        if (!TextUtils.isEmpty(value)) {
            cacheDb.put("KEY_CCC_PARMEAR", value);
            return true;
        }
        return false;
    }

    /** 服务端配置（AfterBean）的 JSON，同 setCcc */
    public boolean saveJson(String json){
        return setCcc(json);
    }

    public boolean saveCache(String json){
        return setCcc(json);
    }

    public boolean setRoomList(String value){
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(value)) {
            cacheDb.put("KEY_ROOM_LIST_PARMEAR", value);
            return true;
        }
        return false;
    }

    public String getRoomList(){
        return cacheDb.get("KEY_ROOM_LIST_PARMEAR");
    }

    public String getMsgListCfg(){
        return cacheDb.get("KEY_MSG_LIST_CFG_PARMEAR");
    }

    public boolean setMsgListCfg(String value){
        if (!TextUtils.isEmpty(value)) {
            cacheDb.put("KEY_MSG_LIST_CFG_PARMEAR", value);
            return true;
        }
        return false;
    }

    /** getValue under the name the gift panels use. */
    public String getString(String key) {
        return getValue(key);
    }

    public String getValue(String key){
        // An empty key returns an empty string instead of querying the cache.
        if (!TextUtils.isEmpty(key)) {
           return cacheDb.get(key);
        }
        return "";
    }

    public String getCcc(){
        return cacheDb.get("KEY_CCC_PARMEAR");
    }
}
