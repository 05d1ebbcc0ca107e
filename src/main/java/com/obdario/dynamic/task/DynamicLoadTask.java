/*
 * Fetches a dynamic video list page in the background with the same six positional parameters as
 * DynamicFetchTask, always through getSvideoList and without caching, then returns body and index
 * to the listener.
 */
package com.obdario.dynamic.task;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class DynamicLoadTask extends AsyncTask<String, Integer, String> {

    /**
     * Held strongly, unlike DynamicFetchTask, so the listener stays reachable until delivery.
     */
    private ResultListener2 listener = null;
    private String index = "";

    public DynamicLoadTask(ResultListener2 listener) {
        this.listener = listener;
    }

    public DynamicLoadTask(ResultListener2 listener, String index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    protected String doInBackground(String ... parms) {
        String isFollowedStr = parms[0];
        String userID = parms[1];
        String remarkName = parms[2];
        int page  = StringUtils2.parseIntOrNegative(parms[3]);
        int limit = StringUtils2.parseIntOrNegative(parms[4]);
        String notice_id = parms[5];

        String resultStr = null;
        HttpClient.ApiResponse res = ApiRequests.getSvideoList(isFollowedStr, userID, remarkName,page,limit,notice_id);
        if(res.success && res.statusCode == 200) {
            resultStr = res.content;
        }
        // Failures become ""; the map sent with code 0 uses keys resultStr and getIndex.
        if(StringUtils2.isEmptyValue(resultStr)){
            resultStr = "";
        }

        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        map.put("getIndex", index);
        if(null != listener) {
            listener.onSuccess3(0, map);
        }
    }
}
