/*
 * Calls requestRecommendedHot with three execute arguments and reports errno and the server's
 * "content" message to the listener under code 130. errno is the result of doInBackground, and the
 * content field carries the message from doInBackground to onPostExecute.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveNoticeAsyncTask extends AsyncTask<String, Integer, Integer> {
    private ResultListener2 listener = null;
    private String content = "";

    public LiveNoticeAsyncTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.requestRecommendedHot(params[0], params[1], params[2]);
        if (response.success && response.code == 200 ) {
            try {
                JSONObject jsonObject = new JSONObject(response.data);
                // content is read before errno. It is therefore kept even when errno is missing,
                // giving -1, or not numeric, where getInt throws and the result is again -1.
                if (jsonObject.has("content")) {
                    content = jsonObject.optString("content");
                }
                if (jsonObject.has("errno")) {
                    return jsonObject.getInt("errno");
                }

            } catch (JSONException e) {
            }
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("errno", result);
        map.put("content", content);
        // errno is -1 after any failed, non-200 or unparseable reply.
        if (listener != null) {
            listener.onSuccess3(130, map);
        }
    }
}
