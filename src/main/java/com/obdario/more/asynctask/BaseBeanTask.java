/*
 * Calls the unsign-agreement API on a background thread and parses the response body into a
 * BaseBean, which becomes the task result for the callback handed to BaseAsyncTask; a failed
 * request, a non-200 code or an empty body all give null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseBeanTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    public BaseBeanTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        ApiResponse response = ApiRequests.unsignAgreement();
        String result = "";

        // Both the success flag and code 200 must hold; otherwise result stays "" and the empty
        // check below returns null without parsing.
        if (response.success && response.code == 200) {
            result = response.data;

        }

        if (StringUtils2.isNullOrEmpty(result)) {
            return null;
        }

        return GsonHelper.fromJson(result, BaseBean.class);
    }
}
