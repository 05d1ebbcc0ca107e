/*
 * Sends a user parameter value for a userId and parses the server's reply into a BaseBean. It
 * returns null without any request when either value is blank. It also returns null when the
 * request fails or the reply is blank.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class ParamBaseBeanTask extends BaseAsyncTask<Void, Void, BaseBean> {

    private String userId;
    private String value;

    public ParamBaseBeanTask(AsyncTaskCallback<BaseBean> callback, String userId, String value) {
        super(callback);
        this.userId = userId;
        this.value = value;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        // Blank input stops the task before any network call is made.
        if (StringUtils2.isBlank(userId) || StringUtils2.isBlank(value)) {
            return null;
        }
        HttpClient.HttpResponse httpResponse = ApiRequests.setUserParam(userId, value);
        // result starts empty rather than null, and a failed request leaves it empty, so the blank
        // check below returns null in that case.
        String result = "";
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        return StringUtils2.isBlank(result) ? null : new GsonParser().fromJson(result, BaseBean.class);
    }
}
