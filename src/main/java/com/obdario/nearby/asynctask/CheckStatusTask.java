/*
 * Requests a status check for strings[0] and parses a 200 response body into CheckStatusBean for
 * the BaseAsyncTask callback. No arguments, a failed request or an empty body give null; how a
 * null result reaches the listener is decided by BaseAsyncTask.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.nearby.entity.CheckStatusBean;

import org.json.JSONException;

public class CheckStatusTask extends BaseAsyncTask<String, Void, CheckStatusBean> {

    public CheckStatusTask(AsyncTaskCallback<CheckStatusBean> listener) {
        super(listener);
    }

    @Override
    protected CheckStatusBean doInBackground(String... strings) throws JSONException {

        // Only strings[0] is used; extra arguments are ignored.
        if (strings.length == 0){
            return null;
        }

        String resultStr = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.checkStatus(strings[0]);
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.body;
        }

        if (StringUtils2.isEmptyValue(resultStr)) {
            return null;
        }

        CheckStatusBean result = gson.fromJson(resultStr, CheckStatusBean.class);

        return result;
    }
}
