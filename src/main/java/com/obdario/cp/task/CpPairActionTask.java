/*
 * Sends userId and targetId, in that order, to ApiRequests.likeCpDiary and returns the reply
 * parsed as a BaseBean, or null on any failed or empty response.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class CpPairActionTask extends CpBaseTask<String, String, BaseBean> {
    private String userId;
    private String targetId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpPairActionTask(AsyncTaskCallback<BaseBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    /**
     * Failure covers three cases that all leave content empty or unusable: success false, a code
     * other than 200, and a 200 whose body is null or empty.
     */
    @Override
    protected BaseBean doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.likeCpDiary(userId, targetId);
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
