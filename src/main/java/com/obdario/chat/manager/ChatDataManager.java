/*
 * Shared, lazily created instance whose handleMessage writes a chat message to the current user's
 * message store through addOrUpdateMessage. The active flag is only read here, through isActive,
 * and starts as false.
 */
package com.obdario.chat.manager;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * 单聊消息数据：消息撤回结果回来后，把通话消息的新状态写回本地库，重新打开会话时看到的是撤回后的状态。
 * active 为真时，撤回的通话消息由聊天页从列表和库中直接删除。
 */
public class ChatDataManager {
    private static ChatDataManager instance;

    public static synchronized ChatDataManager getInstance() {
        if (instance == null) {
            instance = new ChatDataManager();
        }
        return instance;
    }

    private boolean active;

    public void handleMessage(ChatMessage item) {
        // Null messages and messages without an id are skipped before the store is touched.
        if (item == null || item.getMsgID() == null) {
            return;
        }
        // The store is chosen by the logged-in user id at call time, so the write goes to
        // whichever session is current then.
        ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).addOrUpdateMessage(item);
    }

    public boolean isActive() {
        return active;
    }
}
