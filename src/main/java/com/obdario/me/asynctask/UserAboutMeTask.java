/*
 * Fetches the about-me information and parses it with GsonParser into a UserAboutMeDataBean,
 * taking no input from its params or constructor.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import org.json.JSONException;

/**
 * @Description: 获取关于我信息
 */
public class UserAboutMeTask extends BaseAsyncTask<String, Integer, UserAboutMeDataBean> {

    public UserAboutMeTask(AsyncTaskCallback<UserAboutMeDataBean> listener) {
        super(listener);
    }

    @Override
    protected UserAboutMeDataBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getUserAboutMe();
        String result = "";
        if (response.success && response.code==200) {
            result = response.body;
        }

        UserAboutMeDataBean userAboutMeDataBean = null;

        // Only a non-empty body is parsed; a failed call or a status other than 200 leaves result
        // empty, and the task returns null.
        if (StringUtils2.isNotEmpty(result)) {
            userAboutMeDataBean = new GsonParser().fromJson(result, UserAboutMeDataBean.class);
        }

        return userAboutMeDataBean;
    }
}
