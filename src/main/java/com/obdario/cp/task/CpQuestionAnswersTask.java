/*
 * Loads the sweet QA info for one question of a cpId through requestCpSweetQaInfo and parses it
 * into a CpQuestionAnswersResult. A null result covers a failed call, a non-200 status and an
 * empty body alike.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;

import org.json.JSONException;

public class CpQuestionAnswersTask extends CpBaseTask<String, String, CpQuestionAnswersResult> {
    private String questionId; //问题ID
    private String cpId; //cpID


    /**
     * The constructor takes cpId before questionId, the same order the request call uses.
     */
    public CpQuestionAnswersTask(AsyncTaskCallback<CpQuestionAnswersResult> baseAsyncTaskCallback,String cpId,String questionId) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
        this.questionId = questionId;
    }

    @Override
    protected CpQuestionAnswersResult doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse response = ApiRequests.requestCpSweetQaInfo(cpId, questionId);
        // Only a successful call with status 200 supplies a body to parse.
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CpQuestionAnswersResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpQuestionAnswersResult.class);
        }
        return result;
    }
}
