/*
 * Fetches the tree data for one user in the background and returns it parsed into a
 * LoveTreeResult. It returns null when the request fails, the code is not 200 or the body is
 * empty. The handling of the button field runs on the worker thread and finishes before the
 * callback receives the result.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.LoveTreeResult;

import org.json.JSONException;

public class LoveTreeTask extends BaseAsyncTask<String, Void, LoveTreeResult> {

    private String userId;

    public LoveTreeTask(String userId, AsyncTaskCallback<LoveTreeResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected LoveTreeResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getTreePort(userId);
        String responseBody = null;
        // Anything other than a successful response with code 200 leaves the body null, which
        // skips parsing.
        if (response.success && response.code == 200) {
            responseBody = response.body;
        }
        LoveTreeResult loveTreeResult = null;
        // A non-empty body may still parse into null, so its button field is read only when a
        // result was parsed.
        if (StringUtil.isNotEmpty(responseBody)){
            loveTreeResult = new GsonParser().fromJson(responseBody, LoveTreeResult.class);
            if (loveTreeResult != null) {
                ChatResultHelper.handleResult(loveTreeResult.button);
            }
        }

        return loveTreeResult;
    }
}
