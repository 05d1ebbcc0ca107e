/*
 * Calls ApiRequests.requestCpDiaryPage with the string held from the constructor and parses the
 * reply into a CpDailyConfigResult. Its input type is Void and its progress type is Integer, so it
 * takes nothing from execute. A failed call, a code other than 200 or empty data yields null;
 * otherwise the parsed object is returned.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpDailyConfigResult;

import org.json.JSONException;

/**
 * 情侣日记配置 Task
 */
public class CpDailyConfigTask extends CpBaseTask<Void, Integer, CpDailyConfigResult> {
    private String param;

    public CpDailyConfigTask(AsyncTaskCallback<CpDailyConfigResult> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected CpDailyConfigResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpDiaryPage(param);

        String jsonData = "";
        // Both conditions must hold: a call with success true but a code such as 404 leaves
        // jsonData empty, and the result is null.
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        CpDailyConfigResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpDailyConfigResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
