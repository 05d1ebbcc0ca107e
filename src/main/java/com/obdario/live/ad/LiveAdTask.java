/*
 * Fetches a live-stream ad in the background, calling ApiRequests.requestAdLive with the first
 * argument string and the ad type set at construction. A 200 response body is parsed into an
 * AdLiveBean with the inherited gson; on any other outcome the task returns null.
 */
package com.obdario.live.ad;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.find.entity.AdLiveBean;

public class LiveAdTask extends CallbackAsyncTask2<String, Integer, AdLiveBean> {
    private int adType;

    public LiveAdTask(AscTaskCallback callback,int adType) {
        super(callback);
        this.adType = adType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AdLiveBean doInBackground(String... strings) {
        String response = null;
        HttpClient.ApiResponse resultDataHttpResponse;
        resultDataHttpResponse = ApiRequests.requestAdLive(strings[0],adType);
        // The body is kept only when the call succeeded and returned HTTP 200. A 204 or a failed
        // call leaves response null, so the null-result branch below is taken.
        if (resultDataHttpResponse.success && resultDataHttpResponse.statusCode == 200) {
            response = resultDataHttpResponse.body;
        }
        if (StringUtils2.isEmptyValue(response)) {
            return (AdLiveBean)null;
        } else {
            // gson is inherited from CallbackAsyncTask2
            return gson.fromJson(response, AdLiveBean.class);
        }
    }
}
