/*
 * Fetches the simple heart list for the user ID and list type set in the constructor and parses a
 * non-empty body with GsonParser into a HeartListDataBean. A failed request or a status other than
 * 200 leaves the body empty, and the task returns null. Unlike HeartListTask, it takes no page and
 * writes nothing to the shared user info.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.HeartListDataBean;

import org.json.JSONException;

/**
 * @Description: 心动相关列表（简单的）
 */
public class HeartListSimpleTask extends BaseAsyncTask<String, Integer, HeartListDataBean> {

    private String heartUid;
    private String heartType = "";

    public HeartListSimpleTask(AsyncTaskCallback<HeartListDataBean> listener, String heartUid, String heartType) {
        super(listener);
        this.heartUid = heartUid;
        this.heartType = heartType;
    }


    @Override
    protected HeartListDataBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getHeartListSimple(heartUid, heartType);
        String result = "";
        if (response.success && response.code==200) {
            result = response.body;
        }

        HeartListDataBean heartListDataBean = null;

        if (StringUtils2.isNotEmpty(result)) {
            heartListDataBean = new GsonParser().fromJson(result, HeartListDataBean.class);
        }

        return heartListDataBean;
    }
}
