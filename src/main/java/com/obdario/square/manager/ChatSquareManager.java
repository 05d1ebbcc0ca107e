package com.obdario.square.manager;

import com.obdario.chatroom.cache.ChatRoomManager;

/**
 * 聊天广场开关：whether the room list opens as the chat square, as ChatRoomManager keeps it.
 */
public class ChatSquareManager {

    /**
     * This is created eagerly at class load, so getInstance needs no locking.
     */
    private static final ChatSquareManager INSTANCE = new ChatSquareManager();

    public static ChatSquareManager getInstance() {
        return INSTANCE;
    }

    public boolean isChatSquareEnabled(boolean and) {
        return ChatRoomManager.getInstance().isChatSquareEnabled(and);
    }
}
