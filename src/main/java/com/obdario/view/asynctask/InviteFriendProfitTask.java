/*
 * Loads a user's invite income records in the background through
 * ApiRequests.getInviteIncomeDetail, selected by a profit type. It parses the body into an
 * InviteFriendProfitBean that BaseAsyncTask delivers to the callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.InviteFriendProfitBean;

import org.json.JSONException;

/**
 * Description:邀请好友收益记录
 */
public class InviteFriendProfitTask extends BaseAsyncTask<Void, Integer, InviteFriendProfitBean> {

    /**
     * Sent unchanged as the first argument of getInviteIncomeDetail; no check is made on its
     * value.
     */
    private int profitType;
    private String userId;

    public InviteFriendProfitTask(AsyncTaskCallback<InviteFriendProfitBean> listener, int profitType, String userId) {
        super(listener);
        this.profitType = profitType;
        this.userId = userId;
    }

    @Override
    protected InviteFriendProfitBean doInBackground(Void... msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getInviteIncomeDetail(profitType,userId);
        String responseStr = "";
        if(res.success && res.code == 200){
            responseStr = res.data;
        }

        InviteFriendProfitBean result = null;

        // An empty body, which is the result of any failed or non-200 response, gives a null
        // result.
        if (!StringUtils2.isNotEmpty(responseStr)) {
            return result;
        }

        result = JsonParser.fromJson(responseStr, InviteFriendProfitBean.class);
        return result;
    }
}
