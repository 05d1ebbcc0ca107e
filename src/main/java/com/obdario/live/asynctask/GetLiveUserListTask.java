/*
 * Runs the live-user list request off the main thread and hands the raw response text to the
 * listener under the request code given at construction. Success goes to onTaskResult and failure
 * to onTaskError, and both receive the same one-entry map.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间观众列表：参数为房间 id、起始位置、条数、列表类型（"1" 为管理员列表）。
 * 结果以 resultStr 交给监听的 onTaskResult，请求失败交给 onTaskError。
 */
public class GetLiveUserListTask extends AsyncTask<String, Integer, String> {
    private final ResultListener2 listener;
    /**
     * Passed back in every callback so one listener can tell several tasks apart.
     */
    private final int requestCode;

    public GetLiveUserListTask(ResultListener2 listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... params) {
        // Needs at least four params; fewer throws ArrayIndexOutOfBoundsException on the worker
        // thread. Only a non-null response flagged success with HTTP status 200 counts; anything
        // else yields null.
        HttpClient.ApiResponse response = ApiRequests.requestLiveUsers(params[0], params[1], params[2], params[3]);
        if (response != null && response.success && response.statusCode == 200) {
            return response.content;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        // Null is the failure marker, so on the error path the map still holds the resultStr key
        // with a null value.
        if (result == null) {
            listener.onTaskError(requestCode, map);
        } else {
            listener.onTaskResult(requestCode, map);
        }
    }
}
