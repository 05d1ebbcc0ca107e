/*
 * Loads initial same-day data for one key in the background and parses it into a SameDayInitBean.
 * The static isInitLoading flag is raised when a task is constructed and lowered after the base
 * post-execute, so other code can check whether a load is pending. A failed request, a non-200
 * status or a blank body returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.SameDayInitBean;

import org.json.JSONException;

public class SameDayInitTask extends TagPopupAsyncTask<Void, Integer, SameDayInitBean> {
    /**
     * Shared by every instance: constructing any task sets it to true, and each finishing task
     * sets it to false.
     */
    public static boolean isInitLoading = false;
    private String sameDayInitKey;

    public SameDayInitTask(AsyncTaskCallback<SameDayInitBean> asyncTaskCallback, String sameDayInitKey2) {
        super(asyncTaskCallback);
        isInitLoading = true;
        this.sameDayInitKey = sameDayInitKey2;
    }

    @Override
    protected SameDayInitBean runInBackground(Void[] params) throws JSONException {
        String json;
        HttpClient.ApiResponse requestSameDayInit = ApiRequests.requestSameDayInit(this.sameDayInitKey);
        if (requestSameDayInit.success && requestSameDayInit.statusCode == 200) {
            json = requestSameDayInit.body;
        } else {
            json = null;
        }
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        return jsonParser.fromJson(json, SameDayInitBean.class);
    }

    @Override
    protected void onPostExecute(SameDayInitBean sameDayInitBean) {
        super.onPostExecute(sameDayInitBean);
        // Cleared only after the base post-execute returns, so code run from the base post-execute
        // still sees true. CarInfoTask clears its flag in the opposite order.
        isInitLoading = false;
    }
}
