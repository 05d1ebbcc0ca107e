/*
 * Requests the product list with the constructor's parameter and returns the raw response body
 * unparsed. On success it also stores the body in ApplicationBase.defaultPreferences under
 * "rechargelist". onPostExecute passes the string to onSuccess3 in a map under "result", with the
 * id the caller chose. Parsing is left to the listener or to whoever later reads the cached copy.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值列表类
 */
public class RechargeListTask extends AsyncTask<Void, Void, String> {

    /**
     * 回调
     */
    private ResultListener2 listener = null;

    /**
     * 接口请求参数
     */
    private String            requestParam;
    /**
     * 额外参数（未赋值，始终为null）
     */
    private String            extraParam;

    /**
     * 回调标识
     */
    private int               callbackId  = 9;

    public RechargeListTask(String param, ResultListener2 listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
        this.requestParam = param;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Starting from "" means a null response, failed request, non-200 status or null body
        // yields an empty string rather than null. Listeners should test for empty, not null.
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getProductList(requestParam, extraParam);
        if (response != null && response.success) {
            if (response.statusCode == (200)) {
                String res = response.body;
                if (null != res) {
                    result = res;
                    // When the preferences are not set up, caching is skipped but the body is
                    // still returned. A failed fetch never overwrites an earlier cached list.
                    if (ApplicationBase.defaultPreferences != null && ApplicationBase.defaultPreferences.edit() != null) {
                        ApplicationBase.defaultPreferences.edit().putString("rechargelist", result).commit();
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result", result);
        if (null != listener) {
            listener.onSuccess3(callbackId, resultMap);
        }
    }

}
