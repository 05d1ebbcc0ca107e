/*
 * Blocks a user. doInBackground posts the block request and, when the server confirms success,
 * updates the local friend caches and the signed-in user's counters. onPostExecute then, on
 * success, spreads the change through EventBusManager, RxBus2 and a system broadcast. It also
 * reports to the listener with a code chosen by the listener's class. userId is written in
 * doInBackground and read in onPostExecute, so the background step must run first.
 */
package com.obdario.nearby.asynctask;

import android.content.Intent;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache2.FriendNewDao;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView3;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.view.model.bean.StringPair;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉黑异步任务
 *
 */
public class BlacklistTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Listener for the outcome; when null, onPostExecute falls back to events and a toast instead
     * of a callback.
     */
    private ResultListener2 listener = null;

    /**
     * Set from params[0] in doInBackground; if it stays empty, the recent-message update in
     * onPostExecute is skipped.
     */
    private String userId = "";

    /**
     * Chooses which of the current user's counters drop after a successful block: "1" lowers
     * friends, following and followers, "2" only following, "3" only followers. A blank or any
     * other value changes none.
     */
    private String remark = "";

    /**
     * A new instance per task, used only in doInBackground to record the blocked user locally.
     */
    private FriendDataManager friendCache;

    /**
     * Without a remark, no user counters are adjusted after the block.
     */
    public BlacklistTask(ResultListener2 listener) {
        this.friendCache = new FriendDataManager();
        this.listener = listener;
    }

    public BlacklistTask(ResultListener2 listener, String remark) {
        this.friendCache = new FriendDataManager();
        this.listener = listener;
        this.remark = remark;
    }

    @Override protected void onPostExecute(Boolean result) {
        if (result){
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_011", null));
            // For the current user's recent-message store, sets the int field of the blocked
            // user's entry to 1; skipped when the DAO is null or userId is empty.
            RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
            if (null != recentMessageDao && !StringUtils2.isNullOrEmpty(userId)){
                recentMessageDao.setIntField(userId,1);
            }
            Intent blackIntent = new Intent(BroadcastActions.friendBlack);
            blackIntent.putExtra("userid", userId);
            ApplicationBase.instance.sendBroadcast(blackIntent);

            // Both list fragments get EventMsg code 1 on channels keyed by their class names, so
            // each can reload.
            RxBus2.getInstance().post(FriendListFragment.class.getName(),new EventMsg(1,null));
            RxBus2.getInstance().post(FocusFansListFragment.class.getName(),new EventMsg(1,null));

            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0164", ""));
            StringPair pair = new StringPair(userId, "");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0028", pair));
        }
        // The "suc" flag is sent on failure too, so every listener except NewChatActivity also
        // learns of a failed block.
        Map<String, Object> params = new HashMap<>();
        params.put("suc", result);
        if (null != listener) {
            // NewChatActivity gets a toast instead of a callback, only when the block succeeded.
            if (listener instanceof NewChatActivity) {
                if (result) {
                    ToastUtil.show("拉黑成功");
                }
            } else if (listener instanceof UserinfoTitleView) {
                listener.onSuccess3(4, params);
            } else if (listener instanceof UserinfoTitleView3) {
                listener.onSuccess3(4, params);
            } else {
                listener.onSuccess3(1001, params);
            }
        } else if (result) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0016", new FocusStatusData(userId, false)));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0057", null));
            ToastUtil.show("拉黑成功");
        }
    }

    @Override protected Boolean doInBackground(String... params) {
        // params[0] is the target user id and params[1] is passed to addToBlacklist unchanged;
        // both must be present or indexing throws.
        userId = params[0];
        HttpClient.ApiResponse apiResponse = ApiRequests.addToBlacklist(StringUtils2.parseLong(userId), params[1]);
        if (apiResponse.success && apiResponse.code == 200) {
            // An HTTP 200 is not enough; ServerInfoParser must also judge the body successful
            // before any local state changes.
            boolean suc = new ServerInfoParser().isSuccess(apiResponse.body);
            if (suc) {
                // Any exception during the local updates is swallowed and suc (true) is still
                // returned, because the server-side block has already succeeded.
                try {
                    if (!StringUtils2.isBlank(userId)) {
                        // Ensures a record for userId exists before tryUpdateUserRecord sets its
                        // status to "0" with the current time.
                        friendCache.addUserIfAbsent(StringUtils2.nullToEmpty(userId), CommonUtils.getNowDateTime());
                        friendCache.tryUpdateUserRecord(userId, "0", CommonUtils.getNowDateTime());
                        // Removes the blocked user from the current user's FriendNewDao only when
                        // an entry exists.
                        if (FriendNewDao.getInstance(UserSession.getInstance().getUserId()).exists(userId)) {
                            FriendNewDao.getInstance(UserSession.getInstance().getUserId()).delete(userId);
                        }
                        if (!StringUtils2.isBlank(remark)) {
                            if ("1".equals(remark)) {
                                //朋友-1，关注-1，粉丝-1
                                int friendNum = StringUtils2.parseInt(ApplicationBase.getUserInfo().getFriend_num()) - 1;
                                ApplicationBase.getUserInfo().setFriend_num(String.valueOf(friendNum));

                                int followingNum = StringUtils2.parseInt(ApplicationBase.getUserInfo().getFollowing()) - 1;
                                ApplicationBase.getUserInfo().setFollowing(String.valueOf(followingNum));

                                int followersNum = StringUtils2.parseInt(ApplicationBase.getUserInfo().getFollowers()) - 1;
                                ApplicationBase.getUserInfo().setFollowers(String.valueOf(followersNum));
                            } else if ("2".equals(remark)) {
                                //关注-1
                                int followingNum = StringUtils2.parseInt(ApplicationBase.getUserInfo().getFollowing()) - 1;
                                ApplicationBase.getUserInfo().setFollowing(String.valueOf(followingNum));
                            } else if ("3".equals(remark)) {
                                //粉丝-1
                                int followersNum = StringUtils2.parseInt(ApplicationBase.getUserInfo().getFollowers()) - 1;
                                ApplicationBase.getUserInfo().setFollowers(String.valueOf(followersNum));
                            }
                        }

                        // Asks receivers to refresh the chat message count; sent only when userId
                        // is non-blank.
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                    }

                } catch (Exception e) {

                }
                return suc;
            }
        }
        // A failed request, a non-200 code or a body judged unsuccessful yields false.
        return false;
    }
}
