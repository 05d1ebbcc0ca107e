/*
 * Loads guardian info for a user in the background and parses the 200 reply into a
 * GuardianInfoResult. The optional second constructor argument is sent as the extra parameter.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.GuardianInfoResult;

import org.json.JSONException;

public class GuardianInfoTask extends BaseAsyncTask<String, Integer, GuardianInfoResult> {
    private String userId;
    /**
     * Empty by default, so the short constructor sends an empty extra parameter.
     */
    private String extraParam = "";

    public GuardianInfoTask(AsyncTaskCallback<GuardianInfoResult> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    public GuardianInfoTask(AsyncTaskCallback<GuardianInfoResult> listener, String userId,
                            String goodId) {
        super(listener);
        this.userId = userId;
        // The goodId argument becomes the extra parameter of getUserInfoGuard.
        this.extraParam = goodId;
    }

    @Override
    protected GuardianInfoResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getUserInfoGuard(userId, extraParam);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }
        // A blank body, a failed call or a non-200 status all return null.
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }
        return gsonParser.fromJson(jsonResult, GuardianInfoResult.class);
    }
}
