/*
 * Requests common tags for a user in the background by calling ApiRequests.bindInviteCode with the
 * user id, and parses the reply into a CommonTagBean. The TagPopupAsyncTask base delivers that
 * bean, or null, to the callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

/**
 * Description:获取通用标签
 */
public class CommonTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    public CommonTagTask(AsyncTaskCallback<CommonTagBean> listener,String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.bindInviteCode(userId);
        // Starts as an empty string rather than null. A failed or non-200 response leaves it
        // empty, and the emptiness check below then returns null.
        String responseStr = "";
        if(res.success && res.code == 200){
            responseStr = res.data;
        }

        CommonTagBean result = null;

        if (!StringUtils2.isNotEmpty(responseStr)) {
            return result;
        }
        result = JsonParser.fromJson(responseStr, CommonTagBean.class);

        return result;
    }
}
