/*
 * Offers one shared instance whose only lookup forwards to RoomMessageCache. A message id
 * therefore resolves to the same RoomMessageDao row RoomMessageCache sees.
 */
package com.rensavio.android.data.db.dao.chat;

import com.rensavio.android.data.db.dao.cache.RoomMessageCache;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;

/**
 * 已查看的语音消息记录（与 RoomMessageCache 同一张表），加载历史消息时据此标记已播放。
 */
public class MessageCache {

    private static final MessageCache INSTANCE = new MessageCache();

    public static MessageCache getInstance() {
        return INSTANCE;
    }

    public RoomMessageEntity findByMsgId(String msgId) {
        return RoomMessageCache.getInstance().findByMsgId(msgId);
    }
}
