/*
 * Calls ApiRequests.deleteCpUnfoldScreen for the stored user id and parses the reply as a plain
 * BaseBean.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class CpOperationTask extends CpBaseTask<String, String, BaseBean> {
    private String userId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpOperationTask(AsyncTaskCallback<BaseBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    /**
     * The String varargs are ignored. content stays empty unless success is true and code is 200,
     * and an empty content leads to a null return instead of a parsed bean.
     */
    @Override
    protected BaseBean doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.deleteCpUnfoldScreen(userId);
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
