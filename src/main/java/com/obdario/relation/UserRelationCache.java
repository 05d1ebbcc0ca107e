package com.obdario.relation;

import com.obdario.cache2.BlackUserDao;

/**
 * The users an account has blocked, kept in that account's local blacklist table.
 */
public final class UserRelationCache {

    private UserRelationCache() {
    }

    /** The blacklist of the account; contains(userId) tells whether that user is blocked. */
    public static BlackUserDao forUser(String userId) {
        // userId picks the account whose blacklist is returned, not the user being checked.
        return BlackUserDao.getInstance(userId);
    }
}
