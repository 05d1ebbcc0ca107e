/*
 * Thin subclass of InitChatRoomTask: the callback goes to the parent constructor, and start simply
 * calls execute with the given parameters.
 */
package com.obdario.room.task;

import com.obdario.callback.ResultListener2;
import com.obdario.chatroom.request.InitChatRoomTask;

/**
 * 重新拉取房间的初始化数据（房间 id 由 start 传入），结果同进房时一样交给回调。
 */
public class ChatRoomInfoTask extends InitChatRoomTask {

    public ChatRoomInfoTask(ResultListener2 callback) {
        super(callback);
    }

    public void start(String[] params) {
        execute(params);
    }
}
