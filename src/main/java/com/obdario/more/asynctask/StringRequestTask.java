/*
 * Commits a payment order from three params values plus an optional extra string. It hands the raw
 * response body, or "" on failure, to the listener under "result" with the caller's code.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;

import java.util.HashMap;
import java.util.Map;

public class StringRequestTask extends AsyncTask<String, Void, String> {
    private ResultListener2 listener = null;
    /**
     * The default of 10 never survives; both constructors overwrite it.
     */
    private int callbackCode = 10;
    /**
     * Stays null when the two-argument constructor is used and is then sent as null.
     */
    private String extra;

    public StringRequestTask(ResultListener2 resultListener, int code) {
        this.listener = resultListener;
        this.callbackCode = code;
    }

    @Override
    protected String doInBackground(String[] params) {
        // params needs three entries, used as the first, second and fifth arguments. The third and
        // fourth arguments are always empty strings.
        HttpClient.ApiResponse response = ApiRequests.commitPaymentOrderWithUser(params[0], params[1], "", "", params[2], this.extra);
        if(response.success && response.code == 200){
            String result = response.body;
            if(result != null){
                return result;
            }
        }

        // Returns "" rather than null, so the listener always receives a non-null string; an empty
        // value means failure.
        return "";
    }

    public StringRequestTask(ResultListener2 resultListener, int code, String extra) {
        this.listener = resultListener;
        this.callbackCode = code;
        this.extra = extra;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (this.listener != null)
            this.listener.onSuccess3(this.callbackCode, map);
    }
}
