/*
 * Wraps a cache-layer CallRightDao bound to the current user's database and turns user-id and
 * value pairs into calls on it. Each user has a call-right value and a flicked flag. The schema
 * string gives right a default of 1 and ifFlicked a default of 0.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.common.dao.BaseDao;

/**
 * 电话邀请权限及状态
 */

public class CallRightDao extends BaseDao {
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS call_right (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,right INTEGER DEFAULT 1,ifFlicked INTEGER DEFAULT 0);";


    /**
     * Built when the field is initialised, from UserSession's database name. The SQLiteDatabase
     * passed to the constructor does not choose where these reads and writes go.
     */
    public com.rensavio.android.data.db.cache.CallRightDao dao = new com.rensavio.android.data.db.cache.CallRightDao(UserSession.getInstance().getDbName());

    public CallRightDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public void saveRight(String userId, int right) {
        CallRightEntity entity = new CallRightEntity();
        entity.setUserid(userId);
        entity.setRight(right);
        dao.addRight(entity);
    }

    public int getRight(String userId) {
        return dao.getRightByUserId(userId);
    }

    public void updateRight(String userId, int right) {
        dao.setRight(userId, right);
    }

    public void removeRight(String userId) {
        dao.incrementRight(userId);
    }


    public void saveFlicked(String userId, int flicked) {
        dao.setFlickStatus(userId, flicked);
    }

    public int getFlicked(String userId) {
        return dao.getFlickedByUserId(userId);
    }
}
