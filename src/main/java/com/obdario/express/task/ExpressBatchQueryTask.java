/*
 * Background task that sends the stored list of numbers through ApiRequests.deleteExpressions and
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
public class ExpressBatchQueryTask extends BaseAsyncTask<String, Integer, ExpressBean> {
    private LinkedList<String> expressNumbers;
    /**
     * The list is kept as given and is read only when the task runs.
     */
    public ExpressBatchQueryTask(LinkedList<String> expressNumbers,AsyncTaskCallback<ExpressBean> callback) {
        super(callback);
        this.expressNumbers = expressNumbers;
    }

    @Override
    protected ExpressBean runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.deleteExpressions(expressNumbers);
        String content = null;
        // Only a successful response with code 200 supplies a body. A failure, another code or an
        // empty body all yield null to the callback.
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
