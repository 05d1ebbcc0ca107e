/*
 * Fetches a BaseBean for one request id in the background. The id given to the constructor goes to
 * ApiRequests.watchUser, and the body is kept only when the response is marked successful with
 * HTTP code 200. A blank or missing body yields null instead of a parsed bean, and the varargs
 * passed to execute are ignored.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseBeanTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String requestId;

    public BaseBeanTask(AsyncTaskCallback<BaseBean> callback, String requestId) {
        super(callback);
        this.requestId = requestId;
    }

    @Override
    protected BaseBean doInBackground(String... aVoid) throws JSONException {
        String bodyJson = null;
        ApiResponse apiResponse = ApiRequests.watchUser(requestId);
        if (apiResponse.success && apiResponse.code == 200) {
            bodyJson = apiResponse.body;
        }

        if (StringUtils2.isBlank(bodyJson)) {
            return null;
        } else {
            return BeanParser.fromJson(bodyJson, BaseBean.class);
        }
    }

}
