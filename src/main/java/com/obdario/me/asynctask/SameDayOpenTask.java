/*
 * Sends the same-day open request for one key in the background and parses the reply into a
 * SameDayOpenBean for the callback that the TagPopupAsyncTask base holds. The key is fixed at
 * construction, and the execute arguments go unused. A failed request, a status other than 200 or
 * a blank body returns null instead of a parsed bean.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.SameDayOpenBean;

import org.json.JSONException;

public class SameDayOpenTask extends TagPopupAsyncTask<Void, Integer, SameDayOpenBean> {
    private String sameDayOpenKey;

    public SameDayOpenTask(AsyncTaskCallback<SameDayOpenBean> asyncTaskCallback, String sameDayOpenKey2) {
        super(asyncTaskCallback);
        this.sameDayOpenKey = sameDayOpenKey2;
    }

    @Override
    protected SameDayOpenBean runInBackground(Void[] params) throws JSONException {
        String json;
        HttpClient.ApiResponse requestSameDayOpen = ApiRequests.requestSameDayOpen(this.sameDayOpenKey);
        if (requestSameDayOpen.success && requestSameDayOpen.statusCode == 200) {
            json = requestSameDayOpen.body;
        } else {
            json = null;
        }
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        return jsonParser.fromJson(json, SameDayOpenBean.class);
    }
}
