/*
 * Loads a user's points lottery records in the background via ApiRequests.getPointLotteryRecord,
 * using the user id and ticket. It parses the body into a PrizeDrawRecordBean and gives that bean
 * to ResponseHandler before BaseAsyncTask returns it to the callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.PrizeDrawRecordBean;

import org.json.JSONException;

/**
 * 功能 抽奖记录
 */
public class PrizeDrawRecordTask extends BaseAsyncTask<Void, Integer, PrizeDrawRecordBean> {
    private String userId;
    private String ticket;

    public PrizeDrawRecordTask(AsyncTaskCallback<PrizeDrawRecordBean> listener, String userId, String ticket) {
        super(listener);
        this.userId = userId;
        this.ticket = ticket;
    }

    @Override
    protected PrizeDrawRecordBean doInBackground(Void... speeds) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getPointLotteryRecord(userId,ticket);
        String responseStr = "";
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        PrizeDrawRecordBean result = null;

        // A failed or non-200 response leaves the body empty, so the task returns null without
        // calling the handler.
        if (!StringUtils2.isNotEmpty(responseStr)) {
            return result;
        }

        result = JsonParser.fromJson(responseStr, PrizeDrawRecordBean.class);

        // Called for every parsed bean, whatever its errno. AdVideoTask, in contrast, only calls
        // it on a nonzero errno.
        ResponseHandler.handle(result) ;
        return result;
    }
}
