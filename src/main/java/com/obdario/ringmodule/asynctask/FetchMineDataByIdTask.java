/*
 * Fetches one user's ring mine data in the background through ApiRequests.requestRingMineForUser
 * and parses the JSON body into a MineDataBean. That bean becomes the task result for the callback
 * handed to BaseAsyncTask.
 */
package com.obdario.ringmodule.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ring.entity.MineDataBean;

import org.json.JSONException;

public class FetchMineDataByIdTask extends BaseAsyncTask<Void, Integer, MineDataBean> {
    private String userId;

    public FetchMineDataByIdTask(AsyncTaskCallback<MineDataBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected MineDataBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestRingMineForUser(userId);
        // Parses only a successful HTTP 200 with a non-empty body; a 404, or a 200 with an empty
        // body, returns null without parsing.
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.body)) {
            return JsonParser.fromJson(apiResponse.body, MineDataBean.class);
        }
        return null;
    }
}
