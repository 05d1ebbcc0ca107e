/*
 * Sends an action request in the background. The constructor captures user, target, action,
 * parameter and token; runInBackground passes them to ApiRequests.doAction and parses the body as
 * an ActionBean for the callback given to BaseAsyncTask. A bean results only when the response is
 * successful, has status 200 and has a non-empty body; otherwise the result is null.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.ActionBean;

import org.json.JSONException;

/**
 * 婚恋操作任务
 */
public class ActionTask extends BaseAsyncTask<String, Integer, ActionBean> {

    private String token;
    private String targetId;
    private String actionId;
    private String userId;
    private String actionParam;
    /**
     * The parameter order (userId, targetId, actionId, actionParam, token) must match at call
     * sites, because every argument is a String and the compiler cannot catch a swap.
     */
    public ActionTask(AsyncTaskCallback<ActionBean> callback, String userId,String targetId,String actionId,String actionParam,String token) {
        super(callback);
        this.token = token;
        this.targetId = targetId;
        this.userId = userId;
        this.actionId = actionId;
        this.actionParam = actionParam;
    }

    @Override
    protected ActionBean runInBackground(String... strings) throws JSONException {
        String jsonData = "";
        ApiResponse response = ApiRequests.doAction(userId,targetId,actionId,actionParam,token);
        // Status 200 alone is not enough; response.success must also be true, or jsonData stays
        // empty and the method returns null.
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            return GsonHelper.fromJson(jsonData, ActionBean.class);
        }
        return null;
    }
}
