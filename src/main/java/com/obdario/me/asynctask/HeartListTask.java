/*
 * Fetches one page of the heart list for a user ID and list type, parses it with GsonParser into a
 * HeartListDataBean and copies its me_like_sum into the shared user info held by ApplicationBase.
 * All three query values come from the constructor; the execute params are ignored.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.HeartListDataBean;

import org.json.JSONException;

/**
 * @Description: 心动相关列表
 */
public class HeartListTask extends BaseAsyncTask<String, Integer, HeartListDataBean> {

    private String heartUid = "";
    private String heartType = "";
    private String heartPage = "";

    public HeartListTask(AsyncTaskCallback<HeartListDataBean> listener, String heartUid, String heartType, String heartPage) {
        super(listener);
        this.heartUid = heartUid;
        this.heartType = heartType;
        this.heartPage = heartPage;
    }


    @Override
    protected HeartListDataBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getHeartList(heartUid, heartType, heartPage);
        String result = "";

        if (response.success && response.code==200) {
            result = response.body;
        }

        // A failed request or a status other than 200 leaves result empty, so a blank result
        // returns null with no parse.
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        HeartListDataBean heartListDataBean = new GsonParser().fromJson(result, HeartListDataBean.class);

        // The stored count is overwritten only when the reply carries a non-empty value, so a
        // reply without one keeps the last known count.
        if (heartListDataBean != null && StringUtils2.isNotEmpty(heartListDataBean.getMe_like_sum())) {
            ApplicationBase.getUserInfo().setMe_like_sum(heartListDataBean.getMe_like_sum());
        }
        return heartListDataBean;
    }
}
