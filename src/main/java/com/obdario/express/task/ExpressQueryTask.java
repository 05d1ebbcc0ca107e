/*
 * Background task that calls ApiRequests.addExpression with a number and a company id, and parses
 * a successful body into an ExpressBean with gson.
 */
package com.obdario.express.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.express.data.bean.ExpressBean;

import org.json.JSONException;

/**
 * 表情接口请求任务
 */
public class ExpressQueryTask extends BaseAsyncTask<String, Integer, ExpressBean> {

    private String expressNumber;
    private String expressCompany;
    /**
     * postId is stored as expressNumber and companyId as expressCompany, and the request receives
     * them in that order.
     */
    public ExpressQueryTask(String postId, String companyId, AsyncTaskCallback<ExpressBean> callback) {
        super(callback);
        expressNumber = postId;
        this.expressCompany = companyId;
    }

    @Override
    protected ExpressBean runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.addExpression(expressNumber,expressCompany);
        String content = null;
        if (response.success) {
            // Only a successful response with code 200 supplies a body. Otherwise, or when the
            // body is empty, the callback gets null.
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
