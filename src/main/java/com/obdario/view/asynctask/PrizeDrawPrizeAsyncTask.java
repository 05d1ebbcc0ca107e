/*
 * Performs one point-lottery draw for a user and a prize id through doPointLottery. The reply is
 * parsed into a PrizeDrawPrizeBean and passed through errorHandler before it goes to the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;

import org.json.JSONException;

/**
 * 积分抽奖
 */

public class PrizeDrawPrizeAsyncTask extends BaseAsyncTask<Void, Integer, PrizeDrawPrizeBean> {
    private String userId;
    private String prizeId;

    /**
     * The user id and prize id are fixed here and sent in that order.
     */
    public PrizeDrawPrizeAsyncTask(AsyncTaskCallback<PrizeDrawPrizeBean> callback, String userId, String prizeId) {
        super(callback);
        this.userId = userId;
        this.prizeId = prizeId;
    }

    @Override
    protected PrizeDrawPrizeBean doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.doPointLottery(userId, prizeId);
        String body = "";
        if (response.success && response.code == 200) {
            body = response.body;
        }
        // A failed, non-200 or empty reply skips parsing and the handler, and null is returned.
        if (StringUtil.isNotEmpty(body)) {
            PrizeDrawPrizeBean bean = jsonHelper.fromJson(body, PrizeDrawPrizeBean.class);
            // A server error in the draw result is recorded before it reaches the callback.
            errorHandler.handle(bean);
            return bean;
        }
        return null;
    }
}
