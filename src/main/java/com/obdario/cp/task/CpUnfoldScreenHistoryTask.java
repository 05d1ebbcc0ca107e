/*
 * Calls ApiRequests.getCpUnfoldScreenHistory with the four strings fixed at construction, passed
 * as param, extra1, extra2, extra3, and parses the reply into a CpUnfoldScreenHistoryResult. The
 * strings given to execute are unused. The result is null if the call fails, the code is not 200,
 * or no data comes back.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;

import org.json.JSONException;

/**
 * 历史开屏列表访问 Task
 */
public class CpUnfoldScreenHistoryTask extends CpBaseTask<String, String, CpUnfoldScreenHistoryResult> {
    /**
     * Each of these fills the request argument at the same position, so the order set in the
     * constructor must match the order in the request call.
     */
    private String param, extra1, extra2, extra3;

    public CpUnfoldScreenHistoryTask(AsyncTaskCallback<CpUnfoldScreenHistoryResult> callback, String param, String extra1, String extra2, String extra3) {
        super(callback);
        this.param = param;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    protected CpUnfoldScreenHistoryResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpUnfoldScreenHistory(param, extra1, extra2, extra3);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // This local hides the param field; the request above has already read the field.
        CpUnfoldScreenHistoryResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpUnfoldScreenHistoryResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
