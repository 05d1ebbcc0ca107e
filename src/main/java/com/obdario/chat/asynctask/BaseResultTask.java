/*
 * Runs a generic API request off the main thread and turns a successful reply into a BaseBean. The
 * three execute arguments and the optional extra parameter go straight to
 * ApiRequests.requestWithDefaults, and a reply only counts when success is set and the status is
 * 200.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class BaseResultTask extends BaseAsyncTask<String, Integer, BaseBean> {
    /**
     * Empty by default, so the one-argument constructor still passes an empty string as the extra
     * parameter.
     */
    private String extraParam = "";

    public BaseResultTask(AsyncTaskCallback<BaseBean> listener) {
        super(listener);
    }

    public BaseResultTask(AsyncTaskCallback<BaseBean> listener, String extraParamString) {
        super(listener);
        extraParam = extraParamString;

    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // Needs at least three execute arguments, passed in order with the extra parameter last.
        HttpClient.ApiResponse response = ApiRequests.requestWithDefaults(params[0], params[1], params[2], extraParam);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }
        // A failed call, a non-200 status or an empty body all return null to the callback.
        if (StringUtils2.isNullOrEmpty(jsonResult)) {
            return null;
        } else {
            GsonParser gParser = new GsonParser();
            return gParser.fromJson(jsonResult, BaseBean.class);
        }
    }
}
