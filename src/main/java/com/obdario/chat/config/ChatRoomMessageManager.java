package com.obdario.chat.config;

public class ChatRoomMessageManager {
    private static ChatRoomMessageManager instance;

    public static synchronized ChatRoomMessageManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomMessageManager();
        }
        return instance;
    }

    public void clear() {
        // TODO behaviour
    }
}
