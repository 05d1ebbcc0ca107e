/*
 * Background task that sends the stored list of numbers through ApiRequests.setExpressionOrder and
 * parses a successful response body into an ExpressBean with gson.
 */
package com.obdario.express.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.express.data.bean.ExpressBean;

import java.util.LinkedList;

import org.json.JSONException;

/**
 * 表情接口请求任务
 */
public class ExpressBatchDetailTask extends BaseAsyncTask<String, Integer, ExpressBean> {
    private LinkedList<String> expressNumbers;
    /**
     * The list is kept as given and is read only when the task runs.
     */
    public ExpressBatchDetailTask(LinkedList<String> expressNumbers,AsyncTaskCallback<ExpressBean> callback) {
        super(callback);
        this.expressNumbers = expressNumbers;
    }

    @Override
    protected ExpressBean runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setExpressionOrder(expressNumbers);
        String content = null;
        // The body is used only when the response is flagged successful and its code is exactly
        // 200. Otherwise, or when the body is empty, the task yields null, so the callback must
        // handle null.
        if (response.success) {
            if (response.code == 200) {
                content = response.body;
            }
        }
        if (StringUtils2.isNotEmpty(content)) {
            return gson.fromJson(content, ExpressBean.class);
        }
        return null;
    }
}
