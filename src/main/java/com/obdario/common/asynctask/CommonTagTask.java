/*
 * Fetches a CommonTagBean for one user and tag type in the background through
 * ApiRequests.reportCdnHost. It hands the parsed bean, or null, to the callback passed on to
 * BaseAsyncTask.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

/**
 * @ClassName CommonTagTask.java
 * @Description 请求 CommonTagBean 的 asyncTask
 */
public class CommonTagTask extends BaseAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String tagType;


    public CommonTagTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String userId, String tagType) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.tagType = tagType;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String result = null;
        // Only a 200 response with a non-empty body is parsed; a failed request, another status or
        // an empty body gives null.
        HttpClient.ApiResponse response = ApiRequests.reportCdnHost(userId, tagType);
        if (response.success && response.code == 200) {
            result = response.body;
            if (StringUtils2.isNotEmpty(result)) {
                return JsonParseHelper.fromJson(result, CommonTagBean.class);
            }
        }
        return null;
    }

}
