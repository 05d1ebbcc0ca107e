/*
 * Background task that sends the user's basic info and login type, together with a token, to the
 * API and parses the reply into a LoginResultBean. Token, login type and UserInfo are fixed at
 * construction, and the varargs passed to runInBackground are not read.
 */
package com.obdario.login.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

import java.net.HttpURLConnection;

public class UserLoginTask extends BaseAsyncTask<String, Integer, LoginResultBean> {

    private String token;
    private UserInfo userInfo;
    private int loginType;

    public UserLoginTask(String token, int loginType, UserInfo userInfo, AsyncTaskCallback<LoginResultBean> callback) {
        super(callback);
        this.token = token;
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    /**
     * 在后台线程执行请求并解析结果
     */
    @Override
    protected LoginResultBean runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response =ApiRequests.updateBasicInfo(token,userInfo, loginType);
        String resultStr = null;
        // Only a successful HTTP 200 response supplies the body; otherwise resultStr stays null.
        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            resultStr = response.body;
        }
        // A null or empty body returns null instead of throwing, so callers must treat a null
        // result as failure.
        if (StringUtils2.isNotEmpty(resultStr)) {
            return new GsonParser().fromJson(resultStr, LoginResultBean.class);
        } else {
            return null;
        }
    }
}
