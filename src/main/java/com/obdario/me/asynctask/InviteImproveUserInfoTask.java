/*
 * Submits the inviter's user ID for the friend invitation flow and parses the reply into an
 * InviteImproveUserInfoResult. When the task finishes, a static isRunning flag is cleared before
 * the base class handles the result.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.result.InviteImproveUserInfoResult;

import org.json.JSONException;

/**
 * 好友邀请-填写邀请人信息
 */
public class InviteImproveUserInfoTask extends TagPopupAsyncTask<Void, Integer, InviteImproveUserInfoResult> {

    private String inviteUid;


    public InviteImproveUserInfoTask(String inviteUid, AsyncTaskCallback<InviteImproveUserInfoResult> listener) {
        super(listener);
        this.inviteUid = inviteUid;
    }


    @Override
    protected InviteImproveUserInfoResult doInBackground(Void... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.inviteImproveUserInfo(inviteUid);
        // A failed request or any status other than 200 returns null at once without reading the
        // body.
        if (!(response.success && response.code==200)) {
            return null;
        }

        result = response.body;
        if (StringUtils2.isNotEmpty(result)) {
            return MallListTask.parseJson(result, InviteImproveUserInfoResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(InviteImproveUserInfoResult inviteImproveUserInfoResult) {
        // The flag is reset before super.onPostExecute, so anything that method runs already sees
        // it false.
        isRunning = false;
        super.onPostExecute(inviteImproveUserInfoResult);

    }

    /**
     * Shared by every instance; this class only clears it, and volatile makes that write visible
     * to other threads.
     */
    public static volatile boolean isRunning = false;
}
