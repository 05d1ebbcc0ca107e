/*
 * Sends the stored action id to ApiRequests.requestCpUnfoldScreenClose and turns the reply into a
 * CpUnfoldScreenActionResult, or null when no usable body is returned.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;

import org.json.JSONException;

public class CpUnfoldScreenActionTask extends CpBaseTask<String, String, CpUnfoldScreenActionResult> {
    private String actionId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpUnfoldScreenActionTask(AsyncTaskCallback<CpUnfoldScreenActionResult> callback, String actionId) {
        super(callback);
        this.actionId = actionId;
    }

    /**
     * A usable body needs success true, code 200 and non-empty content; missing any one of these
     * skips parsing and returns null. Arguments passed to the task itself are not read.
     */
    @Override
    protected CpUnfoldScreenActionResult doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpUnfoldScreenClose(actionId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpUnfoldScreenActionResult.class);
        }

        return null;
    }

}
