package com.obdario.room.task;

public class ExitRoomTask {
    private String roomid;

    public ExitRoomTask(Object arg0, String roomid) {
        this.roomid = roomid;
    }

    public void start(Void[] arg0) {
        // TODO behaviour
    }
}
