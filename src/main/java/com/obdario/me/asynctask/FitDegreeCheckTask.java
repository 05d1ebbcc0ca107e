/*
 * Runs the two-id doHehun request for a user id and another id in the background and parses the
 * reply into a FitDegreeCheckBean, which the TagPopupAsyncTask base delivers. Both ids are fixed
 * at construction, and the execute arguments are not read. A failed call, a non-200 status or an
 * empty body yields null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.FitDegreeCheckBean;

import org.json.JSONException;

public class FitDegreeCheckTask extends TagPopupAsyncTask<Void, Integer, FitDegreeCheckBean> {
    private String degreeOtherId;
    private String degreeUserId;

    public FitDegreeCheckTask(AsyncTaskCallback<FitDegreeCheckBean> asyncTaskCallback, String degreeUserId2, String degreeOtherId2) {
        super(asyncTaskCallback);
        this.degreeUserId = degreeUserId2;
        this.degreeOtherId = degreeOtherId2;
    }

    @Override
    protected FitDegreeCheckBean runInBackground(Void... params) throws JSONException {
        String json;
        // This is the two-argument overload; FitDegreeMeasureTask calls the seven-argument one.
        HttpClient.ApiResponse doHehun = ApiRequests.doHehun(this.degreeUserId, this.degreeOtherId);
        if (doHehun.success && doHehun.statusCode == 200) {
            json = doHehun.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            return jsonParser.fromJson(json, FitDegreeCheckBean.class);
        }
        return null;
    }
}
