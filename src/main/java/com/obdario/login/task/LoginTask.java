/*
 * Background task that requests the nickname tied to a token from the API and parses the JSON
 * reply into a LoginResultBean. The token is fixed at construction, the varargs of runInBackground
 * are not read, and a null result means no usable response.
 */
package com.obdario.login.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.login.data.bean.LoginResultBean;

import org.json.JSONException;

import java.net.HttpURLConnection;

public class LoginTask extends BaseAsyncTask<String, Integer, LoginResultBean> {

    private String token;

    public LoginTask(String token, AsyncTaskCallback<LoginResultBean> callback) {
        super(callback);
        this.token = token;
    }

    /**
     * 在后台线程执行请求并解析结果
     */
    @Override
    protected LoginResultBean runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestNickname(token);
        String resultStr = null;
        // The body is used only when the request succeeded with HTTP 200; any other status, or an
        // empty body, gives null rather than an exception, so callers must treat null as failure.
        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            resultStr = response.body;
        }
        if (StringUtils2.isNotEmpty(resultStr)) {
            return new GsonParser().fromJson(resultStr, LoginResultBean.class);
        } else {
            return null;
        }
    }
}
