/*
 * Gives one shared instance that forwards lookups by message id and inserts to the RoomMessageDao
 * singleton. Both operations therefore use the database session that singleton was built with.
 */
package com.rensavio.android.data.db.dao.cache;

import com.rensavio.android.data.db.dao.room.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;

/**
 * 聊天室里已查看（已播放/已转文字）的语音消息 id，存于 RoomMessageDao 的表。
 */
public class RoomMessageCache {

    private static final RoomMessageCache INSTANCE = new RoomMessageCache();

    public static RoomMessageCache getInstance() {
        return INSTANCE;
    }

    public RoomMessageEntity findByMsgId(String msgId) {
        return RoomMessageDao.getInstance().queryByMsgId(msgId);
    }

    public long insert(RoomMessageEntity entity) {
        return RoomMessageDao.getInstance().insert(entity);
    }
}
