/*
 * AsyncTask that fetches the room list through ApiRequests.getRoomList in the background. On the
 * main thread it delivers the raw response data or the error message, tagging both outcomes with
 * the type given to the constructor.
 */
package com.obdario.room.task;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.network.callback.TaskResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉取聊天室列表。参数为 {起始, 条数, 类型}，结果字符串以 "resultStr" 交给回调，type 原样带回。
 */
public class GetRoomListTask extends AsyncTask<String, Integer, HttpClient.ApiResponse> {

    private final TaskResultListener listener;
    private final int type;

    public GetRoomListTask(TaskResultListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    public void start(String[] params) {
        execute(params);
    }

    @Override
    protected HttpClient.ApiResponse doInBackground(String... params) {
        // params must hold at least three entries, and they are passed reordered with the last one
        // first. For example, {"0", "20", "2"} calls getRoomList("2", "0", "20").
        return ApiRequests.getRoomList(params[2], params[0], params[1]);
    }

    @Override
    protected void onPostExecute(HttpClient.ApiResponse response) {
        // Without a listener the result is dropped, though the request has already run.
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (response != null && response.success) {
            map.put("resultStr", response.data);
            listener.onTaskResult(type, map);
        } else {
            // A null response reports an empty error string; a failed response passes its own
            // message.
            map.put("error", response == null ? "" : response.message);
            listener.onTaskError(type, map);
        }
    }
}
