/*
 * Loads the hot ad for an ad type in the background and stores the raw response under the
 * "liveHotAdInfo" preference key. It passes the body, or "" when the request yields nothing, to
 * the listener. doInBackground fetches and stores. onPostExecute then wraps the result under
 * "resultStr" and reports it with code 102.
 */
package com.obdario.live.ad;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;

import java.util.HashMap;
import java.util.Map;

public class LiveHotAdTask extends AsyncTask<String,Void,String> {
    private static final String TAG = "GetLiveHotAdInfoAsynctask";
    private ResultListener2 listener = null;

    public LiveHotAdTask(ResultListener2 listener2) {
        this.listener = listener2;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The ad type arrives as the first string argument. A non-numeric value makes parseInt
        // throw a NumberFormatException here, before any request is made.
        int adType = Integer.parseInt(strings[0]);
        AppLogs.logWarningWithTag("GetLiveHotAdInfoAsynctask", "hot_ad_prepare.....");
        String response = null;
        HttpClient.ApiResponse resultDataHttpResponse;
        resultDataHttpResponse = ApiRequests.getAd(adType);

        if (resultDataHttpResponse.success && resultDataHttpResponse.statusCode == 200) {
            response = resultDataHttpResponse.body;
        }

        // Both branches overwrite "liveHotAdInfo" with response, so the stored value is replaced
        // even when the request yields nothing. Only the value returned to the caller differs.
        if (StringUtils2.isEmptyValue(response)) {
            PrefsStore.commitString("liveHotAdInfo", response);
            return "";
        } else {
            PrefsStore.commitString("liveHotAdInfo", response);
            return response;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("resultStr",s);
        if (this.listener != null) {
            // Code 102 tells the shared listener this result came from the hot-ad task. A null
            // listener skips the callback.
            this.listener.onSuccess3(102,params);
        }
    }
}
