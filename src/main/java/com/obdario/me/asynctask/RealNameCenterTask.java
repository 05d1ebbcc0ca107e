/*
 * Requests the verify info list for one key in the background and parses the reply into a
 * RealNameCenterResult, which the TagPopupAsyncTask base hands to the callback. The constructor
 * takes the key before the callback, the reverse of most tasks here. A failed request, a non-200
 * status or a blank body returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.model.entity.RealNameCenterResult;

import org.json.JSONException;

public class RealNameCenterTask extends TagPopupAsyncTask<Void, Integer, RealNameCenterResult> {
    private String realNameKey;

    public RealNameCenterTask(String realNameKey2, AsyncTaskCallback<RealNameCenterResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.realNameKey = realNameKey2;
    }

    @Override
    protected RealNameCenterResult runInBackground(Void... params) throws JSONException {
        String json;
        HttpClient.ApiResponse requestVerifyInfoList = ApiRequests.requestVerifyInfoList(this.realNameKey);
        if (requestVerifyInfoList.success && requestVerifyInfoList.statusCode == 200) {
            json = requestVerifyInfoList.body;
        } else {
            json = null;
        }
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        return jsonParser.fromJson(json, RealNameCenterResult.class);
    }
}
