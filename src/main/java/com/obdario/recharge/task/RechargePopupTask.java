/*
 * A background task that requests recharge popup configuration using the parameter given at
 * construction and parses the response data into a GetRechargePopupBean. It returns null when the
 * response is unsuccessful, its code is not 200, or its data is blank.
 */
package com.obdario.recharge.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.pay.model.GetRechargePopupBean;

import org.json.JSONException;

public class RechargePopupTask extends BaseAsyncTask<String, Integer, GetRechargePopupBean> {
    private String requestParam;
    public RechargePopupTask(AsyncTaskCallback<GetRechargePopupBean> asyncTaskCallback, String requestParam) {
        super(asyncTaskCallback);
        this.requestParam = requestParam;
    }

    @Override
    protected GetRechargePopupBean doInBackground(String... params) throws JSONException {
        // The varargs params are ignored; the request always uses the requestParam stored by the
        // constructor.
        HttpClient.ApiResponse vo = ApiRequests.requestChargePopup(requestParam);
        // Both the success flag and a 200 code are required; failing either yields null rather
        // than an exception.
        if (!vo.success || vo.code != 200) {
            return null;
        }
        // 业务处理：请求成功
        String data = vo.data;
        if (!StringUtils2.isBlank(data)) {
            return new GsonParser().fromJson(data, GetRechargePopupBean.class);
        }
        return null;
    }
}
