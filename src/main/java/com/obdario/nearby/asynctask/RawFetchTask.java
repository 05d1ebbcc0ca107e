/*
 * Calls addFavorite for params[0] and passes the raw body to the listener under "result". A failed
 * or non-200 response passes "" instead, and nothing is parsed.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class RawFetchTask extends AsyncTask<String, String, String> {
    private ResultListener2 listener = null;
    /**
     * The callback fires only when position is 0 or more, and the position itself is the code
     * given to onSuccess3.
     */
    private int position = -1;

    public RawFetchTask(ResultListener2 listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override protected String doInBackground(String... params) {
        String responseText = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.addFavorite(params[0]);

        if (apiResponse.success && apiResponse.code == 200) {
            responseText = apiResponse.body;
        }

        return responseText;
    }

    @Override protected void onPostExecute(String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        if (null != listener && position > -1) {
            listener.onSuccess3(position, params);
        }
    }
}
