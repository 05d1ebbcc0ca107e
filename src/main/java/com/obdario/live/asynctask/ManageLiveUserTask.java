/*
 * Sends one user-management action in the background and reports the raw response text under the
 * caller's request code. A successful HTTP 200 response goes to onTaskResult; anything else goes
 * to onTaskError with a null resultStr.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间用户管理：参数为操作（如 "delete" 移出管理员）和用户 id。
 * 结果以 resultStr 交给监听的 onTaskResult，请求失败交给 onTaskError。
 */
public class ManageLiveUserTask extends AsyncTask<String, Integer, String> {
    private final ResultListener2 listener;
    private final int requestCode;

    public ManageLiveUserTask(ResultListener2 listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... params) {
        // Needs at least two params, the action then the user id; fewer throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        HttpClient.ApiResponse response = ApiRequests.manageLiveUser(params[0], params[1]);
        if (response != null && response.success && response.statusCode == 200) {
            return response.content;
        }
        // Covers a null response, a false success flag and any status other than 200 alike.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        // A null result chooses the error callback; the map key stays resultStr in both cases.
        if (result == null) {
            listener.onTaskError(requestCode, map);
        } else {
            listener.onTaskResult(requestCode, map);
        }
    }
}
