/*
 * Sends the voice-call check request for userId and targetId in the background and returns the
 * parsed CheckCallVoipBean. A failed request, a code other than 200 or a blank body gives null, so
 * the callback has to handle a null result.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.CheckCallVoipBean;

import org.json.JSONException;

/**
 * 检查音频呼叫的请求接口
 */
public class CheckCallVoipTask extends BaseAsyncTask<Void, Integer, CheckCallVoipBean> {

    private String userId;
    private String targetId;

    public CheckCallVoipTask(AsyncTaskCallback<CheckCallVoipBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected CheckCallVoipBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkCallVoip(userId, targetId);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }

        // isBlank also treats a body made only of whitespace as no data.
        if (StringUtil.isBlank(result)) {
            return null;
        } else {
            return GsonUtils.fromJson(result, CheckCallVoipBean.class);
        }
    }
}
