/*
 * Chooses between two requests according to the constructor used. The callback-only form sets
 * commonTags and calls ApiRequests.requestCommonTag. The three-argument form calls
 * ApiRequests.setUserMessageTop with userId and targetId. Either way a successful 200 body is
 * parsed into a CommonTagBean, otherwise the result is null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

/**
 * Sends a request for userId and targetId and returns the server reply as a CommonTagBean. Built
 * with the callback alone, it asks for the logged-in user's common tags.
 */
public class CommonTagQueryTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String targetId;

    public CommonTagQueryTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    /**
     * commonTags defaults to false, so only the callback-only constructor switches the request;
     * targetId stays null on that path.
     */
    private boolean commonTags;

    public CommonTagQueryTask(AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId();
        this.commonTags = true;
    }

    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        ApiResponse result = commonTags ? ApiRequests.requestCommonTag(userId) : ApiRequests.setUserMessageTop(userId, targetId);
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        if (StringUtils2.isNotEmpty(jsonStr)) {
            return JsonUtil.fromJson(jsonStr, CommonTagBean.class);
        }
        return null;
    }
}
