/*
 * Calls ApiRequests.requestCpClockPage with the string stored by the constructor and parses the
 * reply into a CpClockInPageResult. The arguments given to execute are never read. The result is
 * null unless the call succeeds with code 200 and carries non-empty data.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpClockInPageResult;

import org.json.JSONException;

/**
 * 访问打卡页 Task
 */
public class CpClockInPageTask extends CpBaseTask<String, String, CpClockInPageResult> {
    private String param;
    public CpClockInPageTask(AsyncTaskCallback<CpClockInPageResult> callback, String param) {
        super(callback);
        this.param = param;
    }


    @Override
    protected CpClockInPageResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpClockPage(param);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        CpClockInPageResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            // Parsing goes through the static CpClockTask.parseJson. Any JSONException it throws
            // propagates out of doInBackground, as its throws clause allows.
            param = CpClockTask.parseJson(jsonData, CpClockInPageResult.class);
        } else {
            param = null;
        }

        return param;
    }

}
