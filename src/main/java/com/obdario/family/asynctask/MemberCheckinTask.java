package com.obdario.family.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.android.sdk.net.NetErrorInfo;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskListener;

/**
 * 家族成员打卡（id 为打卡活动 id），成功后把服务端提示交给回调。
 */
public class MemberCheckinTask extends AsyncTask<String, Integer, HttpClient.ApiResponse> {

    private final AsyncTaskListener<CommonTagBean> listener;
    private final String id;

    public MemberCheckinTask(AsyncTaskListener<CommonTagBean> listener, String id) {
        this.listener = listener;
        this.id = id;
    }

    public void executeTask(String... params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.dobeforeAscTask();
        }
    }

    @Override
    protected HttpClient.ApiResponse doInBackground(String... params) {
        return ApiRequests.requestMemberCheckin(id);
    }

    @Override
    protected void onPostExecute(HttpClient.ApiResponse response) {
        if (listener == null) {
            return;
        }
        if (response != null && response.success && response.data != null) {
            listener.doAfterAscTaskSuccess(new Gson().fromJson(response.data, CommonTagBean.class));
        } else {
            listener.doAfterAscTaskError(new NetErrorInfo(response == null ? -1 : response.code, response == null ? "" : response.message));
        }
    }
}
