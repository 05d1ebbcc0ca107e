/*
 * Background task that sends the accept parameters through ApiRequests.addFriend. On success it
 * parses the body into a CommonTagBean, which the base task hands to the callback. Callers are
 * expected to set the static isRunning flag before starting the task; onPostExecute clears it.
 */
package com.obdario.friendapi.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONException;

/**
 * 同意好友申请（obdario://accept_friends_apply 的参数）
 */
public class AcceptFriendTask extends BaseAsyncTask<Void, Integer, CommonTagBean> {

    /** Set by the caller before it starts the task, cleared when the task finishes. */
    public static boolean isRunning = false;

    /**
     * Raw parameter string, passed unchanged to addFriend.
     */
    private final String params;

    public AcceptFriendTask(String params, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    protected CommonTagBean doInBackground(Void... args) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.addFriend(params);
        // A failed request, any code other than 200, or an empty body yields null, so the callback
        // has to handle a null result.
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.body)) {
            return parser.fromJson(response.body, CommonTagBean.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(CommonTagBean result) {
        // The flag is cleared before calling the superclass, so code that super.onPostExecute runs
        // already reads false.
        isRunning = false;
        super.onPostExecute(result);
    }
}
