/*
 * Sends an exchange check for one id in the background and returns the parsed ExchangeCheckBean,
 * stamped with that id. Beans whose errno is not 0 go to resultHandler first, and errno 0 skips
 * it. A failed request, a non-200 status or an empty body returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.ExchangeCheckBean;

public class ExchangeCheckTask extends BaseAsyncTask<String, Integer, ExchangeCheckBean> {
    private String checkId;

    public ExchangeCheckTask(AsyncTaskCallback<ExchangeCheckBean> asyncTaskCallback, String checkId2) {
        super(asyncTaskCallback);
        this.checkId = checkId2;
    }

    @Override
    protected ExchangeCheckBean runInBackground(String... params) {
        String json;
        HttpClient.ApiResponse requestExchangeCheck = ApiRequests.requestExchangeCheck(this.checkId);
        if (requestExchangeCheck.success && requestExchangeCheck.statusCode == 200) {
            json = requestExchangeCheck.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            ExchangeCheckBean exchangeCheckBean = jsonParser.fromJson(json, ExchangeCheckBean.class);
            // The negated test means the handler runs only for a non-null bean with a non-zero
            // errno. For example, errno 1 is handled and errno 0 is not.
            if (!(exchangeCheckBean == null || exchangeCheckBean.getErrno() == 0)) {
                resultHandler.handle(exchangeCheckBean);
            }
            if (exchangeCheckBean != null) {
                // The id is set after the handler call, so resultHandler sees the bean before the
                // task's id has been written onto it.
                exchangeCheckBean.setCheck_id(this.checkId);
            }
            return exchangeCheckBean;
        }
        return null;
    }
}
