/*
 * Fetches the point-lottery address data and turns it into an AddressDataBean for the callback
 * passed to the constructor. The request, the JSON parsing through the inherited jsonHelper and
 * the errorHandler pass all run inside doInBackground.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.view.model.bean.AddressDataBean;

import org.json.JSONException;

/**
 * 地址数据请求
 *
 */
public class AddressDataAsyncTask extends BaseAsyncTask<Void, Integer, AddressDataBean> {

    public AddressDataAsyncTask(AsyncTaskCallback<AddressDataBean> callback) {
        super(callback);
    }

    @Override
    protected AddressDataBean doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.getPointLotteryAddress();
        // Starting from an empty string means a failed or non-200 response skips parsing and
        // returns null to the callback.
        String body = "";
        if (response.success && response.code == 200) {
            body = response.body;
        }
        if (StringUtil.isNotEmpty(body)) {
            AddressDataBean bean = jsonHelper.fromJson(body, AddressDataBean.class);
            errorHandler.handle(bean);
            return bean;
        }
        return null;
    }
}
