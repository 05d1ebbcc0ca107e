/*
 * Runs doSameDay for a from id and a to id in the background and parses the reply into a
 * SameDayDoBean. It is the only TagPopupAsyncTask here whose constructor passes a second argument,
 * true, to the base, and the base decides what that flag does. A failed request, a non-200 status
 * or a blank body returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.SameDayDoBean;

import org.json.JSONException;

public class SameDayDoTask extends TagPopupAsyncTask<Void, Integer, SameDayDoBean> {
    private String sameDayFromId;
    private String sameDayToId;

    public SameDayDoTask(AsyncTaskCallback<SameDayDoBean> asyncTaskCallback, String sameDayFromId2, String sameDayToId2) {
        super(asyncTaskCallback, true);
        this.sameDayFromId = sameDayFromId2;
        this.sameDayToId = sameDayToId2;
    }

    @Override
    protected SameDayDoBean runInBackground(Void[] params) throws JSONException {
        String json;
        HttpClient.ApiResponse doSameDay = ApiRequests.doSameDay(this.sameDayFromId, this.sameDayToId);
        if (doSameDay.success && doSameDay.statusCode == 200) {
            json = doSameDay.body;
        } else {
            json = null;
        }
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        return jsonParser.fromJson(json, SameDayDoBean.class);
    }
}
