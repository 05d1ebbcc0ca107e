/*
 * Fetches a live field for two values given at construction and passes the raw body to the
 * listener as "resultStr" under code 104. A failed, non-200 or empty response becomes an empty
 * string.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveFieldAsyncTask extends AsyncTask<String, Integer, String> {
    private ResultListener2 listener = null;

    public LiveFieldAsyncTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String resultStr = null;

        // Only the three-argument constructor sets paramOne and paramTwo; after the one-argument
        // constructor both are null when passed here.
        HttpClient.ApiResponse response = ApiRequests.getLiveField(paramOne, paramTwo);
        if (response.success && response.code == 200 ) {
            resultStr = response.data ;
        }
        // No JSON or errno check is made, so a code-200 body that reports an error reaches the
        // listener unchanged.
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
            listener.onSuccess3(104, map);
        }
    }

    /**
     * Request arguments, assigned in the constructor and read only by doInBackground.
     */
    private String paramOne;
    private String paramTwo;

    public LiveFieldAsyncTask(ResultListener2 listener, String paramOne,String paramTwo) {
        this.listener = listener;
        this.paramOne = paramOne;
        this.paramTwo = paramTwo;
    }
}
