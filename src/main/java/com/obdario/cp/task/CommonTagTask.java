/*
 * Sends the stored user id and parameter map through ApiRequests.setCpInfo and parses a successful
 * reply into a CommonTagBean.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

import org.json.JSONException;

public class CommonTagTask extends CpBaseTask<String, String, CommonTagBean> {
    private String userId;
    private HashMap<String, String> params;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CommonTagTask(AsyncTaskCallback<CommonTagBean> callback, String userId,HashMap<String, String> params) {
        super(callback);
        this.userId = userId;
        this.params = params;
    }

    /**
     * The String varargs are ignored; the map is read from this.params, named explicitly because
     * the varargs parameter shadows the field. Null is returned unless success is true, the code
     * is 200 and the body is non-empty.
     */
    @Override
    protected CommonTagBean doRequest(String... params) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.setCpInfo(userId, this.params);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CommonTagBean.class);
        }

        return null;
    }
}
