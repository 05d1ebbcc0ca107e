/*
 * Sends user, room, source and target ids through ApiRequests.getLight and turns a successful HTTP
 * 200 reply into a BoomLightBean. A failed call or an empty body returns null before any parsing.
 * When getErrno() is not 0 the bean goes to ResultHandler.handle, but it is returned either way,
 * so callers must check errno themselves.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.model.bean.BoomLightBean;
import com.obdario.common.util.StringUtil;

import org.json.JSONException;

/**
 * 烟花点赞
 */
public class BoomLightTask extends BaseAsyncTask<String, Integer, BoomLightBean> {

    /**
     * These are set only in the constructor; the params passed to execute are never read.
     */
    private String userId, roomId, sourceId, targetId;

    public BoomLightTask(AsyncTaskCallback<BoomLightBean> callback, String userId, String roomId, String sourceId, String targetId) {
        super(callback);
        this.userId = userId;
        this.roomId = roomId;
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    @Override
    protected BoomLightBean runInBackground(String... params) throws JSONException {
        ApiResponse result = ApiRequests.getLight(userId, roomId, sourceId, targetId);
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        if (StringUtil.isEmptyValue(jsonStr)) {
            return null;
        }
        BoomLightBean resultBean = JsonUtil.fromJson(jsonStr, BoomLightBean.class);
        if (resultBean != null && resultBean.getErrno() != 0) {
            ResultHandler.handle(resultBean);
        }
        return resultBean;
    }
}
