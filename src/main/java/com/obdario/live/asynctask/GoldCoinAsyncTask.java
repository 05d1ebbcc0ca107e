/*
 * Fetches a balance in the background and passes the raw response text to the listener's
 * onSuccess3 under the fixed code 12. It has no separate error callback.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询余额（参数为类型，如 "goldcoin"）。结果原文以 resultStr 交给 onSuccess3，请求码 12（礼物面板的 REQUEST_GOLD_COIN）。
 */
public class GoldCoinAsyncTask extends AsyncTask<String, Integer, String> {
    public static final int REQUEST_CODE = 12;
    private final ResultListener2 listener;

    public GoldCoinAsyncTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // The balance type comes from params[0]; the second argument is always an empty string.
        HttpClient.ApiResponse response = ApiRequests.requestCredit(params[0], "");
        if (response != null && response.success && response.statusCode == 200) {
            return response.content;
        }
        // Failure returns "" instead of null, so onSuccess3 is still called and the listener has
        // to treat an empty resultStr as a failed request.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // Without a listener the result is dropped.
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        listener.onSuccess3(REQUEST_CODE, map);
    }
}
