/*
 * Sends friend-management requests as asynchronous tasks. After a successful reply it updates the
 * view, the locally cached user record and, for some actions, other listeners through the event
 * bus. Only the view call is guarded by the null check, so a detached view does not stop the cache
 * update or the event. Failures only reach the view's error display. Each success callback creates
 * its own FriendDataManager rather than sharing one.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.asynctask.ProfileTagTask;
import com.obdario.chat.asynctask.UserTagTask;
import com.obdario.chat.data.bean.DisturbUserBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.asynctask.RemoveUserTask;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;

/**
 * 好友屏蔽管理
 */
public class FriendPresenterImpl implements FriendContract.FriendPresenter {

    private FriendContract.FriendView view;

    public FriendPresenterImpl(FriendContract.FriendView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void setUserDisturb(final String userid, final boolean disturb) {
        // A disturb value of true sends "add" and false sends "delete". On success the cached
        // user's disturb_status becomes "1" or "0" to match. An event keyed chat_EVENT_CODE_050
        // then carries the user id and the new state.
        new ProfileTagTask(userid, disturb ? "add" : "delete", new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (view != null) {
                    view.onDisturbSet(result);
                }
                // The cached record is changed only if one exists for this user. A missing entry
                // stays absent rather than being created.
                FriendDataManager friendDataManager = new FriendDataManager();
                UserInfo userInfo = friendDataManager.getUserInfo(userid);
                if (userInfo != null) {
                    userInfo.setDisturb_status(disturb ? "1" : "0");
                    friendDataManager.hasUser(userInfo);
                }
                DisturbUserBean disturbUserBean = new DisturbUserBean();
                disturbUserBean.setUserid(userid);
                disturbUserBean.setOpen(disturb);
                EventBusManager.getInstance().post(new KeyedValue<>("chat_EVENT_CODE_050", disturbUserBean));//屏蔽用户接口成功
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showError(apiError);
                }
            }
        }).execute();
    }

    @Override
    public void deleteFriend(final String userid) {
        new UserTagTask(userid, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (view != null) {
                    view.onFriendDeleted(result);
                }
                // The event carries only the user id, and it is posted before the cached
                // friend_status is set to "0".
                EventBusManager.getInstance().post(new KeyedValue<>("friend_EVENT_CODE_003", userid));//解除好友关系 刷新本地数据

                FriendDataManager friendDataManager = new FriendDataManager();
                UserInfo userInfo = friendDataManager.getUserInfo(userid);
                if (userInfo != null) {
                    userInfo.setFriend_status("0");
                    friendDataManager.hasUser(userInfo);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showError(apiError);
                }
            }
        }).execute();
    }

    @Override
    public void sendNearbyMessage(String userid, String message) {
        // Runs without a callback, so neither success nor failure reaches the view. The execute
        // arguments are the message first and an empty string second.
        new BlacklistTask(null, userid).execute(message, "");
    }

    @Override
    public void unblockUser(final String userid) {
        new RemoveUserTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                // A reply counts as success only when it is non-null and its errno is 0. Otherwise
                // the callback does nothing: it neither notifies the view nor clears the cached
                // entry.
                if (result != null && result.getErrno() == 0) {
                    if (view != null) {
                        view.onUnblocked(userid);
                    }
                    new FriendDataManager().clearUserEntry(userid);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showError(apiError);
                }
            }
        }, userid).execute();
    }
}
