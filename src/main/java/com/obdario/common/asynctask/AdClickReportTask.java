/*
 * Reports an ad click on a background thread by passing the raw params string to
 * ApiRequests.reportAdClick and parsing the reply as a BaseBean.
 */
package com.obdario.common.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 上报广告点击：把链接里的参数原样交给服务端；callback 可为空。
 */
public class AdClickReportTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    private final String params;

    public AdClickReportTask(AsyncTaskCallback<BaseBean> callback, String params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) {
        // A null params string is sent as "" rather than failing.
        HttpClient.ApiResponse response = ApiRequests.reportAdClick(StringUtils2.nullToEmpty(params));
        // Only a successful HTTP 200 reply with a non-empty body is parsed; any other outcome
        // returns null.
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.body)) {
            return gsonParser.fromJson(response.body, BaseBean.class);
        }
        return null;
    }
}
