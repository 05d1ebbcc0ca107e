/*
 * Runs ApiRequests.requestRingBuyCheck for a user id and token in the background. A successful,
 * non-empty HTTP 200 reply becomes an OperationBean that ResponseChecker inspects before it is
 * returned; any other reply gives null.
 */
package com.obdario.ringmodule.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ring.entity.OperationBean;

import org.json.JSONException;

public class FetchOperationTask extends BaseAsyncTask<Void, Integer, OperationBean> {
    private String userId;
    private String token;

    public FetchOperationTask(AsyncTaskCallback<OperationBean> asyncTaskCallback,String userId,String token) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected OperationBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestRingBuyCheck(userId,token);
        // Failed calls, non-200 statuses and empty bodies skip both parsing and checking and give
        // a null result.
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.body)) {
            OperationBean simpleData = JsonParser.fromJson(apiResponse.body, OperationBean.class);
            ResponseChecker.check(simpleData);
            return simpleData;
        }
        return null;
    }
}
