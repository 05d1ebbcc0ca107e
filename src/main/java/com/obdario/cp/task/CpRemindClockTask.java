/*
 * Calls ApiRequests.requestCpClockRemind with the constructor's string and parses the answer into
 * a CpRemindClockResult. Inputs to execute are unused. A successful call with code 200 and
 * non-empty data gives an object; anything else gives null.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpRemindClockResult;

import org.json.JSONException;

/**
 * 情侣打卡催办 Task
 */
public class CpRemindClockTask extends CpBaseTask<String, String, CpRemindClockResult> {
    private String param;
    public CpRemindClockTask(AsyncTaskCallback<CpRemindClockResult> callback, String param) {
        super(callback);
        this.param = param;
    }


    @Override
    protected CpRemindClockResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpClockRemind(param);

        String jsonData = "";
        // For example, a response with success true and code 401 skips this assignment, so the
        // task returns null.
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        CpRemindClockResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpRemindClockResult.class);
        } else {
            param = null;
        }

        return param;
    }

}
