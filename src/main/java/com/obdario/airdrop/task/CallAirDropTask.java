/*
 * Background task that sends a request to call an air drop and parses the JSON reply into a call
 * result.
 */
package com.obdario.airdrop.task;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 召唤空投
 */
public class CallAirDropTask extends BaseAsyncTask<String, Integer, CallAirDropResult> {


    private CallAirDropRequest request;

    public CallAirDropTask(AsyncTaskCallback<CallAirDropResult> callback, @NonNull CallAirDropRequest request) {
        super(callback);
        // The request must be non-null. It is sent as given when the task runs.
        this.request = request;
    }

    @Override
    protected CallAirDropResult runTask(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.callAirDrop(request);
        // Only a successful reply with code 200 is parsed. A failed, non-200 or blank reply
        // returns null.
        String rs = response.success && response.code == 200 ? response.data : "";

        if (StringUtil.isBlank(rs)) {
            return null;
        }
        return JsonUtils.fromJson(rs, CallAirDropResult.class);
    }
}
