/*
 * Fetches the praises of one dynamic through ApiRequests.getDynamicPraises and parses a non-blank
 * HTTP 200 body into a DynamicPraisesResult with the raw JSON attached; other outcomes return
 * null.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicPraisesResult;

import org.json.JSONException;

public class DynamicPraisesLoadTask extends BaseAsyncTask<String, String, DynamicPraisesResult> {

    private String dynamicId;
    public DynamicPraisesLoadTask(AsyncTaskCallback<DynamicPraisesResult> callback, String dynamicId) {
        super(callback);
        this.dynamicId = dynamicId;
    }

    @Override
    protected DynamicPraisesResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.getDynamicPraises(dynamicId);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
            if (StringUtils2.isBlank(jsonData)) {
                return null;
            }
            DynamicPraisesResult praisesResult = new GsonParser().fromJson(jsonData, DynamicPraisesResult.class);
            // The null check guards setTag, since parsing may produce null; afterwards the tag
            // holds the exact server text next to the parsed fields.
            if (praisesResult != null) {
                praisesResult.setTag(jsonData);
            }
            return praisesResult;
        }
        return null;
    }

}
