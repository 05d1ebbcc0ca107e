/*
 * Fetches index data for a user id and another id through getHehunIndex in the background and
 * parses it into a FitDegreeIndexResult for the callback. The progress type is declared as String,
 * but nothing here publishes progress. The execute arguments are ignored, and both ids come from
 * the constructor. A failed request, a status other than 200 or an empty body returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.FitDegreeIndexResult;

import org.json.JSONException;

public class FitDegreeIndexTask extends BaseAsyncTask<String, String, FitDegreeIndexResult> {
    private String indexOtherId;
    private String indexUserId;

    public FitDegreeIndexTask(AsyncTaskCallback<FitDegreeIndexResult> asyncTaskCallback, String indexUserId2, String indexOtherId2) {
        super(asyncTaskCallback);
        this.indexUserId = indexUserId2;
        this.indexOtherId = indexOtherId2;
    }

    @Override
    protected FitDegreeIndexResult runInBackground(String... params) throws JSONException {
        String json;
        HttpClient.ApiResponse hehunIndex = ApiRequests.getHehunIndex(this.indexUserId, this.indexOtherId);
        if (hehunIndex.success && hehunIndex.statusCode == 200) {
            json = hehunIndex.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            return jsonParser.fromJson(json, FitDegreeIndexResult.class);
        }
        return null;
    }
}
