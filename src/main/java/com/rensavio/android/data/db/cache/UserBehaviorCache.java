package com.rensavio.android.data.db.cache;

/**
 * UserBehaviorDao under the name com.obdario.cache2.UserBehaviorDao uses.
 */
public class UserBehaviorCache extends UserBehaviorDao {

    /**
     * Only renames UserBehaviorDao; dbName is passed on unchanged.
     */
    public UserBehaviorCache(String dbName) {
        super(dbName);
    }
}
