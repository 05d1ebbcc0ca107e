/*
 * Claims a reward on a worker thread and reduces the server reply to a boolean with
 * ServerInfoParser.isSuccess. The outcome goes to the listener under "result", using the callback
 * code the caller chose.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;

import java.util.HashMap;
import java.util.Map;

public class ClaimTask extends AsyncTask<String, Void, Boolean> {
    private ResultListener2 listener = null;
    /**
     * The default of 7 never survives, because the only constructor overwrites it.
     */
    private int callbackCode = 7;

    public ClaimTask(ResultListener2 resultListener, int callbackCode) {
        this.listener = resultListener;
        this.callbackCode = callbackCode;
    }

    @Override
    protected Boolean doInBackground(String[] params) {
        // params[0] is passed unchanged to getReward; an empty params array throws.
        HttpClient.ApiResponse response = ApiRequests.getReward(params[0]);
        if (response.success && response.code == 200) {
            ServerInfoParser parser = new ServerInfoParser();
            // A 200 response can still report failure in its body; isSuccess makes that decision.
            boolean success = parser.isSuccess(response.body);
            AppLogs.logWarningWithTag("chenhao", "领取是否成功=" + success);
            return success;
        }
        // Reached for a failed request or a non-200 code, so the listener always receives a
        // non-null Boolean.
        return Boolean.valueOf(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (this.listener != null) {
            listener.onSuccess3(this.callbackCode, map);
        }
    }
}
