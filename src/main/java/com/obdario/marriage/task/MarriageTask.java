/*
 * Fetches data for the token holder in the background and maps the body to a MarriageBean. The
 * token is the only input; a failed request, a status other than 200 or an empty body gives null.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.MarriageBean;

import org.json.JSONException;

/**
 * 婚恋数据任务
 */
public class MarriageTask extends BaseAsyncTask<String, Integer, MarriageBean> {

    private String token;
    public MarriageTask(AsyncTaskCallback<MarriageBean> callback, String token) {
        super(callback);
        this.token = token;
    }

    @Override
    protected MarriageBean runInBackground(String... strings) throws JSONException {
        String jsonData = "";
        ApiResponse response = ApiRequests.getMarriage(token);
        // Without both success and status 200, jsonData stays empty and null reaches the callback.
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            return GsonHelper.fromJson(jsonData, MarriageBean.class);
        }
        return null;
    }
}
