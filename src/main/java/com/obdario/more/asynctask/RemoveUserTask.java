/*
 * Performs the same blacklist removal as RemoveUserBroadcastTask, but parses the reply into a
 * CommonTagBean and treats errno 0 as success. On success it resets the user's field in the
 * current account's RecentMessageDao. On the main thread it calls super.onPostExecute first and
 * then sends the recovery broadcast, the EVENT_CODE_0025 event and the message-count refresh. The
 * user id is fixed in the constructor, not taken from execute arguments.
 */
package com.obdario.more.asynctask;

import android.content.Intent;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

/**
 * 移出黑名单
 */
public class RemoveUserTask extends TagPopupAsyncTask<Void, Void, CommonTagBean> {

    /**
     * The default "" is always replaced by the constructor argument.
     */
    private String userId = "";

    public RemoveUserTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void[] params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestRevertBlack(this.userId);
        if (response.success && response.code == 200) {
            // Parsing happens before any errno check. A malformed body throws JSONException out of
            // doInBackground instead of returning null.
            CommonTagBean commonTagBean = parser.fromJson(response.body, CommonTagBean.class);
            AppLogs.logWarningWithTag("chenhao", "是否移出成功:" + response.body);

            // errno 0 is the success marker. A null bean or any other errno skips the local reset.
            if (commonTagBean != null && commonTagBean.getErrno() == 0) {
                RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
                if (recentMessageDao != null) {
                    if (!StringUtils2.isNullOrEmpty(userId))
                        recentMessageDao.setIntField(this.userId, 0);
                }
            }
            // The bean is returned even when errno is non-zero, so the callback can see the
            // server's error.
            return commonTagBean;
        }
        // null here means the request failed or the code was not 200, as opposed to a
        // server-reported error.
        return null;
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        // The superclass handling runs before the broadcasts, in that order.
        super.onPostExecute(commonTagBean);
        // This repeats the success test from doInBackground, so broadcasts go out only when the
        // local reset was also attempted.
        if (commonTagBean != null && commonTagBean.getErrno() == 0) {
            Intent intent = new Intent(BroadcastActions.friendBlackRecover);
            intent.putExtra("userid", userId);
            ApplicationBase.instance.sendBroadcast(intent);

            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0025", userId));

            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
        }
    }
}
