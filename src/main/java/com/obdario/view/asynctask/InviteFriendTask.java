/*
 * Loads the invite-friends home data for a user in the background via ApiRequests.shareInvite. It
 * turns the body into an InviteFriendBean, or null when the request fails, for the BaseAsyncTask
 * callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.InviteFriendBean;

import org.json.JSONException;

/**
 * Description:邀请好友首页
 */
public class InviteFriendTask extends BaseAsyncTask<Void, Integer, InviteFriendBean> {

    private String userId;

    public InviteFriendTask(AsyncTaskCallback<InviteFriendBean> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected InviteFriendBean doInBackground(Void... msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.shareInvite(userId);
        String responseStr = "";
        if(res.success && res.code == 200){
            responseStr = res.data;
        }

        InviteFriendBean result = null;

        // A failed or non-200 response leaves the body empty, which ends the task with null.
        if (!StringUtils2.isNotEmpty(responseStr)) {
            return result;
        }

        result = JsonParser.fromJson(responseStr, InviteFriendBean.class);
        return result;
    }
}
