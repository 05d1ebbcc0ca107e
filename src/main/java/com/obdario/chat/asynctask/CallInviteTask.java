/*
 * Fetches call-invite data for a user and a target via ApiRequests.getCallInviteInfo and parses it
 * into a CallInviteServerBean. No errno check is made here: any non-blank body from a successful
 * 200 response is parsed as it is. A failed, non-200 or blank reply yields null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.entity.CallInviteServerBean;

import org.json.JSONException;

/**
 * 视频音频聊天
 */
public class CallInviteTask extends BaseAsyncTask<Void, Integer, CallInviteServerBean> {
    /** 标记在运行 */
    public volatile static boolean running = false;

    private String userId;
    private String targetId;

    public CallInviteTask(AsyncTaskCallback<CallInviteServerBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected CallInviteServerBean runInBackground(Void... params) throws JSONException {
        ApiResponse result = ApiRequests.getCallInviteInfo(userId, targetId);
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        // isBlank also catches the null that jsonStr keeps when the response was not a success or
        // its code was not 200.
        if (StringUtils2.isBlank(jsonStr)) {
            return null;
        }
        return JsonUtil.fromJson(jsonStr, CallInviteServerBean.class);
    }
}
