/*
 * Sends verifyZmrz with five required string parameters and an optional sixth, then reports the
 * raw response to a ResultListener2 under the request code given by the caller. A failed request
 * and an empty body both arrive as an empty string under "resultStr".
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
 *  直播间芝麻认证异步任务
 */
public class LiveZhiMaRenZhengTask extends AsyncTask<String, Integer, String> {
    public static final String TAG = "LiveZhiMaRenZhengAsynctask";
    private ResultListener2 listener = null;
    /**
     * Passed unchanged to onSuccess3, so the caller chooses how the result is routed.
     */
    private int requestCode = 0;


    public LiveZhiMaRenZhengTask(ResultListener2 listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... params) {
         // At least five params are needed, or the call throws ArrayIndexOutOfBoundsException; the
         // sixth falls back to "" when it is absent, so both five and six arguments work.
         HttpClient.ApiResponse resultJson =  ApiRequests.verifyZmrz(params[0], params[1], params[2],
                params[3], params[4],
                params.length > 5 ? params[5] : "");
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
        // Logs the raw result before it is handed to the listener.
        AppLogs.logWarningWithTag(TAG, "result:" + result);
        Map<String, Object> msg = new HashMap<>();
        msg.put("resultStr", result);
        if (listener != null) {
            listener.onSuccess3(requestCode, msg);
        }
    }
}
