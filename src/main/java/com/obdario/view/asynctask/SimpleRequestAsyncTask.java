/*
 * Asks getLotteryExchangeUsername for the given user and parses the reply as a plain BaseBean. The
 * bean passes through errorHandler before it goes to the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 默认简单请求
 *
 */
public class SimpleRequestAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    private String userId;

    public SimpleRequestAsyncTask(AsyncTaskCallback<BaseBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.getLotteryExchangeUsername(userId);
        // Body starts empty, so only a successful 200 response with content goes on to parsing and
        // the handler.
        String body = "";
        if (response.success && response.code == 200) {
            body = response.body;
        }
        if (StringUtil.isNotEmpty(body)) {
            BaseBean bean = jsonHelper.fromJson(body, BaseBean.class);
            // The handler sees the bean before the callback; the same bean is returned afterwards.
            errorHandler.handle(bean);
            return bean;
        }
        return null;
    }
}
