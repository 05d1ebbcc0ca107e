package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.table.entity.FriendNewEntity;

/**
 * FriendNewDao under the name the friend cache (com.obdario.cache2.FriendNewDao) uses.
 */
public class FriendNewCache extends FriendNewDao {

    public FriendNewCache(String identify) {
        super(identify);
    }

    public synchronized long insertFriendNew(FriendNewEntity entity) {
        // Returns the row id; a row with the same key is replaced.
        return insertOrReplace(entity);
    }
}
