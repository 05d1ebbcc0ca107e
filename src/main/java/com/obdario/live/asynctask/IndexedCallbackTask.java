/*
 * Fetches the invite list and hands the raw response to a ResultListener2 under the index given by
 * the caller. A failed request and an empty body both arrive as an empty string under "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class IndexedCallbackTask extends AsyncTask<String, Integer, String> {

    private ResultListener2 listener = null;
    /**
     * -1 is only the default; the constructor always overwrites it.
     */
    private int index = -1;

    public IndexedCallbackTask(ResultListener2 listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
         // params are ignored; this request takes no arguments.
         HttpClient.ApiResponse resultJson =  ApiRequests.getInviteList();

        HttpClient.ApiResponse resp5 = resultJson;
        String response = null;
        if (resp5.success && resp5.statusCode == 200) {
            response = resp5.content;
        }
        // A failure and an empty body both collapse to "", so the listener can't tell them apart.
        if (StringUtils2.isEmptyValue(response)) {
            return "";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("resultStr", result);
        // A negative index suppresses the callback completely, so a caller passing -1 never hears
        // back.
        if (listener != null && index > -1) {
            listener.onSuccess3(index, msg);
        }
    }
}
