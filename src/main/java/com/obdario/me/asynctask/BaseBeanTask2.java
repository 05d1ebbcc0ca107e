/*
 * Background task that asks the server through ApiRequests.superNameFeedback for the given accost
 * id and turns the reply into a BaseBean. The request runs in runInBackground. Any failed call,
 * non-200 code or blank body yields null, and otherwise the body is parsed with
 * MallListTask.parseJson.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class BaseBeanTask2 extends BaseAsyncTask<String, String, BaseBean> {
    private String accostId;
    public BaseBeanTask2(AsyncTaskCallback<BaseBean> callback, String accostId) {
        super(callback);
        this.accostId = accostId;
    }

    @Override
    protected BaseBean runInBackground(String... strings) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.superNameFeedback(accostId);
        // Both the success flag and code 200 are needed, or result stays null.
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return MallListTask.parseJson(result, BaseBean.class);
    }
}
