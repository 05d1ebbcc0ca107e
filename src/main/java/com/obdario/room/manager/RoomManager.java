package com.obdario.room.manager;

import android.content.Context;

public class RoomManager {
    private static RoomManager instance;

    public static synchronized RoomManager getInstance() {
        if (instance == null) {
            instance = new RoomManager();
        }
        return instance;
    }

    public void enterRoom(Context context, String room_id, String arg2, String arg3, String arg4, int arg5) {
        // TODO behaviour
    }

    public boolean isSquareEnabled(boolean arg0) {
        // TODO behaviour
        return false;
    }
}
