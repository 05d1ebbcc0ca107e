/*
 * Fetches ad info in the background for the id in the first parameter. A successful HTTP 200 body
 * is parsed with the inherited gson into AdInfoBean, and a non-null result is handed to the
 * listener on completion.
 */
package com.obdario.discover.task;

import androidx.annotation.NonNull;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.callback.AscTaskCallback;

public class AdInfoTask extends CallbackAsyncTask2<String, Integer, AdInfoBean> {

    public AdInfoTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AdInfoBean doInBackground(String... params) {
        // With no parameter, or with a failed or empty response, the task yields null and
        // onPostExecute skips the listener.
        if (params.length < 1) return null;
        HttpClient.ApiResponse response = ApiRequests.getAd(params[0]);
        String responseBody = null;
        if (response.success && response.statusCode == 200) {
            responseBody = response.body;
        }
        if (StringUtils2.isEmptyValue(responseBody)) {//得不到返回值
            return null;
        }
        AdInfoBean adInfoBean = gson.fromJson(responseBody, AdInfoBean.class);


        return adInfoBean;
    }

    @Override
    protected void onPostExecute(@NonNull AdInfoBean adInfoBean) {
        if (listener != null && adInfoBean != null) {
            listener.doAfterAscTask(adInfoBean);
        }
    }
}
