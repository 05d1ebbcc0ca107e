/*
 * Fetches the gold store data in the background and parses it into a GoldStoreBean with the
 * inherited gsonParser. It returns null when the request fails, the code is not 200, or the body
 * is blank. The constructor only hands the callback to TagPopupAsyncTask.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.GoldStoreBean;

import org.json.JSONException;

public class GoldStoreTask extends TagPopupAsyncTask<Void, Integer, GoldStoreBean> {

    public GoldStoreTask(AsyncTaskCallback<GoldStoreBean> callback) {
        super(callback);
    }

    @Override
    protected GoldStoreBean doInBackground(Void... voids) throws JSONException {
        HttpClient.HttpResponse httpResponse = ApiRequests.getGoldStore();
        String result = null;
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        // A body that StringUtils2.isBlank rejects yields null without any parsing attempt.
        return StringUtils2.isBlank(result) ? null : gsonParser.fromJson(result, GoldStoreBean.class);
    }
}
