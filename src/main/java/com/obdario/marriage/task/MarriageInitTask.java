/*
 * Sends the init request for a user and target in the background and parses the reply as a
 * MarriageInitBean. A failed request or empty body produces null.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.MarriageInitBean;

import org.json.JSONException;

/**
 * 婚恋初始化任务
 */
public class MarriageInitTask extends BaseAsyncTask<String, Integer, MarriageInitBean> {

    private String token;
    private String targetId;
    private String userId;
    /**
     * The constructor takes token first, while initMarriage receives userId, token, targetId; the
     * fields carry the values across the two different orders.
     */
    public MarriageInitTask(AsyncTaskCallback<MarriageInitBean> callback, String token, String userId, String targetId) {
        super(callback);
        this.token = token;
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected MarriageInitBean runInBackground(String... strings) throws JSONException {
        String jsonData = "";
        ApiResponse response = ApiRequests.initMarriage(userId,token,targetId);
        // Any response that is not both successful and status 200 leaves jsonData empty, so null
        // is returned.
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            return GsonHelper.fromJson(jsonData, MarriageInitBean.class);
        }
        return null;
    }
}
