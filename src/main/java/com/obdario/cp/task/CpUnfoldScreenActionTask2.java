/*
 * Calls ApiRequests.openCpUnfoldScreen with the string stored by the constructor and parses the
 * reply into a CpUnfoldScreenActionResult. The strings passed to execute are ignored. Only a
 * successful call with code 200 and non-empty data produces a result; a failure, another code or
 * no data returns null.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;

import org.json.JSONException;

/**
 * 开启情侣开屏页Task
 */
public class CpUnfoldScreenActionTask2 extends CpBaseTask<String, String, CpUnfoldScreenActionResult> {
    private String param;

    public CpUnfoldScreenActionTask2(AsyncTaskCallback<CpUnfoldScreenActionResult> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected CpUnfoldScreenActionResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.openCpUnfoldScreen(param);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            // The data is copied only after both checks pass. Otherwise jsonData stays empty and
            // the task returns null.
            jsonData = apiResponse.data;
        }

        // This local hides the param field; the request above has already read the field.
        CpUnfoldScreenActionResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpUnfoldScreenActionResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
