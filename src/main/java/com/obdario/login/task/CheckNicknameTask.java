/*
 * Asks the server whether a nickname can be used and parses the reply into a LoginResultBean for
 * the callback. The nickname comes only from the constructor, and the strings argument of
 * runInBackground is not read.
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

/**
 * 检查注册昵称是否可用，回应中的 nickname 为可用的昵称
 */
public class CheckNicknameTask extends BaseAsyncTask<String, Integer, LoginResultBean> {

    private String nickname;

    public CheckNicknameTask(String nickname, AsyncTaskCallback<LoginResultBean> callback) {
        super(callback);
        this.nickname = nickname;
    }

    @Override
    protected LoginResultBean runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestNickname(nickname);
        String resultStr = null;
        // A body is kept only when the request succeeded and the status is exactly 200; any other
        // status leaves resultStr null.
        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            resultStr = response.body;
        }
        // A null or empty body gives a null result instead of a parsed bean, so the callback has
        // to handle null.
        if (StringUtils2.isNotEmpty(resultStr)) {
            return new GsonParser().fromJson(resultStr, LoginResultBean.class);
        } else {
            return null;
        }
    }
}
