/*
 * Fetches ring store data for a user through ApiRequests.requestRingMall in the background. The
 * body is returned parsed as a RingStoreDataBean, or null when the call failed, the status was not
 * 200 or the body was empty.
 */
package com.obdario.ringmodule.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ring.entity.RingStoreDataBean;

import org.json.JSONException;

public class FetchRingStoreTask extends BaseAsyncTask<Void, Integer, RingStoreDataBean> {
    private String userId;

    public FetchRingStoreTask(AsyncTaskCallback<RingStoreDataBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected RingStoreDataBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestRingMall(userId);
        // The parsed bean is returned without a ResponseChecker pass.
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.body)) {
            return JsonParser.fromJson(apiResponse.body, RingStoreDataBean.class);
        }
        return null;
    }
}
