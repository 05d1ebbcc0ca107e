/*
 * Fetches nobility info for the user id given at construction and parses it into MyNobleBean; a
 * failed request or an empty body gives null, and strings passed to execute are not read.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.more.entity.MyNobleBean;

import org.json.JSONException;

/**
 * 我的贵族异步
 */
public class MyNobleTask2 extends BaseAsyncTask<String, Integer, MyNobleBean> {

    private String userId;
    public MyNobleTask2(String userId, AsyncTaskCallback<MyNobleBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MyNobleBean doInBackground(String... params) throws JSONException {
        ApiResponse response = ApiRequests.getNobility(userId);
        String result = "";

        // result stays "" unless both the success flag and code 200 hold, which then ends in null
        // below.
        if (response.success && response.code == 200) {
            result = response.data;

        }

        if (StringUtils2.isNullOrEmpty(result)) {
            return null;
        }

        return GsonHelper.fromJson(result, MyNobleBean.class);
    }
}
