/*
 * Calls ApiRequests.getCpCommemorationDetails with the string stored at construction and parses
 * the reply into a CpMemorialDayDetailsResult. The strings given to execute are not used. Only a
 * successful call with code 200 and non-empty data produces an object; every other case returns
 * null.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpMemorialDayDetailsResult;

import org.json.JSONException;

/**
 * 获取纪念日详情
 */
public class CpMemorialDayDetailsTask extends CpBaseTask<String, String, CpMemorialDayDetailsResult> {
    private String param;

    public CpMemorialDayDetailsTask(AsyncTaskCallback<CpMemorialDayDetailsResult> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected CpMemorialDayDetailsResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpCommemorationDetails(param);

        String jsonData = "";
        // A response with success true but a code such as 500 still fails this check.
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // This local hides the param field; the request above has already read the field.
        CpMemorialDayDetailsResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpMemorialDayDetailsResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
