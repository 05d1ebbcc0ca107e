/*
 * Background task that calls ApiRequests.getMyCredit for one user id and parses the reply body
 * into a PointListBean. A failed call, a code other than 200 or a blank body returns null rather
 * than throwing. Unlike the sibling tasks, it parses with a new GsonParser instead of
 * MallListTask.parseJson.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.PointListBean;

import org.json.JSONException;

public class PointListTask extends BaseAsyncTask<Void, Integer, PointListBean> {

    private String userId;

    public PointListTask(AsyncTaskCallback<PointListBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected PointListBean runInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getMyCredit(userId);
        if (response.success && response.code == 200) {
            result = response.data;
        }

        // A null result (failed request) and an empty or whitespace body both end here.
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return new GsonParser().fromJson(result, PointListBean.class);
    }
}
