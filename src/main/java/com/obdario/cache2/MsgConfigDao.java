/*
 * Stores per-user message settings, both key/value pairs and a chat lock status, through a
 * UserMsgConfigDao opened on the user's "_users.db" file. getInstance swaps the shared instance
 * when the user's database object changes and rebuilds the static cache on every call. All other
 * methods delegate to that cache.
 */
package com.obdario.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.UserMsgConfigDao;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MsgConfigDao extends BaseDao {
    public static MsgConfigDao              instance;
    /**
     * Static and rebuilt by each getInstance call, so every instance writes to the latest user's
     * file.
     */
    public static UserMsgConfigDao userDb;
    public static Lock lock = new ReentrantLock();

    public MsgConfigDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + MsgConfigDao.tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,islock text,unlockNum text);";

    public static final String tableName = "tab_user_msg_config";

    /**
     * A new instance is made when DBManager returns a different SQLiteDatabase object, compared by
     * reference. On an exception the trace is printed and the current instance is returned.
     */
    public static MsgConfigDao getInstance(String userId) {
        lock.lock();
        try {
            // A new instance is needed when the user's database has changed
            if (instance == null) {
                instance = new MsgConfigDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else {
                if (instance.database != DBManager.getInstance().getDatabase(userId)) {
                    instance = new MsgConfigDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                }
            }
            userDb = new UserMsgConfigDao(userId + "_users.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }

    public synchronized boolean saveConfig(final String key, final String value, String userid) {
        try {
            // Exceptions become false here, unlike updateConfig, where they reach the caller.
            return userDb.addConfig(key, value, userid);
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean updateConfig(String key, String value, String userId) {
        return userDb.updateConfig(key, value, userId);
    }

    public synchronized Map<String, String> queryConfig(String userId) {
        return userDb.getConfigMap(userId);
    }

    /** The lock status of a user's chat ("0" unlocked); the flag names the change (unused here). */
    public synchronized boolean updateValue(String userid, String flag, String value) {
        // Drops flag and swaps the argument order: updateValue("u1", "x", "0") calls
        // updateValue("0", "u1"), which sends ("u1", "0") to updateLockStatus.
        return updateValue(value, userid);
    }

    public synchronized boolean updateValue(String value, String userid) {
        return userDb.updateLockStatus(userid, value);
    }
}
