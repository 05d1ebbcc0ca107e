/*
 * Runs the action-check request in the background with user, target, action and token, then turns
 * the body into a CheckActionBean. A failed request, a status other than 200 or an empty body
 * gives null to the callback instead of a bean.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.CheckActionBean;

import org.json.JSONException;

/**
 * 婚恋操作检查任务
 */
public class CheckActionTask extends BaseAsyncTask<String, Integer, CheckActionBean> {

    private String token;
    private String targetId;
    private String actionId;
    private String userId;
    /**
     * All four trailing arguments are Strings, so callers must keep the order userId, targetId,
     * actionId, token.
     */
    public CheckActionTask(AsyncTaskCallback<CheckActionBean> callback, String userId,String targetId,String actionId,String token) {
        super(callback);
        this.token = token;
        this.targetId = targetId;
        this.actionId = actionId;
        this.userId = userId;
    }

    @Override
    protected CheckActionBean runInBackground(String... strings) throws JSONException {
        String jsonData = "";
        ApiResponse response = ApiRequests.checkAction(userId,targetId,actionId,token);
        // Only when both success is true and the status is 200 is the body kept; otherwise
        // jsonData stays empty and the method returns null.
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            return GsonHelper.fromJson(jsonData, CheckActionBean.class);
        }
        return null;
    }
}
