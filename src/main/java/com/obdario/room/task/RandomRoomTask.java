/*
 * AsyncTask that asks ApiRequests.getMyRoomRandom for a room of the given type and reports through
 * AsyncTaskListener. dobeforeAscTask runs before the request; then, on the main thread, the
 * listener gets either a RandomChatRoomBean parsed by Gson or a NetErrorInfo.
 */
package com.obdario.room.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chatroom.entity.bean.RandomChatRoomBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskListener;
import com.rensavio.android.sdk.net.NetErrorInfo;

/**
 * 随机分配一个聊天室（type 为房间类型）。
 */
public class RandomRoomTask extends AsyncTask<Void, Integer, HttpClient.ApiResponse> {

    private final AsyncTaskListener<RandomChatRoomBean> listener;
    private final String type;

    public RandomRoomTask(AsyncTaskListener<RandomChatRoomBean> listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    public void executeTask(Void... params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.dobeforeAscTask();
        }
    }

    @Override
    protected HttpClient.ApiResponse doInBackground(Void... voids) {
        return ApiRequests.getMyRoomRandom(type);
    }

    @Override
    protected void onPostExecute(HttpClient.ApiResponse response) {
        // Without a listener the response is discarded, though the request still ran.
        if (listener == null) {
            return;
        }
        // Success needs a non-null response with success set and non-null data. A successful
        // response without data is still reported as an error.
        if (response != null && response.success && response.data != null) {
            listener.doAfterAscTaskSuccess(new Gson().fromJson(response.data, RandomChatRoomBean.class));
        } else {
            // A null response maps to code -1 and an empty message; otherwise the response's own
            // code and message are used.
            listener.doAfterAscTaskError(new NetErrorInfo(response == null ? -1 : response.code, response == null ? "" : response.message));
        }
    }
}
