/*
 * Calls ApiRequests.getCpUnfoldIndex with the constructor's string and parses the reply into a
 * CpUnfoldScreenIntroduceResult. Arguments to execute are ignored. Null or empty data skips
 * parsing and returns null.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;

import org.json.JSONException;

/**
 * 开屏页信息介绍Task
 */
public class CpUnfoldScreenIntroduceTask extends CpBaseTask<String, String, CpUnfoldScreenIntroduceResult> {
    private String param;

    public CpUnfoldScreenIntroduceTask(AsyncTaskCallback<CpUnfoldScreenIntroduceResult> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected CpUnfoldScreenIntroduceResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpUnfoldIndex(param);

        String jsonData = "";
        // jsonData keeps its empty default unless the response both succeeded and returned 200.
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // This local hides the param field, which the request above has already used.
        CpUnfoldScreenIntroduceResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            // Any JSONException thrown by CpClockTask.parseJson propagates out of doInBackground.
            param = CpClockTask.parseJson(jsonData, CpUnfoldScreenIntroduceResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
