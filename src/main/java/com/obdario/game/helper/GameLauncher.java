package com.obdario.game.helper;

import com.obdario.chatroom.activity.ChatRoomChatActivity;

public class GameLauncher {
    public static void launch(ChatRoomChatActivity arg0, Object info, int roomType) {
        // TODO behaviour
    }
}
