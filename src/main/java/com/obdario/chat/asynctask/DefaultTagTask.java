/*
 * Calls ApiRequests.removeAllUnread with no arguments and parses a successful 200 body into a
 * CommonTagBean; a failed request or an empty body yields null. Because the constructor takes only
 * the callback, every instance sends the same request.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class DefaultTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

    public DefaultTagTask(AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
    }

    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        ApiResponse result = ApiRequests.removeAllUnread();
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        if (StringUtils2.isNotEmpty(jsonStr)) {
            return JsonUtil.fromJson(jsonStr, CommonTagBean.class);
        }
        return null;
    }
}
