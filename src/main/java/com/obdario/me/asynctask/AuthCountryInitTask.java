/*
 * Fetches the configuration data for country certification and parses it into an
 * AuthCountryInitBean, handing the result to the TagPopupAsyncTask base that holds the listener.
 * It returns null when the request fails, the status is not 200 or the body is empty, and it reads
 * nothing from its params.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.AuthCountryInitBean;

import org.json.JSONException;

/**
 * 国家认证-配置数据
 */
public class AuthCountryInitTask extends TagPopupAsyncTask<Void, Integer, AuthCountryInitBean> {

    public AuthCountryInitTask(AsyncTaskCallback<AuthCountryInitBean> listener) {
        super(listener);
    }

    @Override
    protected AuthCountryInitBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAuthCountryInit();
        String result = "";
        if (response.success && response.code==200) {
            result = response.body;
        }
        AuthCountryInitBean authCountryInitBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            authCountryInitBean = MallListTask.parseJson(result, AuthCountryInitBean.class);
        }

        return authCountryInitBean;
    }
}
