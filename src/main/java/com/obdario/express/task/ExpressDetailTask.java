/*
 * Background task that requests ApiRequests.getExpressionList with a number and a company id, and
 * parses a successful body into an ExpressBean using a new GsonParser for each run.
 */
package com.obdario.express.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.express.data.bean.ExpressBean;

import org.json.JSONException;

/**
 * 表情接口请求任务
 */
public class ExpressDetailTask extends BaseAsyncTask<String, Integer, ExpressBean> {

    private String expressCompany;
    private String expressNumber;
    /**
     * postId is stored as expressNumber and companyId as expressCompany, and the request receives
     * them in that order.
     */
    public ExpressDetailTask(String postId, String companyId, AsyncTaskCallback<ExpressBean> callback) {
        super(callback);
        this.expressCompany = companyId;
        this.expressNumber = postId;
    }

    @Override
    protected ExpressBean runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getExpressionList(expressNumber,expressCompany);
        String content = null;
        if (response.success) {
            // A body is taken only when the response is successful with code 200. Anything else,
            // or an empty body, returns null instead of parsing.
            if (response.code == 200) {
                content = response.body;
            }
        }
        if (StringUtils2.isNotEmpty(content)) {
            GsonParser gsonParser = new GsonParser();
            return  gsonParser.fromJson(content, ExpressBean.class);
        }
        return null;
    }
}
