/*
 * Calls ApiRequests.getCpSweetQaList with the four strings stored at construction, in the order
 * param, extra1, extra2, extra3, and parses the reply into a CpQuestionHistoryResult. Arguments
 * passed to execute are not read. The result is null when the call fails, returns a code other
 * than 200, or carries no data.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpQuestionHistoryResult;

import org.json.JSONException;

/**
 *  情侣爱心问答历史 Task
 */
public class CpQuestionHistoryTask extends CpBaseTask<String, String, CpQuestionHistoryResult>{
    /**
     * These are fixed for the life of the task. They fill the request's arguments by position, so
     * swapping them changes which argument each one fills.
     */
    private String param, extra1, extra2, extra3;

    public CpQuestionHistoryTask(AsyncTaskCallback<CpQuestionHistoryResult> callback, String param, String extra1, String extra2, String extra3){
        super(callback);
        this.param = param;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    protected CpQuestionHistoryResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpSweetQaList(param, extra1, extra2, extra3);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // This local hides the param field, which the request above has already used.
        CpQuestionHistoryResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpQuestionHistoryResult.class);
        } else {
            param = null;
        }

        return param;
    }

}
