/*
 * Joins a live room with three string parameters and reports the raw response to a
 * ResultListener2. The fixed code 102 is used, with the constructor's index under "index". A
 * failed request and an empty body both arrive as an empty string.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AppLogs;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入直播房间异步类
 */
public class JoinLiveRoomTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "JoinLiveRoomAsynctask";
    private ResultListener2 listener = null;
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int index = 0;

    public JoinLiveRoomTask(ResultListener2 listener) {
        this.listener = listener;
    }

    public JoinLiveRoomTask(ResultListener2 listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    protected void onPostExecute(String result) {
        // Logs the raw result, which may be an empty string.
        AppLogs.logWarningWithTag(TAG, "result=" + result);
        Map<String, Object> msg = new HashMap<>();
        msg.put("resultStr", result);
        msg.put("index", index);
        if (listener != null) {
            // The code 102 is fixed; LiveRoomQueryTask reports under the same code without an
            // "index" entry, so a listener handling both must tell them apart by that entry.
            listener.onSuccess3(102, msg);
        }
    }

    @Override
    protected String doInBackground(String... params) {
         // Needs at least three params; fewer throw ArrayIndexOutOfBoundsException.
         HttpClient.ApiResponse resultJson =  ApiRequests.joinLiveRoom(params[0], params[1], params[2]);

        HttpClient.ApiResponse resp5 = resultJson;
        String response = null;
        if (resp5.success && resp5.statusCode == 200) {
            response = resp5.content;
        }
        // A failure and an empty body both become "".
        if (StringUtils2.isEmptyValue(response)) {
            return "";
        }
        return response;
    }
}
