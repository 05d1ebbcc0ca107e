/*
 * Submits content for one record in the background and parses the reply as a
 * MarriageRecordSubmitBean. The callback receives null when the request fails, returns a status
 * other than 200 or returns an empty body.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;

import org.json.JSONException;

/**
 * 婚恋记录提交任务
 */
public class MarriageRecordSubmitTask extends BaseAsyncTask<String, Integer, MarriageRecordSubmitBean> {

    private String token;
    private String recordId;
    private String content;

    /**
     * Argument order is recordId, content, token, which is the same order submitMarriageRecord
     * receives.
     */
    public MarriageRecordSubmitTask(AsyncTaskCallback<MarriageRecordSubmitBean> callback, String recordId, String content, String token) {
        super(callback);
        this.token = token;
        this.content = content;
        this.recordId = recordId;
    }

    @Override
    protected MarriageRecordSubmitBean runInBackground(String... strings) throws JSONException {
        // Starts as null; the isEmpty check below decides whether parsing happens.
        String jsonData = null;
        ApiResponse response = ApiRequests.submitMarriageRecord(recordId, content, token);
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            return GsonHelper.fromJson(jsonData, MarriageRecordSubmitBean.class);
        }
        return null;
    }
}
