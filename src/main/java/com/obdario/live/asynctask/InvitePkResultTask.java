/*
 * Sends invitePk with the string given to the constructor and parses a successful response into an
 * InvitePkResult with the base class's gson. A failed request or a blank body gives null.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.InvitePkResult;

import org.json.JSONException;

public class InvitePkResultTask extends TagPopupAsyncTask<Void, Integer, InvitePkResult> {
    public InvitePkResultTask(String first, AsyncTaskCallback<InvitePkResult> callback) {
        super(callback);
        firstArg = first;
    }

    private String firstArg;

    @Override
    protected InvitePkResult doInBackground(Void... aVoid) throws JSONException {
         // The constructor's value is the only argument; params are ignored.
         HttpClient.ApiResponse resultJson =  ApiRequests.invitePk(firstArg);
        HttpClient.ApiResponse resp5 = resultJson;
        String response = null;
        // Only success with status 200 keeps the body; anything else becomes null.
        if (resp5.success && resp5.statusCode == 200) {
            response = resp5.content;
        }
        // null is the only failure signal the caller receives.
        if (StringUtils2.isBlank(response)) {
            return null;
        }
        // A body that isn't valid JSON makes gson throw instead of returning null.
        return gson.fromJson(response, InvitePkResult.class);
    }
}
