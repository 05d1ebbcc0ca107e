/*
 * Sends a do-not-disturb setting of the given tag type for a user and parses a 200 body into a
 * CommonTagBean. A failure or an empty body gives null to the TagPopupAsyncTask callback.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class ProfileTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String tagType;

    /**
     * The callback comes last in this constructor, unlike CommonTagTask3, where it comes first.
     */
    public ProfileTagTask(String userId, String tagType, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
        this.tagType = tagType;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestDisturbSetting(userId, tagType);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Stays null unless a non-empty body was received, so the caller gets null for every
        // failure.
        CommonTagBean commonTagBean = null;
        if (!StringUtils2.isEmptyValue(result)) {
            commonTagBean = gsonParser.fromJson(result, CommonTagBean.class);
        }
        return commonTagBean;
    }

}
