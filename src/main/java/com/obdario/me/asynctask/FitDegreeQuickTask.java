/*
 * Requests a quick fit-degree measurement with one preformatted parameter string and parses a
 * successful reply into a FitDegreeMeasureResult for the callback. The params string is passed
 * through unchanged, so the caller must already hold it in the form that
 * ApiRequests.fitDegreeQuick expects.
 */
package com.obdario.me.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONException;

/**
 * 快速测契合度（userid、type、quick_mode）
 */
public class FitDegreeQuickTask extends BaseAsyncTask<String, Integer, FitDegreeMeasureResult> {

    private final String params;

    public FitDegreeQuickTask(AsyncTaskCallback<FitDegreeMeasureResult> callback, String params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected FitDegreeMeasureResult doInBackground(String... args) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.fitDegreeQuick(params);
        // Only a successful call with status 200 and a non-empty body is parsed; anything else
        // returns null.
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.body)) {
            return parser.fromJson(response.body, FitDegreeMeasureResult.class);
        }
        return null;
    }
}
