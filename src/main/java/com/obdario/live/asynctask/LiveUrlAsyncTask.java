package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveUrlAsyncTask extends AsyncTask<String, Integer, String> {
    private ResultListener2 listener = null;

    public LiveUrlAsyncTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... params) {
        String resultStr = null;

        // Reports the raw body, or "" on failure, under request code 12.
        HttpClient.ApiResponse response = ApiRequests.getCredit(params[0]);
        if (response.success && response.code == 200 ) {
            resultStr = response.data ;
        }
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
            listener.onSuccess3(12, map);
        }
    }
}
