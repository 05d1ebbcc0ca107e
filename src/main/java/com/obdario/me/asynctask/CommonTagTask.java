/*
 * Calls the checkCommon endpoint with one tag key in the background and parses the reply into a
 * CommonTagBean. Any bean that parses is passed to the inherited resultHandler while still inside
 * runInBackground, on the worker thread, and is then returned for the callback.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagTask extends BaseAsyncTask<String, Integer, CommonTagBean> {
    private String tagKey;

    public CommonTagTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String tagKey2) {
        super(asyncTaskCallback);
        this.tagKey = tagKey2;
    }

    @Override
    protected CommonTagBean runInBackground(String... params) throws JSONException {
        String json;
        HttpClient.ApiResponse checkCommon = ApiRequests.checkCommon(this.tagKey);
        if (checkCommon.success && checkCommon.statusCode == 200) {
            json = checkCommon.body;
        } else {
            json = null;
        }
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        CommonTagBean commonTagBean = jsonParser.fromJson(json, CommonTagBean.class);
        // A null result from the parser skips the handler and is returned as null.
        if (commonTagBean != null) {
            resultHandler.handle(commonTagBean);
        }
        return commonTagBean;
    }
}
