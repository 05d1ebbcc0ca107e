/*
 * Sends acceptInvitePk with the four strings given to the constructor and parses a successful
 * response into a CommonTagBean with the base class's gson. A failed request or a blank body gives
 * null.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagFourArgTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    public CommonTagFourArgTask(String first, String second, String third, String forth, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        firstArg = first;
        secondArg = second;
        thirdArg = third;
        fourthArg = forth;
    }

    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;

    @Override
    protected CommonTagBean doInBackground(Void... aVoid) throws JSONException {
         // The four values are passed in constructor order; params are ignored.
         HttpClient.ApiResponse resultJson =  ApiRequests.acceptInvitePk(firstArg,secondArg,thirdArg,fourthArg);
        HttpClient.ApiResponse resp5 = resultJson;
        String response = null;
        // Only success with status 200 keeps the body; anything else becomes null and returns
        // early.
        if (resp5.success && resp5.statusCode == 200) {
            response = resp5.content;
        }
        // null is the only failure signal, so callers must check for it before using the bean.
        if (StringUtils2.isBlank(response)) {
            return null;
        }
        // A body that isn't valid JSON makes gson throw a JsonSyntaxException instead of returning
        // null.
        return gson.fromJson(response, CommonTagBean.class);
    }

}
