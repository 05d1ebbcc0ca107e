/*
 * Fetches the nobility details of the user given at construction and parses them into a
 * MyNobleBean for the BaseAsyncTask callback. Any failure or an empty body yields null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.more.entity.MyNobleBean;

import org.json.JSONException;

public class MyNobleTask extends BaseAsyncTask<String, Integer, MyNobleBean> {

    private String userId;

    public MyNobleTask(String userId, AsyncTaskCallback<MyNobleBean> callback) {
        super(callback);
        this.userId = userId;
    }


    @Override
    protected MyNobleBean doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMyNobility(userId);

        // The empty-string fallback lets one isNullOrEmpty check cover both a failed request and
        // an empty body.
        String result = (response.success && response.code == 200) ? response.body : "";

        MyNobleBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result))
            bean = parser.fromJson(result, MyNobleBean.class);

        return bean;
    }
}
