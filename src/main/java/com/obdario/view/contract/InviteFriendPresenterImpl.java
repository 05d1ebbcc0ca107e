/*
 * Loads invite-friends data with one background task per call and reports to a single view, which
 * detachView clears so late callbacks are dropped. Friend info, and profit records of type 1, are
 * also cached as JSON. Their keys join a fixed prefix, the logged-in user's id and the user_id
 * argument. loadCachedFriendInfo reads friend info back from that cache synchronously.
 */
package com.obdario.view.contract;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.asynctask.InviteFriendInviteTask;
import com.obdario.view.asynctask.InviteFriendProfitTask;
import com.obdario.view.asynctask.InviteFriendRankTask;
import com.obdario.view.asynctask.InviteFriendTask;
import com.obdario.view.model.bean.InviteFriendBean;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.view.model.bean.InviteFriendRankBean;

public class InviteFriendPresenterImpl implements InviteFriendContract.Presenter {

    private InviteFriendContract.View2 view;
    /**
     * Serialises beans to JSON for the cache and parses cached JSON back into beans.
     */
    private GsonParser jsonParser = new GsonParser();

    public InviteFriendPresenterImpl(InviteFriendContract.View2 view) {
        this.view = view;
        // Registers this presenter with the view, which must not be null.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadRank(String user_id) {
        new InviteFriendRankTask(new AsyncTaskCallback<InviteFriendRankBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFriendRankBean bean) {
                // The view gets the bean whether or not its data is null, and may even get a null
                // bean.
                if (view != null) {
                    if (bean != null && bean.getData() == null) {
                        view.showRankList(bean);
                    }else {
                        view.showRankList(bean);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showRankError();
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, user_id).execute(new Void[0]);
    }

    @Override
    public void loadFriendInfo(String user_id) {
        new InviteFriendTask(new AsyncTaskCallback<InviteFriendBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFriendBean bean) {
                // Nothing happens when data is null: no cache write and no callback. The bean
                // itself must be non-null here because getData is called on it.
                if (view != null && bean.getData() != null) {
                    // The key joins prefix, logged-in user id and user_id with no separator; for
                    // example ids "12" and "3" give key_invite_friend_123.
                    CacheManager.getInstance().put("key_invite_friend_" + ApplicationBase.getUserInfo().getUserid() + user_id, jsonParser.toJson(bean));
                    view.showFriendInfo(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, user_id).execute(new Void[0]);
    }

    @Override
    public void loadCachedFriendInfo(String user_id) {
        // Runs on the caller's thread and needs ApplicationBase.getUserInfo() to return a user,
        // since the key uses its id.
        String jsonStr = CacheManager.getInstance().getString("key_invite_friend_" + ApplicationBase.getUserInfo().getUserid() + user_id);
        // A missing or empty entry leads to no callback at all.
        if (StringUtils2.isNotEmpty(jsonStr)) {
            InviteFriendBean bean = jsonParser.fromJson(jsonStr, InviteFriendBean.class);
            if (view != null) {
                view.showCachedFriendInfo(bean);
            }
        }
    }

    @Override
    public void loadProfitRecords(final int type, final String user_id) {
        new InviteFriendProfitTask(new AsyncTaskCallback<InviteFriendProfitBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFriendProfitBean bean) {
                if (view != null) {
                    // When data is null the bean is shown without caching. Otherwise only type 1
                    // writes the cache before showing.
                    if (bean != null && bean.getData() == null) {
                        view.showProfitRecords(bean);
                    }else {
                        // type and user_id are final so the anonymous callback can read them.
                        if (type==1)
                        CacheManager.getInstance().put("key_invite_profit_" + ApplicationBase.getUserInfo().getUserid() + user_id, jsonParser.toJson(bean));
                        view.showProfitRecords(bean);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showProfitError();
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, type, user_id).execute(new Void[0]);
    }

    @Override
    public void loadInviteRecords(int type, String user_id) {
        new InviteFriendInviteTask(new AsyncTaskCallback<InviteFriendInviteBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFriendInviteBean bean) {
                // As with rank, the bean is passed on whether or not its data is null.
                if (view != null) {
                    if (bean != null && bean.getData() == null) {
                        view.showInviteRecords(bean);
                    }else {
                        view.showInviteRecords(bean);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showInviteError();
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, type, user_id).execute(new Void[0]);
    }

    @Override
    public void detachView() {
        // Later task callbacks see a null view and do nothing.
        view = null;
    }
}
