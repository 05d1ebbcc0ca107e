package com.rensavio.android.data.db.cache;

/**
 * UserGuardDao under the name com.obdario.cache2.UserGuardDao uses.
 */
public class UserGuardCache extends UserGuardDao {

    /**
     * Only renames UserGuardDao; userId is passed on unchanged.
     */
    public UserGuardCache(String userId) {
        super(userId);
    }
}
