package com.obdario.room.task;

import com.obdario.chat.activity.fragment.RecentMsgFragment;

public class GetRoomListTask {
    public GetRoomListTask(RecentMsgFragment arg0, int arg1) {
    }

    public void start(String[] arg0) {
        // TODO behaviour
    }
}
