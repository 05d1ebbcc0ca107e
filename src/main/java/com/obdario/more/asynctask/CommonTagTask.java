/*
 * Sends the caller's key/value map to the renew-setting API off the main thread and parses the
 * reply into CommonTagBean; a failed request or a blank body gives null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 通用标签异步
 */
public class CommonTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * The caller's map itself is kept, not a copy, so changes made to it before the request is
     * built reach the request.
     */
    private HashMap<String, String> params;
    public CommonTagTask(AsyncTaskCallback<CommonTagBean> callback, HashMap<String, String> params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.renewSetting(params);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;

        }
        // A failed request leaves result null, which also ends here with a null task result.
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return GsonHelper.fromJson(result, CommonTagBean.class);
    }
}
