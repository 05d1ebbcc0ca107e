/*
 * Loads the report options for a user in the background and returns the parsed ReportListResult.
 * When its data is non-empty, that data is also re-serialized to JSON and saved under
 * "common_KEY_REPORT_LIST1" through PreferenceStore.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class ReportListTask extends BaseAsyncTask<Void, Integer, ReportListResult> {

    private String reportUserId;

    public ReportListTask(AsyncTaskCallback<ReportListResult> callback, String reportUserId) {
        super(callback);
        this.reportUserId = reportUserId;
    }

    @Override
    protected ReportListResult doInBackground(Void... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.requestReportOption(reportUserId);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            ReportListResult reportResult =  gsonParser.fromJson(result, ReportListResult.class);
            // The cache is overwritten only with non-empty data, so an empty answer keeps the
            // earlier list; the result is returned either way.
            if (reportResult != null && ObjectUtils.isNotEmpty(reportResult.getData())) {
                // Only the data part is stored, not the whole response.
                PreferenceStore.getInstance().putStringAsync("common_KEY_REPORT_LIST1", gsonParser.toJson(reportResult.getData()));
            }
            return reportResult;
        }
        // Reached when the request failed or returned an empty body.
        return null;

    }
}
