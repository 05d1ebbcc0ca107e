/*
 * Sends a request concerning the userId given at construction and parses the server's reply into a
 * BaseBean with the inherited gsonParser. It returns null when the request fails, the code is not
 * 200, or the body is blank.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class UserBaseBeanTask extends BaseAsyncTask<String, String, BaseBean> {
    private String userId;

    public UserBaseBeanTask(AsyncTaskCallback<BaseBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        // Only userId is sent; the execute parameters are ignored and there is no blank check.
        HttpClient.HttpResponse httpResponse = ApiRequests.sendUserRequest(userId);
        String result = null;
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        return StringUtils2.isBlank(result) ? null : gsonParser.fromJson(result, BaseBean.class);
    }
}
