package com.obdario.room.task;

import com.obdario.chatroom.activity.ChatRoomChatActivity;

public class ChatRoomInfoTask {
    public ChatRoomInfoTask(ChatRoomChatActivity arg0) {
    }

    public void start(String[] arg0) {
        // TODO behaviour
    }
}
