/*
 * Requests the CP invitation info for one uid and parses it into a CpFromInviteResult, or returns
 * null. The uid comes from the constructor, not from the execute arguments.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpFromInviteResult;

import org.json.JSONException;

/**
 * 获取邀请信息
 */
public class CpFromInviteTask extends CpBaseTask<String, String, CpFromInviteResult> {

    private String uid;
    public CpFromInviteTask(AsyncTaskCallback<CpFromInviteResult> callback, String uid) {
        super(callback);
        this.uid = uid;
    }

    @Override
    protected CpFromInviteResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response =ApiRequests.requestCpFromInvite(uid);
        String result = "";
        // A body is taken only from a successful 200 reply. Otherwise the empty string
        // short-circuits to null.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            return jsonParser.fromJson(result, CpFromInviteResult.class);
        }
        return null;
    }
}
