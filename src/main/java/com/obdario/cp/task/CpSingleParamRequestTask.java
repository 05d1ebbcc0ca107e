/*
 * Sends one uid to ApiRequests.deleteCpInvite and parses the reply as a BaseBean. The uid comes
 * from the constructor, and the execute arguments are ignored.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 取消邀请
 */
public class CpSingleParamRequestTask extends CpBaseTask<String, String, BaseBean> {
    private String uid;

    public CpSingleParamRequestTask(AsyncTaskCallback<BaseBean> callback, String uid) {
        super(callback);
        this.uid = uid;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.deleteCpInvite(uid);
        String result = "";
        // A failed call or a status other than 200 leaves the empty string, so null is returned.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            return jsonParser.fromJson(result, BaseBean.class);
        }
        return null;
    }
}
