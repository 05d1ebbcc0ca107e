/*
 * Submits a full doHehun request built from seven constructor values and parses the reply into a
 * FitDegreeMeasureResult in the background. runInBackground always passes all seven fields in the
 * same order, whichever constructor made the task. A failed request, a non-200 status or an empty
 * body returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.FitDegreeMeasureResult;

import org.json.JSONException;

public class FitDegreeMeasureTask extends BaseAsyncTask<String, String, FitDegreeMeasureResult> {
    private String measureArg1;
    private String measureArg2;
    private String measureArg3;
    private String measureArg4;
    private boolean measureFlag;
    private String measureTarget;
    private String userId;

    /**
     * The values are stored in the order doHehun receives them, so the caller's n-th argument
     * after the callback becomes the request's n-th argument.
     */
    public FitDegreeMeasureTask(AsyncTaskCallback<FitDegreeMeasureResult> asyncTaskCallback, String userId2, String measureArg12, String measureArg22, boolean measureFlag2, String measureTarget2, String measureArg32, String measureArg42) {
        super(asyncTaskCallback);
        this.userId = userId2;
        this.measureArg1 = measureArg12;
        this.measureArg2 = measureArg22;
        this.measureFlag = measureFlag2;
        this.measureTarget = measureTarget2;
        this.measureArg3 = measureArg32;
        this.measureArg4 = measureArg42;
    }

    @Override
    protected FitDegreeMeasureResult runInBackground(String... params) throws JSONException {
        String json;
        HttpClient.ApiResponse doHehun = ApiRequests.doHehun(this.userId, this.measureArg1, this.measureArg2, this.measureFlag, this.measureTarget, this.measureArg3, this.measureArg4);
        if (doHehun.success && doHehun.statusCode == 200) {
            json = doHehun.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            return jsonParser.fromJson(json, FitDegreeMeasureResult.class);
        }
        return null;
    }

    /**
     * Only the user id and target are set here. The four measureArg fields stay null and
     * measureFlag stays false, and doHehun receives those defaults.
     */
    public FitDegreeMeasureTask(AsyncTaskCallback<FitDegreeMeasureResult> asyncTaskCallback, String userId2, String measureTarget2) {
        super(asyncTaskCallback);
        this.userId = userId2;
        this.measureTarget = measureTarget2;
    }
}
