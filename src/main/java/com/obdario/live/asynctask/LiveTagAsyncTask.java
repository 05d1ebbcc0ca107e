/*
 * Calls endPk with the value given at construction and turns the reply into a CommonTagBean for
 * the callback given to TagPopupAsyncTask.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class LiveTagAsyncTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * The only request argument; the Void execute arguments are not used.
     */
    private String argValue;

    public LiveTagAsyncTask(AsyncTaskCallback<CommonTagBean> callback, String argValue) {
        super(callback);
        this.argValue = argValue;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String jsonResult = null;

        HttpClient.ApiResponse response = ApiRequests.endPk(argValue);
        if (response.success && response.code == 200 ) {
            jsonResult = response.data ;
        }
        // A failed, non-200 or blank reply gives null. A JSONException from parsing is not caught
        // and leaves doInBackground.
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }
        return JsonParseHelper.fromJson(jsonResult, CommonTagBean.class);
    }
}
