/*
 * Requests user permission data with an empty argument on the project's own AsyncTask base and
 * passes the body, or "" on failure, to the listener under resultStr.
 */
package com.obdario.dynamic.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态刷新
 */
public class DynamicRefreshTask2 extends AsyncTask<String, Integer, String> {

    private ResultListener2 listener = null;

    public DynamicRefreshTask2(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String ... parms) {
        String resultStr = null;
        HttpClient.ApiResponse res = ApiRequests.getUserPermission("");
        if(res.success && res.statusCode == 200) {
            resultStr = res.content;
        }
        if(StringUtils2.isEmptyValue(resultStr)){
            resultStr = "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        if(null != listener) {
            // Reports with code 1, whereas the list tasks report 0, so a shared listener can
            // branch on it.
            listener.onSuccess3(1, map);
        }
    }
}
