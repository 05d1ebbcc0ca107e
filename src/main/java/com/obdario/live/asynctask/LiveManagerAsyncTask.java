/*
 * Sends requestStreamDisabled with target uid, remark, hour and tp taken from the execute
 * arguments, and logs the last three at warning level. It passes the raw body to the listener as
 * "resultStr" under the code given at construction.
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

public class LiveManagerAsyncTask extends AsyncTask<String, Integer, String> {
    public static final String TAG = "LiveManagerChooseAsyncTask";
    private ResultListener2 listener = null;
    /**
     * Passed unchanged as the first argument of onSuccess3.
     */
    private int code = 0;

    public LiveManagerAsyncTask(ResultListener2 listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String resultStr = null;

        // At least four arguments are needed, in this order; fewer throws
        // ArrayIndexOutOfBoundsException before any request is sent.
        String toUid = params[0];
        String remark = params[1];
        String hour = params[2];
        String tp = params[3];
        AppLogs.logWarningWithTag(TAG, "remark:" + remark + ",hour:" + hour + ",tp:" + tp);

        HttpClient.ApiResponse response = ApiRequests.requestStreamDisabled(toUid, remark, hour, tp);
        if (response.success && response.code == 200 ) {
            resultStr = response.data ;
        }
        // A failed, non-200 or empty response becomes "". errno is not checked here, so the
        // listener must read it from the body.
        if (StringUtils2.isEmptyValue(resultStr)) {
            return "";
        }

        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        if(listener != null){
            listener.onSuccess3(code, map);
        }
    }
}
