/*
 * Lazily created singleton that forwards room entry and the square-availability check to
 * ChatRoomManager, adding no logic of its own.
 */
package com.obdario.room.manager;

import android.content.Context;

import com.obdario.chatroom.cache.ChatRoomManager;

/**
 * 进房入口：按房间 id 打开聊天室页；聊天广场是否可用取聊天室开关。
 */
public class RoomManager {
    private static RoomManager instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized RoomManager getInstance() {
        if (instance == null) {
            instance = new RoomManager();
        }
        return instance;
    }

    public void enterRoom(Context context, String roomId, String familyId, String roomName, String background, int type) {
        // All arguments pass through unchanged; nothing is validated here.
        ChatRoomManager.getInstance().openChatRoom(context, roomId, familyId, roomName, background, type);
    }

    /**
     * @param and true 时“我的房间”和房间消息列表两个开关都开才算可用，false 时任一开启即可
     */
    public boolean isSquareEnabled(boolean and) {
        return ChatRoomManager.getInstance().isChatRoomAvailable(and);
    }
}
