/*
 * Loads initial topic data for one topic type: ApiRequests.getTopicInit is called once, and a
 * non-blank HTTP 200 body is parsed into a DynamicTopicInitResult with the inherited gson, while a
 * failed call, other status or blank body yields null.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicTopicInitResult;

import org.json.JSONException;

/**
 * 话题初始化数据
 */
public class DynamicTopicInitTask extends BaseAsyncTask<String, Integer, DynamicTopicInitResult> {

    private String topicType;

    public DynamicTopicInitTask(String topicType, AsyncTaskCallback<DynamicTopicInitResult> callback) {
        super(callback);
        this.topicType = topicType;
    }

    @Override
    protected DynamicTopicInitResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.getTopicInit(topicType);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
        }
        // Non-200 responses leave jsonData null, so this single blank check covers them as well.
        if (StringUtils2.isBlank(jsonData)) {
            return null;
        }
        return gson.fromJson(jsonData, DynamicTopicInitResult.class);
    }
}
