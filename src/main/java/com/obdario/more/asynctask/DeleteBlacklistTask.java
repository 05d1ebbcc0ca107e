/*
 * Deletes a blacklist entry on the server. Only when the server confirms does it clear that user's
 * entry in FriendDataManager. The outcome goes to a BlackListActivity listener under "suc" with
 * code 2.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.more.view.BlackListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：黑名单删除</p>
 */
public class DeleteBlacklistTask extends AsyncTask<String, Void, Boolean> {
    private ResultListener2 listener = null;

    public DeleteBlacklistTask(ResultListener2 resultListener) {
        this.listener = resultListener;
    }

    @Override
    protected Boolean doInBackground(String[] params) {
        // params[0] is the user id. The same value is used for the request and for the local
        // cleanup below.
        HttpClient.ApiResponse response = ApiRequests.deleteBlacklist(params[0]);
        if (response.success && response.code == 200) {
            ServerInfoParser parser = new ServerInfoParser();
            boolean success = parser.isSuccess(response.body);
            AppLogs.logWarningWithTag("chenhao", "删除成功：" + response.body);
            // The local entry is cleared only after the server confirms. A failed delete therefore
            // leaves the local data untouched.
            if (success) {
                new FriendDataManager().clearUserEntry(params[0]);
                return success;
            }
        }
        // Reached for a failed request, a non-200 code, or a body that isSuccess rejects.
        return Boolean.valueOf(false);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("suc", result);
        // Any other listener type gets no callback even though the request ran.
        if ((this.listener != null) && ((this.listener instanceof BlackListActivity)))
            this.listener.onSuccess3(2, map);
    }
}
