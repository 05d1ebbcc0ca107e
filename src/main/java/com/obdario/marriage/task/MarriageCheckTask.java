/*
 * Fetches the check result for one marriageId in the background and parses it as a
 * MarriageCheckBean. Before returning, it passes the parsed object to ResultDispatcher.dispatch,
 * so that listener also sees the result; failed or empty responses return null without
 * dispatching.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.MarriageCheckBean;

import org.json.JSONException;

/**
 * 婚恋检查任务
 */
public class MarriageCheckTask extends BaseAsyncTask<String, Integer, MarriageCheckBean> {

    private String token;
    private String marriageId;
    public MarriageCheckTask(AsyncTaskCallback<MarriageCheckBean> callback, String marriageId,String token) {
        super(callback);
        this.token = token;
        this.marriageId = marriageId;
    }

    @Override
    protected MarriageCheckBean runInBackground(String... strings) throws JSONException {
        // Starts as null rather than ""; the isEmpty check below treats it as no data.
        String jsonData = null;
        ApiResponse response = ApiRequests.checkMarriage(marriageId,token);
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            MarriageCheckBean result = GsonHelper.fromJson(jsonData, MarriageCheckBean.class);
            // Runs on the background thread before the callback gets the result; if parsing yields
            // null, that null is dispatched too.
            com.obdario.marriage.task.ResultDispatcher.dispatch(result);
            return result;
        }
        return null;
    }
}
