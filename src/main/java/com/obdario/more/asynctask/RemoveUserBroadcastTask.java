/*
 * Takes a user off the blacklist with requestRevertBlack. On confirmed success the worker thread
 * resets an integer field for that user in the current account's RecentMessageDao. On the main
 * thread it then broadcasts friendBlackRecover with the user id, posts event EVENT_CODE_0025 and
 * broadcasts msgRefreshChatMessageCount. Last, it reports "suc" to the listener with a code that
 * depends on the listener's class. userId is shared state: doInBackground writes it and
 * onPostExecute reads it, so the two must run in that order, as AsyncTask ensures.
 */
package com.obdario.more.asynctask;

import android.content.Intent;

import com.obdario.common.util.StringUtils2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView3;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：移除黑名单</p>
 */
public class RemoveUserBroadcastTask extends AsyncTask<String, Void, Boolean> {

    private ResultListener2 listener = null;
    /**
     * Holds "" until doInBackground stores params[0]. It is written on the worker thread and read
     * later in onPostExecute.
     */
    private String userId = "";

    public RemoveUserBroadcastTask(ResultListener2 resultListener){
        this.listener = resultListener;
    }

    @Override
    protected Boolean doInBackground(String[] params) {
        // params[0] must exist; an empty array throws before any request is sent.
        this.userId = params[0];
        HttpClient.ApiResponse response = ApiRequests.requestRevertBlack(this.userId);
        if(response.success && response.code == 200){
            ServerInfoParser parser = new ServerInfoParser();
            // A 200 code alone does not mean success; isSuccess checks the body.
            boolean success = parser.isSuccess(response.body);
            AppLogs.logWarningWithTag("chenhao", "是否移出成功:" + response.body);
            if(success){
                // The DAO is looked up per logged-in account, using the id from UserSession.
                RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
                if (recentMessageDao != null) {
                    // An empty id is skipped, so no field is reset under a blank key.
                    if (!StringUtils2.isNullOrEmpty(userId))
                        recentMessageDao.setIntField(this.userId, 0);
                }
            }

            // Returns the body's verdict even when it is false, so the listener learns the server
            // refused.
            return success;
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // result is never null here, because doInBackground only returns true or false.
        if (result.booleanValue())
        {
            // The broadcasts and the event fire only on success, so receivers never refresh after
            // a failed removal.
            Intent intent = new Intent(BroadcastActions.friendBlackRecover);
            intent.putExtra("userid", this.userId);
            ApplicationBase.instance.sendBroadcast(intent);

            // The same user id goes out through EventBusManager under key EVENT_CODE_0025 to
            // subscribers that do not listen for the broadcast.
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0025", userId));

            // Sent after the recovery broadcast, asking receivers to refresh message counts now
            // that the user is unblocked.
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("suc", result);
        // The listener is notified on failure as well, with "suc" false.
        if (this.listener != null)
        {
            // The three user-info bottom views get code 6 and BlackListActivity gets code 3. These
            // are independent ifs, so a listener matching several classes would be called once per
            // match. Other types get nothing.
            if ((this.listener instanceof UserinfoBottomView)) {
                this.listener.onSuccess3(6, map);
            }
            if ((this.listener instanceof UserinfoBottomView2)) {
                this.listener.onSuccess3(6, map);
            }

            if ((this.listener instanceof UserinfoBottomView3)) {
                this.listener.onSuccess3(6, map);
            }

            if ((this.listener instanceof BlackListActivity)) {
                this.listener.onSuccess3(3, map);
            }
        }
    }
}
