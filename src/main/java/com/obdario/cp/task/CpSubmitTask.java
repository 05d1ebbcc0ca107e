/*
 * Sends userId and targetId to ApiRequests.requestCpAlbumDelete and parses the reply into a
 * BaseBean, giving null when the call fails or the body is empty.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class CpSubmitTask extends CpBaseTask<Void, Integer, BaseBean> {
    /**
     * Both ids are set once in the constructor and sent in this order.
     */
    private String userId, targetId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpSubmitTask(AsyncTaskCallback<BaseBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    /**
     * Only a success flag with code 200 lets the body through; the Void varargs are not used.
     */
    @Override
    protected BaseBean doRequest(Void... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpAlbumDelete(userId, targetId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, BaseBean.class);
        }

        return null;
    }
}
