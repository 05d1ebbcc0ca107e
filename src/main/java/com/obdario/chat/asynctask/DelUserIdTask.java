/*
 * Asks ApiRequests.requestMessageListDeleteCheck about one user and returns the parsed
 * DelUserIdResult, or null when the call fails or the body is empty. Parsing uses a new GsonParser
 * rather than JsonUtil.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.data.bean.DelUserIdResult;

import org.json.JSONException;

public class DelUserIdTask extends BaseAsyncTask<String, Void, DelUserIdResult> {
    private String userId;
    public DelUserIdTask(String userId, AsyncTaskCallback<DelUserIdResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected DelUserIdResult runInBackground(String... strings) throws JSONException {
        String json = null;
        ApiResponse response = ApiRequests.requestMessageListDeleteCheck(userId);
        if (response.success && response.code == 200) {
            json = response.content;
        }
        // delUserIdResult stays null unless a non-empty body arrived, and that null is the
        // callback's only sign that the check failed.
        DelUserIdResult delUserIdResult = null;
        if (StringUtils2.isNotEmpty(json)) {
            delUserIdResult = new GsonParser().fromJson(json, DelUserIdResult.class);
        }
        return delUserIdResult;
    }
}
