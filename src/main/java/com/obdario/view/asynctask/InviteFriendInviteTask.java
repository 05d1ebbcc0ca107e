/*
 * Loads a user's invite records in the background with ApiRequests.getInviteDetail, filtered by an
 * invite type. It parses the reply into an InviteFriendInviteBean for the BaseAsyncTask callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.InviteFriendInviteBean;

import org.json.JSONException;

/**
 * Description:邀请好友邀请记录
 */
public class InviteFriendInviteTask extends BaseAsyncTask<Void, Integer, InviteFriendInviteBean> {

    /**
     * Passed unchanged as the first argument of getInviteDetail; this class gives it no range.
     */
    private int inviteType;
    private String userId;

    public InviteFriendInviteTask(AsyncTaskCallback<InviteFriendInviteBean> listener, int inviteType, String userId) {
        super(listener);
        this.inviteType = inviteType;
        this.userId = userId;
    }

    @Override
    protected InviteFriendInviteBean doInBackground(Void... msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getInviteDetail(inviteType,userId);
        String responseStr = "";
        if(res.success && res.code == 200){
            responseStr = res.data;
        }

        InviteFriendInviteBean result = null;

        // Any response that is not a 200 success leaves the body empty, so the task returns null
        // and skips parsing.
        if (!StringUtils2.isNotEmpty(responseStr)) {
            return result;
        }

        result = JsonParser.fromJson(responseStr, InviteFriendInviteBean.class);
        return result;
    }
}
