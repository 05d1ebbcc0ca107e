/*
 * Loads the invite ranking list for a user in the background through
 * ApiRequests.getInviteRanklist. It parses the reply into an InviteFriendRankBean for the
 * BaseAsyncTask callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.InviteFriendRankBean;

import org.json.JSONException;

/**
 * Description:邀请好友排行榜
 */
public class InviteFriendRankTask extends BaseAsyncTask<Void, Integer, InviteFriendRankBean> {

    private String userId;

    public InviteFriendRankTask(AsyncTaskCallback<InviteFriendRankBean> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected InviteFriendRankBean doInBackground(Void... msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getInviteRanklist(userId);
        // Stays empty unless the response is a success with code 200. An empty string makes the
        // check below return null rather than parse.
        String responseStr = "";
        if(res.success && res.code == 200){
            responseStr = res.data;
        }

        InviteFriendRankBean result = null;

        if (!StringUtils2.isNotEmpty(responseStr)) {
            return result;
        }
        result = JsonParser.fromJson(responseStr, InviteFriendRankBean.class);
        return result;
    }
}
