/*
 * Calls ApiRequests.getCpUnfoldScreenEdit with the constructor's string and parses the reply into
 * a CpUnfoldScreenEditResult. Execute's arguments are not read, so the request is fixed when the
 * task is built. Null or empty data is returned as null rather than parsed.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;

import org.json.JSONException;

/**
 * 开屏页编辑页获取信息
 */
public class CpUnfoldScreenEditTask extends CpBaseTask<String, String, CpUnfoldScreenEditResult> {
    private String param;

    public CpUnfoldScreenEditTask(AsyncTaskCallback<CpUnfoldScreenEditResult> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected CpUnfoldScreenEditResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpUnfoldScreenEdit(param);

        String jsonData = "";
        // A failed response, or any code other than 200, leaves jsonData empty and the task returns
        // null.
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // This local hides the param field, which the request above has already used.
        CpUnfoldScreenEditResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            // Any JSONException thrown by parseJson propagates out of doInBackground, as its
            // throws clause allows.
            param = CpClockTask.parseJson(jsonData, CpUnfoldScreenEditResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
