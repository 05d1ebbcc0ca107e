/*
 * Background task that logs its three params as type, offset and limit, requests that ranking
 * page, and returns the body as a raw JSONObject. It returns null for a failed request, a non-200
 * code or JSON that fails to parse.
 */
package com.obdario.ranking.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.control.tools.AppLogs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜获取用户数据
 *
 */

public class RankingUserJsonTask extends CallbackAsyncTask3<String, Void, JSONObject> {

    @Override
    protected JSONObject runInBackground(String... params) {

        AppLogs.logWarningWithTag("RequestRankingUserListTask", "type = " + params[0] + " offset = " + params[1] + " limit = " + params[2]);
        HttpClient.ApiResponse apiResponse = ApiRequests.getFriendRanklist(params[0], params[1], params[2]);
        String responseString = (apiResponse.success && apiResponse.code == 200) ? apiResponse.body : null;
        // An empty body is not filtered here; new JSONObject("") throws and the method falls
        // through to null.
        if (responseString != null) {
            try {
                return new JSONObject(responseString);
            } catch (JSONException e) {
            }
        }
        return null;
    }
}
