/*
 * Fetches mall data for the mallType set at construction and parses it into a MallBean. It returns
 * null when the request fails, the code is not 200, or the body is blank.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.MallBean;

import org.json.JSONException;

public class MallTask extends BaseAsyncTask<String, Integer, MallBean> {
    private String mallType;

    public MallTask(AsyncTaskCallback<MallBean> callback, String mallType) {
        super(callback);
        this.mallType = mallType;
    }

    @Override
    protected MallBean doInBackground(String... strings) throws JSONException {
        // The varargs from execute are ignored; only mallType is sent.
        HttpClient.HttpResponse httpResponse = ApiRequests.getMall(mallType);
        String result = null;
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        return StringUtils2.isBlank(result) ? null : new GsonParser().fromJson(result, MallBean.class);
    }
}
