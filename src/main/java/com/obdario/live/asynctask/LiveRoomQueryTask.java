/*
 * Sends agreeMic with two parameters and reports the raw response to a ResultListener2 under the
 * fixed code 102. A failed request and an empty body both arrive as an empty string under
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
 *  直播间观众上麦操作异步类
 */
public class LiveRoomQueryTask extends AsyncTask<String, Integer, String> {

    private ResultListener2 listener = null;

    public LiveRoomQueryTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

         // Needs at least two params; fewer throw ArrayIndexOutOfBoundsException.
         HttpClient.ApiResponse resultJson =  ApiRequests.agreeMic(params[0], params[1]);

        HttpClient.ApiResponse resp5 = resultJson;
        String response = null;
        // Only success with status 200 keeps the body.
        if (resp5.success && resp5.statusCode == 200) {
            response = resp5.content;
        }
        // A failure and an empty body both become "".
        if (StringUtils2.isEmptyValue(response)) {
            return "";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("resultStr", result);
        if (listener != null) {
            // Same code as JoinLiveRoomTask, but with no "index" entry in msg.
            listener.onSuccess3(102, msg);
        }
    }
}
