package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.table.entity.FriendEntity;

/**
 * FriendDao under the name com.obdario.cache2.FriendDao uses.
 */
public class FriendDbHelper extends FriendDao {

    public FriendDbHelper(String identify) {
        super(identify);
    }

    /** A friend row with only the userid and its fromdate. */
    public synchronized boolean addFriend(String userid, String fromdate) {
        FriendEntity entity = new FriendEntity();
        entity.setUserid(userid);
        entity.setFromdate(fromdate);
        // The row's other fields stay empty; true when insertOrReplace reports a row id above 0.
        return insertOrReplace(entity) > 0;
    }
}
