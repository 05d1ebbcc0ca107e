/*
 * Sends an invite for the stored id through ApiRequests.inviteCp and returns the reply parsed as a
 * CpToInviteResult, or null when no usable reply arrives.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpToInviteResult;

import org.json.JSONException;

public class CpInviteTask extends CpBaseTask<String, String, CpToInviteResult> {
    private String inviteId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpInviteTask(AsyncTaskCallback<CpToInviteResult> callback, String inviteId) {
        super(callback);
        this.inviteId = inviteId;
    }

    /**
     * A usable reply means success is true, code is 200 and the body is non-empty; all three must
     * hold before JsonUtil.fromJson is reached.
     */
    @Override
    protected CpToInviteResult doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.inviteCp(inviteId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpToInviteResult.class);
        }

        return null;
    }

}
