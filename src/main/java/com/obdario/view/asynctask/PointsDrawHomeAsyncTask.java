/*
 * Fetches the point-lottery home data for one user through getPointLottery and parses it into a
 * PointsDrawHomeBean for the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.view.model.bean.PointsDrawHomeBean;

import org.json.JSONException;

/**
 * 积分抽奖首页
 *
 */
public class PointsDrawHomeAsyncTask extends BaseAsyncTask<Void, Integer, PointsDrawHomeBean> {
    private String userId;

    public PointsDrawHomeAsyncTask(AsyncTaskCallback<PointsDrawHomeBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected PointsDrawHomeBean doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.getPointLottery(userId);
        // The empty default makes a failed or non-200 response skip parsing. No errorHandler pass
        // is made here, unlike the draw and exchange tasks.
        String body = "";
        if (response.success && response.code == 200) {
            body = response.body;
        }
        // Only a non-empty body is parsed; anything else returns null.
        if (StringUtil.isNotEmpty(body)) {
            return jsonHelper.fromJson(body, PointsDrawHomeBean.class);
        }
        return null;
    }
}
