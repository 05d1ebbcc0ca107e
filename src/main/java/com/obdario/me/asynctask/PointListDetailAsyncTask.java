/*
 * Background task that loads one page of a user's point records through
 * ApiRequests.getPointListDetail and parses it into a PointListDetailBean, or returns null on
 * failure.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.PointListDetailBean;

import org.json.JSONException;

/**
 * 异步请求加载指定用户积分明细
 */
public class PointListDetailAsyncTask extends BaseAsyncTask<Void, Integer, PointListDetailBean> {

    private String userId;
    private int page;

    public PointListDetailAsyncTask(AsyncTaskCallback<PointListDetailBean> taskCallback, String userId, int page) {
        super(taskCallback);
        this.userId = userId;
        this.page = page;
    }

    @Override
    protected PointListDetailBean doInBackground(Void... params) throws JSONException {
        String result = null;
        // The page number is sent as text, so page 3 becomes "3"; the Void params are not read.
        HttpClient.ApiResponse resp = ApiRequests.getPointListDetail(userId, page + "");
        if (resp.success && resp.code == 200) {
            result = resp.body;
        }
        // Failed calls, non-200 statuses and blank bodies all end here as null.
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return new GsonParser().fromJson(result, PointListDetailBean.class);
    }

}
