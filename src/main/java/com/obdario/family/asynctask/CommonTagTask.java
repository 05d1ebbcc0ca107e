/*
 * Runs a member check-in request for the tag id given at construction on a background thread and
 * turns the reply into a CommonTagBean, or null when the call fails or returns no body; the base
 * class delivers that result to the callback.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;

import java.net.HttpURLConnection;

/**
 * 家族号交友通签到
 *
 */
public class CommonTagTask extends TagPopupAsyncTask<String, Integer, CommonTagBean> {

    /**
     * Sent as the only request argument; the varargs passed to execute are not read.
     */
    private String tagId;

    public CommonTagTask(AsyncTaskCallback<CommonTagBean> callback,String tagId) {
        super(callback);
        this.tagId = tagId;
    }

    @Override
    protected CommonTagBean doInBackground(String... params) {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestMemberCheckin(tagId);
        String result = null;

        if (apiResponse != null){
            if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
                result = apiResponse.content;
            }
        }

        if (StringUtils2.isEmptyValue(result)){
            return null;
        }

        return JsonUtils.parse(result, CommonTagBean.class);
    }
}
