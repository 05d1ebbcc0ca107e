/*
 * AsyncTask that leaves the IM chat room for roomId on a background thread and then, on the main
 * thread, reports that it is done.
 */
package com.obdario.room.task;

import android.os.AsyncTask;

import com.obdario.callback.ResultListener2;
import com.rensavio.im.avchat.IMManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出聊天室：离开 IM 聊天室通道；有回调时通知退出完成。
 */
public class ExitRoomTask extends AsyncTask<Void, Integer, Void> {

    private final ResultListener2 listener;
    private final String roomId;

    public ExitRoomTask(ResultListener2 listener, String roomId) {
        this.listener = listener;
        this.roomId = roomId;
    }

    public void start(Void[] params) {
        execute(params);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        IMManager.getInstance().exitChatRoom(roomId);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Completion is reported with code 0 and a map holding only roomId. There is no error
        // branch, so the listener is called whenever exitChatRoom returns.
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("roomId", roomId);
            listener.onSuccess3(0, map);
        }
    }
}
