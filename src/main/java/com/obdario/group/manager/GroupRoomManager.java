/*
 * Eager singleton with no state of its own. Both queries are forwarded to
 * ChatRoomManager.getInstance(), so each answer reflects ChatRoomManager's values at the time of
 * the call.
 */
package com.obdario.group.manager;

import com.obdario.chatroom.cache.ChatRoomManager;

/**
 * 用户所在的聊天室（ChatRoomManager）：是否在房间里、房间 id。
 */
public class GroupRoomManager {
    private static final GroupRoomManager instance = new GroupRoomManager();

    public static GroupRoomManager getInstance() {
        return instance;
    }

    /**
     * and=true: 我的房间开关和房间消息列表开关都开启才算在房间；false: 任一开启即可
     */
    public boolean isInRoom(boolean and) {
        return ChatRoomManager.getInstance().isChatRoomAvailable(and);
    }

    public String getRoomId() {
        return ChatRoomManager.getInstance().getRoomId();
    }
}
