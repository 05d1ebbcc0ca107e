/*
 * Calls openHehunBest for one key in the background and parses the reply into a
 * FitDegreeOpenBestResult. Every non-null result is passed to resultHandler before it is returned,
 * with no errno filter, unlike the exchange tasks. A failed request, a non-200 status or an empty
 * body returns null without reaching the handler.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

import org.json.JSONException;

public class FitDegreeOpenBestTask extends BaseAsyncTask<String, Integer, FitDegreeOpenBestResult> {
    private String bestKey;

    public FitDegreeOpenBestTask(AsyncTaskCallback<FitDegreeOpenBestResult> asyncTaskCallback, String bestKey2) {
        super(asyncTaskCallback);
        this.bestKey = bestKey2;
    }

    @Override
    protected FitDegreeOpenBestResult runInBackground(String... params) throws JSONException {
        String json;
        HttpClient.ApiResponse openHehunBest = ApiRequests.openHehunBest(this.bestKey);
        if (openHehunBest.success && openHehunBest.statusCode == 200) {
            json = openHehunBest.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            FitDegreeOpenBestResult fitDegreeOpenBestResult = jsonParser.fromJson(json, FitDegreeOpenBestResult.class);
            // A null result from the parser skips the handler and is returned as is.
            if (fitDegreeOpenBestResult != null) {
                resultHandler.handle(fitDegreeOpenBestResult);
            }
            return fitDegreeOpenBestResult;
        }
        return null;
    }
}
