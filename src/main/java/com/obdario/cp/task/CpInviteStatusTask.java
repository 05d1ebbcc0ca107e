/*
 * Calls inviteCp2 for one cpId and parses the reply into a CpInviteSucceedResult, the same type
 * that CpInviteSucceedTask returns. A static running flag shared by all instances is cleared when
 * the result is delivered.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpInviteSucceedResult;

import org.json.JSONException;

public class CpInviteStatusTask extends CpBaseTask<String, String, CpInviteSucceedResult> {
    private String cpId;
    /**
     * This single flag is shared by all instances; this class only ever clears it, in
     * onTaskResult.
     */
    public static volatile boolean running = false;

    public CpInviteStatusTask(AsyncTaskCallback<CpInviteSucceedResult> baseAsyncTaskCallback, String cpId) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
    }

    @Override
    protected CpInviteSucceedResult doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse response = ApiRequests.inviteCp2(cpId);
        // A failed call or a non-200 status leaves the string empty, so the method returns null.
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CpInviteSucceedResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpInviteSucceedResult.class);
        }
        return result;
    }

    @Override
    protected void onTaskResult(CpInviteSucceedResult result) {
        // The flag is reset before super.onTaskResult, so it is already false during the base
        // errno handling.
        running = false;
        super.onTaskResult(result);
    }
}
