/*
 * Sends an invite for one id through ApiRequests.sendDynamicInvite. A non-blank HTTP 200 body
 * becomes a DynamicInviteResult, which is also stored on the inherited apiError before being
 * returned; every other outcome returns null.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicInviteResult;

import org.json.JSONException;

public class DynamicInviteTask extends BaseAsyncTask<String, Integer, DynamicInviteResult> {

    private String inviteId;

    public DynamicInviteTask(String inviteId, AsyncTaskCallback<DynamicInviteResult> callback) {
        super(callback);
        this.inviteId = inviteId;
    }

    @Override
    protected DynamicInviteResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.sendDynamicInvite(inviteId);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
            if (StringUtils2.isBlank(jsonData)) {
                return null;
            }
            DynamicInviteResult inviteResult = new GsonParser().fromJson(jsonData, DynamicInviteResult.class);
            // apiError receives the same object that is returned, including null when parsing
            // produced nothing, so code reading apiError sees the parsed reply.
            apiError.setResult(inviteResult);

            return inviteResult;
        }
        return null;
    }
}
