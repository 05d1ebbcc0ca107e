/*
 * Loads nearby-list signal data for a user in the background through
 * ApiRequests.getNearListSignalData. It parses the body into a HeartInfoResult, which the
 * TagPopupAsyncTask base passes to the callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.view.model.bean.HeartInfoResult;

import org.json.JSONException;

/**
 * Description:附近列表信号
 */
public class HeartInfoTask extends TagPopupAsyncTask<Void, Integer, HeartInfoResult>{
    private String userId;
    public static boolean requestPending;
    public HeartInfoTask(AsyncTaskCallback<HeartInfoResult> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected HeartInfoResult doInBackground(Void[] msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getNearListSignalData(userId);
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        // A failed, non-200 or blank response yields null instead of a parse attempt.
        if (StringUtils2.isBlank(responseStr)) {
            return null;
        }
        return JsonParser.fromJson(responseStr, HeartInfoResult.class);
    }
}
