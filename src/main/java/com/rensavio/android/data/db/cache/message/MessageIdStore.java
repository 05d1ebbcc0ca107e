package com.rensavio.android.data.db.cache.message;

import com.rensavio.android.data.db.cache.MessageCountDao;

/**
 * MessageCountDao under the name com.obdario.common.dao.MessageCountDao uses.
 */
public class MessageIdStore extends MessageCountDao {

    /**
     * Only renames MessageCountDao; dbName is passed on unchanged.
     */
    public MessageIdStore(String dbName) {
        super(dbName);
    }
}
