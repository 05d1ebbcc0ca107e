/*
 * Fetches banner data for one position: runInBackground calls ApiRequests.getDynamicBanner and
 * turns a successful HTTP 200 body into a DynamicBannerResult with a new GsonParser, returning
 * null otherwise.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicBannerResult;

import org.json.JSONException;

/**
 * banner Task
 */
public class DynamicBannerLoadTask extends BaseAsyncTask<String, Integer, DynamicBannerResult> {

    /**
     * Sent unchanged as the only request argument; the varargs passed to runInBackground play no
     * part in the request.
     */
    private String position;

    public DynamicBannerLoadTask(String position, AsyncTaskCallback<DynamicBannerResult> callback) {
        super(callback);
        this.position = position;
    }

    @Override
    protected DynamicBannerResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.getDynamicBanner(position);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
        }
        // Covers a 200 reply with a blank body and also a failed or non-200 call, since both leave
        // jsonData null or blank.
        if (StringUtils2.isBlank(jsonData)) {
            return null;
        }
        return new GsonParser().fromJson(jsonData, DynamicBannerResult.class);
    }
}
