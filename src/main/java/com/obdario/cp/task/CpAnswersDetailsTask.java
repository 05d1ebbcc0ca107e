/*
 * Loads the details of a single answer by id through ApiRequests.getCpSweetQaAnswerDetails and
 * returns them parsed as a CpAnswersDetailsResult.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpAnswersDetailsResult;

import org.json.JSONException;

public class CpAnswersDetailsTask extends CpBaseTask<String, String, CpAnswersDetailsResult> {
    private String answerId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpAnswersDetailsTask(AsyncTaskCallback<CpAnswersDetailsResult> callback, String answerId) {
        super(callback);
        this.answerId = answerId;
    }

    /**
     * Both checks must pass before the body is read: success must be true and the code exactly
     * 200. Otherwise, or with an empty body, null is returned and nothing is parsed. The String
     * varargs play no part.
     */
    @Override
    protected CpAnswersDetailsResult doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpSweetQaAnswerDetails(answerId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpAnswersDetailsResult.class);
        }

        return null;
    }
}
