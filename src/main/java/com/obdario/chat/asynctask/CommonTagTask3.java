/*
 * Sends a tag-type update for a user on a background thread and turns a successful 200 body into a
 * CommonTagBean. Any other outcome gives null, which the TagPopupAsyncTask base receives as the
 * result.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagTask3 extends TagPopupAsyncTask<String, Integer, CommonTagBean> {

    private String userId;
    private String tagType;

    public CommonTagTask3(AsyncTaskCallback<CommonTagBean> callback, String userId, String tagType) {
        super(callback);
        this.userId = userId;
        this.tagType = tagType;
    }

    @Override
    protected CommonTagBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestUpdateBoomLightSelect(userId, tagType);
        // Stays null unless the request succeeded with status 200, so the empty-value check below
        // also covers failed requests.
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        CommonTagBean commonTagBean = null;
        if (!StringUtils2.isEmptyValue(result)) {
            commonTagBean = gsonParser.fromJson(result, CommonTagBean.class);
        }
        return commonTagBean;
    }

}
