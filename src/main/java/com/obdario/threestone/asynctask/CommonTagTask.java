/*
 * Background task that fetches common tag data for a user, tag type and session, and hands the
 * parsed CommonTagBean to the callback given to TagPopupAsyncTask.
 */
package com.obdario.threestone.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

/**
 * 获取通用标签数据任务
 */
public class CommonTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String tagType;
    private String sessionId;

    public CommonTagTask(AsyncTaskCallback<CommonTagBean> ascCallback, String userId, String tagType, String sessionId) {
        super(ascCallback);
        this.userId = userId;
        this.tagType = tagType;
        this.sessionId = sessionId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.checkKarmaStone(userId, tagType, sessionId);
        // Only a successful call with HTTP 200 and a non-blank body is parsed; a failed call, any
        // other code or a blank body returns null, which the callback must handle.
        if (apiResponse.success && apiResponse.code == 200) {
            String result = apiResponse.body;
            if (!StringUtils2.isBlank(result)) {
                return JsonParser.fromJson(result, CommonTagBean.class);
            }
        }
        return null;
    }

}
