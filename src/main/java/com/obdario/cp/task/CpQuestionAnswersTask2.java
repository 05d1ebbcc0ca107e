/*
 * Calls ApiRequests.getCpSweetQaIndex with the constructor's string and parses the reply into a
 * CpQuestionAnswersResult. The strings given to execute are ignored, so the request is fixed when
 * the task is built. Missing or empty data yields null instead of an attempt to parse.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;

import org.json.JSONException;

/**
 *  情侣爱心问答访问 Task2
 */
public class CpQuestionAnswersTask2 extends CpBaseTask<String, String, CpQuestionAnswersResult> {
    private String param;

    public CpQuestionAnswersTask2(AsyncTaskCallback<CpQuestionAnswersResult> callback, String param){
        super(callback);
        this.param = param;
    }

    @Override
    protected CpQuestionAnswersResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpSweetQaIndex(param);

        String jsonData = "";
        // jsonData keeps its empty default unless both checks pass.
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        CpQuestionAnswersResult param;
        // Null and empty data both skip this branch, so in this method parseJson only receives
        // non-empty text.
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpQuestionAnswersResult.class);
        } else {
            param = null;
        }

        return param;
    }

}
