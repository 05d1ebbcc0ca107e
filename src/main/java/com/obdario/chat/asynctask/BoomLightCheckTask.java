/*
 * Asks the server through ApiRequests.checkLight for one user, target and source, and parses the
 * reply into a BoomLightCheckBean. A body is taken only when the response reports success with
 * HTTP code 200. Any other response, or an empty body, gives null. A parsed bean with a nonzero
 * errno is passed to ResultHandler.handle and still returned, so the callback receives error
 * replies as well.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.model.bean.BoomLightCheckBean;
import com.obdario.common.util.StringUtil;

import org.json.JSONException;

/**
 * 烟花查询
 */
public class BoomLightCheckTask extends BaseAsyncTask<String, Integer, BoomLightCheckBean> {

    public static final String INFO_BE_LIGHT = "info_be_light";

    /**
     * These are set once in the constructor and are the request's only inputs, because
     * runInBackground ignores its varargs params.
     */
    private String userId, targetId, sourceId;

    public BoomLightCheckTask(AsyncTaskCallback<BoomLightCheckBean> callback, String userId, String targetId, String sourceId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.sourceId = sourceId;
    }

    @Override
    protected BoomLightCheckBean runInBackground(String... params) throws JSONException {
        ApiResponse result = ApiRequests.checkLight(userId, targetId, sourceId);

        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        if (StringUtil.isEmptyValue(jsonStr)) {
            return null;
        }
        BoomLightCheckBean result2 = JsonUtil.fromJson(jsonStr, BoomLightCheckBean.class);
        if (result2 != null && result2.errno != 0) {
            ResultHandler.handle(result2);
        }
        return result2;
    }

}
