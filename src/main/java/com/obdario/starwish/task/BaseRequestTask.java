/*
 * Sends a star wish action request, built from the param string given at construction, on a
 * background task. The result is the response body parsed into a BaseBean. It is null when the
 * call fails, the status is not 200, or the body is null or empty. The varargs passed to
 * fetchInBackground are ignored.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 描述：星愿操作请求，只解析通用的BaseBean结果
 */
public class BaseRequestTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String param;

    public BaseRequestTask(AsyncTaskCallback<BaseBean> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected BaseBean fetchInBackground(String... jsonParams) throws JSONException {
        BaseBean baseBean = null;
        String data = "";
        HttpClient.ApiResponse response = ApiRequests.starWishAction(param);
        if (!(response.success && response.code == 200)) {
            return null;
        }

        data = response.data;
        if (!StringUtil.isNullOrEmpty(data)) {
            // Parses with the jsonParser inherited from BaseAsyncTask rather than a new
            // GsonParser.
            baseBean = jsonParser.fromJson(data, BaseBean.class);
        }
        return baseBean;
    }
}
