/*
 * Sends the stored action id to ApiRequests.requestCpCancel and reports the parsed CpActionResult,
 * or null if the call did not yield a non-empty 200 response.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpActionResult;

import org.json.JSONException;

public class CpCancelTask extends CpBaseTask<Void, Integer, CpActionResult> {
    private String actionId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpCancelTask(AsyncTaskCallback<CpActionResult> callback, String actionId) {
        super(callback);
        this.actionId = actionId;
    }

    /**
     * A reply with success false, or with success true but any code besides 200, keeps content
     * empty, which the isNullOrEmpty check turns into a null result.
     */
    @Override
    protected CpActionResult doRequest(Void... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpCancel(actionId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpActionResult.class);
        }

        return null;
    }
}
