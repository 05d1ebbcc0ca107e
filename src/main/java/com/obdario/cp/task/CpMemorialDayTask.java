/*
 * Calls ApiRequests.getCpCommemorationDay with the constructor's string and parses the reply into
 * a CpMemorialDayResult. Inputs to execute are ignored. Null is returned when the call fails,
 * answers with a code other than 200, or carries no data.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpMemorialDayResult;

import org.json.JSONException;

/**
 * 获取纪念日列表
 */
public class CpMemorialDayTask extends CpBaseTask<String, String, CpMemorialDayResult> {
    private String param;

    public CpMemorialDayTask(AsyncTaskCallback<CpMemorialDayResult> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected CpMemorialDayResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpCommemorationDay(param);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        CpMemorialDayResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            // The static CpClockTask.parseJson is given the target class. Any JSONException it
            // throws propagates out of doInBackground.
            param = CpClockTask.parseJson(jsonData, CpMemorialDayResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
