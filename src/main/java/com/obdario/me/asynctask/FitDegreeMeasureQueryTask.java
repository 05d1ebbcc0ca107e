/*
 * Runs doHehunFromQuery for one key in the background and parses the reply into a
 * FitDegreeMeasureResult. It differs from the lookup task only in the request it sends: the
 * success-and-200 check, the parse and the null result on failure or an empty body are the same.
 * The key is fixed at construction.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.FitDegreeMeasureResult;

import org.json.JSONException;

public class FitDegreeMeasureQueryTask extends BaseAsyncTask<String, String, FitDegreeMeasureResult> {
    private String measureKey;

    public FitDegreeMeasureQueryTask(AsyncTaskCallback<FitDegreeMeasureResult> asyncTaskCallback, String measureKey2) {
        super(asyncTaskCallback);
        this.measureKey = measureKey2;
    }

    @Override
    protected FitDegreeMeasureResult runInBackground(String... params) throws JSONException {
        String json;
        HttpClient.ApiResponse doHehunFromQuery = ApiRequests.doHehunFromQuery(this.measureKey);
        if (doHehunFromQuery.success && doHehunFromQuery.statusCode == 200) {
            json = doHehunFromQuery.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            return jsonParser.fromJson(json, FitDegreeMeasureResult.class);
        }
        return null;
    }
}
