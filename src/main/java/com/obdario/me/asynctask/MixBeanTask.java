/*
 * Fetches mix data for the userId given at construction and parses it into a MixBean with the
 * inherited gsonParser. It returns null when the request fails, the code is not 200, or the body
 * is blank.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.MixBean;

import org.json.JSONException;

public class MixBeanTask extends TagPopupAsyncTask<Void, Integer, MixBean> {

    private String userId;

    public MixBeanTask(AsyncTaskCallback<MixBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MixBean doInBackground(Void... voids) throws JSONException {
        // userId is passed as stored, without a blank check.
        HttpClient.HttpResponse httpResponse = ApiRequests.getMix(userId);
        String result = null;
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        return StringUtils2.isBlank(result) ? null : gsonParser.fromJson(result, MixBean.class);
    }
}
