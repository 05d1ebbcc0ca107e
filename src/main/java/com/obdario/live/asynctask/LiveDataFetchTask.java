/*
 * Requests the gift list for a live room from two numeric string parameters and reports the raw
 * response to a ResultListener2 under the fixed code 101. A failed request and an empty body both
 * arrive as an empty string under "resultStr".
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
 * 获取直播间礼物列表、积分排行榜异步类
 */
public class LiveDataFetchTask extends AsyncTask<String, Integer, String> {

    private ResultListener2 listener = null;

    public LiveDataFetchTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
         // Both params must be decimal integers: for example, "10" and "2" pass as 10 and 2, while
         // "abc" makes Integer.parseInt throw NumberFormatException.
         HttpClient.ApiResponse resultJson =  ApiRequests.getPkGiftList(Integer.parseInt(params[0]), Integer.parseInt(params[1]));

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
            // The code 101 is fixed, so a listener shared with other tasks tells this result apart
            // by that code.
            listener.onSuccess3(101, msg);
        }
    }
}
