/*
 * Checks with the server, in the background, whether a video call may start. The result is
 * returned as a map holding errno and content.
 */
package com.obdario.chat.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.task.callback.TaskResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 发起视频前的检查：execute(userId, targetId, "video")。The callback gets "errno" (-1 when the
 * request failed, else the server's errno, 0 = may call) and "content".
 */
public class VideoCallCheckTask extends AsyncTask<String, Integer, Map<String, Object>> {

    private final TaskResultCallback callback;

    public VideoCallCheckTask(TaskResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) throws JSONException {
        Map<String, Object> result = new HashMap<>();
        // These defaults stay in the map when the request fails: no success flag, a code other
        // than 200, a null body, or a body not starting with {.
        result.put("errno", -1);
        result.put("content", "");
        HttpClient.ApiResponse response = ApiRequests.checkVideoCall(params[0], params[1], params[2]);
        if (response.success && response.code == 200 && response.body != null && response.body.startsWith("{")) {
            JSONObject body = new JSONObject(response.body);
            // A body without errno also yields -1, and one without content yields an empty string.
            result.put("errno", body.optInt("errno", -1));
            result.put("content", body.optString("content", ""));
        }
        return result;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        if (callback != null) {
            // The first argument is always 0 whatever the outcome, so callers must read errno from
            // the map.
            callback.onResult(0, result);
        }
    }
}
