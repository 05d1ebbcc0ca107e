/*
 * Sends applyMic with two parameters and reports the raw response to a ResultListener2 under the
 * fixed code 107. A failed request and an empty body both arrive as an empty string under
 * "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 *  直播间观众申请上麦异步类
 */
public class LiveRoomStatusTask extends AsyncTask<String, Integer, String> {

    private ResultListener2 listener = null;

    public LiveRoomStatusTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

         // Needs at least two params; fewer throw ArrayIndexOutOfBoundsException.
         HttpClient.ApiResponse resultJson =  ApiRequests.applyMic(params[0], params[1]);

        HttpClient.ApiResponse resp5 = resultJson;
        String response = null;
        if (resp5.success && resp5.statusCode == 200) {
            response = resp5.content;
        }
        // Any failure or empty body becomes "", so the listener never receives null.
        return StringUtils2.isEmptyValue(response) ? "" : response;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("resultStr", result);
        if (listener != null) {
            // The code 107 is fixed, so callers tell this result apart from other tasks' results
            // by that code.
            listener.onSuccess3(107, msg);
        }
    }

}
