/*
 * Loads the ad slot for the conversation list in the background. It parses the response with Gson
 * and reports the outcome through an optional AsyncTaskCallback on the UI thread.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.android.sdk.net.ApiError;

/**
 * 拉取会话列表的广告位。
 */
public class AdMessageTask extends AsyncTask<String, Integer, AdMessageBean> {

    private final AsyncTaskCallback<AdMessageBean> callback;

    public AdMessageTask(AsyncTaskCallback<AdMessageBean> callback) {
        this.callback = callback;
    }

    public void executeTask(String... params) {
        execute(params);
    }

    @Override
    protected AdMessageBean doInBackground(String... params) {
        // Runs on the worker thread. A failed request or empty data yields null instead of a
        // parsed bean.
        HttpClient.ApiResponse response = ApiRequests.getAdMessage();
        if (response.success && StringUtils2.isNotEmpty(response.data)) {
            return new com.google.gson.Gson().fromJson(response.data, AdMessageBean.class);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // The callback is optional; with none, the task still runs but reports nothing.
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected void onPostExecute(AdMessageBean result) {
        if (callback == null) {
            return;
        }
        // Succeeds only when a bean exists and its errno is 0. A null result is reported as 404
        // with a network message, and any other errno is passed on with the server's content.
        if (result != null && result.getErrno() == 0) {
            callback.doAfterAscTaskSuccess(result);
        } else {
            callback.doAfterAscTaskError(new ApiError(result == null ? 404 : result.getErrno(),
                    result == null ? "网络异常，请检查网络" : result.getContent()));
        }
    }
}
