package com.rensavio.im.manager;

public class ImManager {
    private static ImManager instance;

    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void leaveChatRoom(String roomid) {
        // TODO behaviour
    }
}
