/*
 * Calls ApiRequests.buyRing in the background, parses a successful, non-empty HTTP 200 reply into
 * an OperationBean and checks it with ResponseChecker. When the bean reports errno 0 it also posts
 * a cp_EVENT_CODE_029 KeyedValue through the EventBusManager singleton. Listeners can therefore
 * learn the outcome without going through this task's callback.
 */
package com.obdario.ringmodule.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ring.entity.OperationBean;

import org.json.JSONException;

public class FetchOperationWithEventTask extends BaseAsyncTask<Void, Integer, OperationBean> {
    private String userId;
    private String token;

    public FetchOperationWithEventTask(AsyncTaskCallback<OperationBean> asyncTaskCallback,String userId,String token) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected OperationBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.buyRing(userId, token);
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.body)) {
            OperationBean simpleData = JsonParser.fromJson(apiResponse.body, OperationBean.class);
            ResponseChecker.check(simpleData);
            // The event goes out only after ResponseChecker.check returns normally, and only for
            // errno 0; a non-zero errno such as 1 returns the bean with no event.
            if (simpleData != null && simpleData.errno == 0) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_029"));
            }
            return simpleData;
        }
        return null;
    }
}
