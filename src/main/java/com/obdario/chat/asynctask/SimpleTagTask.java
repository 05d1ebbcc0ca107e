/*
 * Fetches close-apply data for a user on a background thread and parses a successful 200 body into
 * a CommonTagBean; a failed request gives null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class SimpleTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    public SimpleTagTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCloseApplyData(userId);
        // Starts as "" rather than null, so a failed request falls through to the null return
        // below.
        String result = "";
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (StringUtil.isNotEmpty(result)) {
            return gsonParser.fromJson(result, CommonTagBean.class);
        }
        return null;
    }

}
