/*
 * Sends acceptPkInteractionInvite with the three strings given to the constructor and parses a
 * successful response into a CommonTagBean with the base class's gson. A failed request or a blank
 * body gives null.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagLookupTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    public CommonTagLookupTask(AsyncTaskCallback<CommonTagBean> callback, String first, String second, String third) {
        super(callback);
        firstArg = first;
        secondArg = second;
        thirdArg = third;
    }

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    @Override
    protected CommonTagBean doInBackground(Void... aVoid) throws JSONException {
         // The three values go in constructor order, and the callback comes first in the
         // constructor; params are ignored.
         HttpClient.ApiResponse resultJson =  ApiRequests.acceptPkInteractionInvite(firstArg, secondArg, thirdArg);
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
        return gson.fromJson(response, CommonTagBean.class);
    }
}
