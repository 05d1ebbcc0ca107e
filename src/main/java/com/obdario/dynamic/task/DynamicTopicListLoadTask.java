/*
 * Loads one page of topics for a type, optionally narrowed by keyword, by passing type, page, page
 * size and keyword to ApiRequests.getTopicList and parsing a non-blank HTTP 200 body into a
 * DynamicTopicListResult with the inherited gson; otherwise it returns null.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicTopicListResult;

import org.json.JSONException;

/**
 * 话题列表数据
 */
public class DynamicTopicListLoadTask extends BaseAsyncTask<String, Integer, DynamicTopicListResult> {

    private String topicType;
    /**
     * Page and page size go to the server as given; no bounds are checked here, so zero or
     * negative values are sent unchanged.
     */
    private int page, pageSize;
    private String keyword;

    public DynamicTopicListLoadTask(String topicType, int page, int pageSize, String keyword,
                                    AsyncTaskCallback<DynamicTopicListResult> callback) {
        super(callback);

        this.topicType = topicType;
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected DynamicTopicListResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.getTopicList(topicType, page, pageSize, keyword);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
        }
        if (StringUtils2.isBlank(jsonData)) {
            return null;
        }
        return gson.fromJson(jsonData, DynamicTopicListResult.class);
    }
}
