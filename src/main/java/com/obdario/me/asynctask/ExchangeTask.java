/*
 * Requests an exchange for one id in the background and parses the reply into an ExchangeBean. A
 * bean with a non-zero errno goes to resultHandler before it is returned, while a bean with errno
 * 0 is returned without handling. A failed request, a non-200 status or an empty body gives null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.ExchangeBean;

public class ExchangeTask extends BaseAsyncTask<String, Integer, ExchangeBean> {
    private String exchangeId;

    public ExchangeTask(AsyncTaskCallback<ExchangeBean> asyncTaskCallback, String exchangeId2) {
        super(asyncTaskCallback);
        this.exchangeId = exchangeId2;
    }

    @Override
    protected ExchangeBean runInBackground(String... params) {
        String json;
        HttpClient.ApiResponse requestExchange = ApiRequests.requestExchange(this.exchangeId);
        if (requestExchange.success && requestExchange.statusCode == 200) {
            json = requestExchange.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            ExchangeBean exchangeBean = jsonParser.fromJson(json, ExchangeBean.class);
            // A null bean from the parser falls through this test and is returned as null without
            // reaching the handler.
            if (!(exchangeBean == null || exchangeBean.getErrno() == 0)) {
                resultHandler.handle(exchangeBean);
            }
            return exchangeBean;
        }
        return null;
    }
}
