package com.obdario.friend.dao;

import com.obdario.cache2.dao.UserDao;

/**
 * The friendliness value of the peers of one account, kept in that account's user cache table.
 */
public class FriendlyDao {

    private final String dbName;

    private FriendlyDao(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Builds a new object on every call; it holds nothing but the database name.
     */
    public static FriendlyDao getInstance(String dbName) {
        return new FriendlyDao(dbName);
    }

    public boolean saveFriendly(String userId, String friendly) {
        // A null value is stored as an empty string, so this call never writes null into the
        // column.
        return UserDao.getInstance(dbName).updateUserColumns(userId, "friendly", friendly == null ? "" : friendly);
    }
}
