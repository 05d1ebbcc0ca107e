/*
 * Sends a user-info update in the background and hands the parsed SetUserInfoBean to an
 * AscTaskCallback. The caller passes one or two strings to execute. The constructor may also
 * supply an auth token and secret that are sent with the request.
 */
package com.obdario.view.asynctask;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.bean.SetUserInfoBean;

//用于设置用户信息的任务
public class SetUserInfoTask2 extends CallbackAsyncTask2<String, Void, SetUserInfoBean> {
    /**
     * Both default to empty strings, so the one-argument constructor sends empty credentials
     * rather than null.
     */
    private String authToken = "";
    private String authSecret = "";

    public SetUserInfoTask2(AscTaskCallback listener) {
        super(listener);
    }

    public SetUserInfoTask2(AscTaskCallback listener, String authToken, String authSecret) {
        super(listener);
        this.authToken = authToken;
        this.authSecret = authSecret;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetUserInfoBean doInBackground(String... params) {
        if (params.length > 0) {
            // The first parameter is required and the second is optional, becoming an empty string
            // when absent. For example, execute("x") sends "x" and "".
            HttpClient.ApiResponse response = ApiRequests.updateUserInfo(params[0], params.length > 1 ? params[1] : "", this.authToken, this.authSecret);
            String result = response.success && response.code == 200 ? response.body : null;
            // A failed call or non-200 status gives null, which isEmptyValue rejects, so no parse
            // is attempted.
            if (StringUtils2.isEmptyValue(result)) {
                return null;
            }
            // A new GsonParser is created for each call to do the parsing.
            return new GsonParser().fromJson(result, SetUserInfoBean.class);
        } else {
            return null;
        }


    }

    @Override
    protected void onPostExecute(@NonNull SetUserInfoBean userInfoBean) {
        if (this.listener != null) {
            this.listener.doAfterAscTask(userInfoBean);
        }
    }


}
