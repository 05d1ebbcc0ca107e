/*
 * Sends one common-tag request for a user and parses the reply into a CommonTagBean for the
 * callback handed to TagPopupAsyncTask. All request values come from the constructor, so the task
 * runs with no execute parameters. A failed or non-200 response, or an empty body, gives null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

/**
 * @description 通用标签请求
 */

public class CommonTagAsyncTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    private String userId, tagType, tagId, tagValue;

    public CommonTagAsyncTask(AsyncTaskCallback<CommonTagBean> asynacTaskCallback, String userId, String tagType, String tagId, String value) {
        super(asynacTaskCallback);
        this.userId = userId;
        this.tagType = tagType;
        this.tagId = tagId;
        this.tagValue = value;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestCommonTag(userId, tagType, tagId, tagValue);
        String responseContent = (response.success && response.statusCode == 200) ? response.body : null;

        // Only emptiness is checked here, so a whitespace-only body still goes to the parser.
        if (StringUtils2.isNotEmpty(responseContent)) {
            return gsonParser.fromJson(responseContent, CommonTagBean.class);
        }

        return null;
    }


}
