/*
 * Calls ApiRequests.setRingWear with the user id and token in the background. A successful,
 * non-empty HTTP 200 reply is parsed into an OperationBean, passed through ResponseChecker and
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

public class FetchOperationSimpleTask extends BaseAsyncTask<Void, Integer, OperationBean> {
    private String userId, token;

    public FetchOperationSimpleTask(AsyncTaskCallback<OperationBean> asyncTaskCallback, String userId, String token) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected OperationBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse simpleResponse = ApiRequests.setRingWear(userId,token);
        if (simpleResponse.success && simpleResponse.code == 200 && StringUtils2.isNotEmpty(simpleResponse.body)) {
            OperationBean simpleData = JsonParser.fromJson(simpleResponse.body, OperationBean.class);
            // ResponseChecker sees the bean after parsing and before it is returned, and a null
            // from parsing reaches it unchanged.
            ResponseChecker.check(simpleData);
            return simpleData;
        }
        return null;
    }
}
