/*
 * Looks up a result for one key through getHehunResult in the background and parses it into a
 * FitDegreeMeasureResult, the same type that the query and measure tasks produce, so one callback
 * type can serve all three. Only a successful reply with status 200 and a non-empty body is
 * parsed; every other case returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.FitDegreeMeasureResult;

import org.json.JSONException;

public class FitDegreeMeasureLookupTask extends BaseAsyncTask<String, String, FitDegreeMeasureResult> {
    private String measureLookupKey;

    public FitDegreeMeasureLookupTask(AsyncTaskCallback<FitDegreeMeasureResult> asyncTaskCallback, String measureLookupKey2) {
        super(asyncTaskCallback);
        this.measureLookupKey = measureLookupKey2;
    }

    @Override
    protected FitDegreeMeasureResult runInBackground(String... params) throws JSONException {
        String json;
        HttpClient.ApiResponse hehunResult = ApiRequests.getHehunResult(this.measureLookupKey);
        if (hehunResult.success && hehunResult.statusCode == 200) {
            json = hehunResult.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            return jsonParser.fromJson(json, FitDegreeMeasureResult.class);
        }
        return null;
    }
}
