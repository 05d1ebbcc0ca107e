/*
 * Sends a user id and three field values to ApiRequests.checkRingGiving in the background, parses
 * the reply into an OperationBean and runs it through ResponseChecker before returning it as the
 * task result. A reply that is not a successful, non-empty HTTP 200 gives null and skips both
 * parsing and the check.
 */
package com.obdario.ringmodule.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ring.entity.OperationBean;

import org.json.JSONException;

public class FetchOperationByFieldsTask extends BaseAsyncTask<Void, Integer, OperationBean> {
    private String userId, fieldA, fieldB, fieldC;

    public FetchOperationByFieldsTask(AsyncTaskCallback<OperationBean> asyncTaskCallback, String userId, String fieldA,String fieldB,String fieldC) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.fieldA = fieldA;
        this.fieldB = fieldB;
        this.fieldC = fieldC;
    }

    @Override
    protected OperationBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.checkRingGiving(userId, fieldA ,fieldB, fieldC);
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.body)) {
            OperationBean simpleData = JsonParser.fromJson(apiResponse.body, OperationBean.class);
            // The check runs on the parsed bean before it is returned, so anything it throws ends
            // the task before the bean is handed back.
            ResponseChecker.check(simpleData);
            return simpleData;
        }
        return null;
    }
}
