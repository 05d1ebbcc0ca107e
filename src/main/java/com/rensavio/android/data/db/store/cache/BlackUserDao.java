/*
 * Wraps one blacklist table DAO built for a database name and forwards each call to it under other
 * names: insert goes to addBlackUser, delete to removeBlackUser and isExist to isBlackUser, while
 * getTableName and rawQuery pass straight through.
 */
package com.rensavio.android.data.db.store.cache;

import android.database.Cursor;

import com.rensavio.android.data.db.table.entity.BlackUserEntity;

/**
 * The blacklist table (com.rensavio.android.data.db.cache.BlackUserDao) under the names the
 * blacklist cache (com.obdario.cache2.BlackUserDao) calls.
 */
public class BlackUserDao {
    private final com.rensavio.android.data.db.cache.BlackUserDao dao;

    /**
     * Each wrapper builds its own inner DAO for dbName, so two wrappers on one name hold separate
     * inner objects.
     */
    public BlackUserDao(String dbName) {
        dao = new com.rensavio.android.data.db.cache.BlackUserDao(dbName);
    }

    public String getTableName() {
        return dao.getTableName();
    }

    public boolean insert(BlackUserEntity entity) {
        return dao.addBlackUser(entity);
    }

    public boolean delete(String userid) {
        return dao.removeBlackUser(userid);
    }

    public boolean isExist(String userid) {
        return dao.isBlackUser(userid);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return dao.rawQuery(sql, selectionArgs);
    }
}
