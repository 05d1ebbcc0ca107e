/*
 * Loads details for a user and target pair in the background and maps the response body to a
 * MarriageDetailsBean. The callback receives null unless the request succeeded with status 200 and
 * returned a non-empty body.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.MarriageDetailsBean;

import org.json.JSONException;

/**
 * 婚恋详情任务
 */
public class MarriageDetailsTask extends BaseAsyncTask<String, Integer, MarriageDetailsBean> {

    private String token;
    private String targetId;
    private String userId;
    /**
     * Callers pass userId before targetId, and the fields keep them apart for getMarriageDetails.
     */
    public MarriageDetailsTask(AsyncTaskCallback<MarriageDetailsBean> callback, String userId,String targetId,String token) {
        super(callback);
        this.token = token;
        this.targetId = targetId;
        this.userId = userId;
    }

    @Override
    protected MarriageDetailsBean runInBackground(String... strings) throws JSONException {
        String jsonData = "";
        ApiResponse response = ApiRequests.getMarriageDetails(userId,targetId,token);
        // Both conditions must hold; a successful response with another status still leaves
        // jsonData empty.
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            return GsonHelper.fromJson(jsonData, MarriageDetailsBean.class);
        }
        return null;
    }
}
