/*
 * Declares the contract for the invite-friends screen. One view shows rank, friend info, profit
 * and invite records, and a Presenter's load calls feed it.
 */
package com.obdario.view.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.view.model.bean.InviteFriendBean;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.view.model.bean.InviteFriendRankBean;

/**
 * Description 邀请好友
 */
public class InviteFriendContract {

    // 邀请好友View
    public interface View2 extends BaseView<Presenter> {

        void showRankList(InviteFriendRankBean bean);

        void showFriendInfo(InviteFriendBean bean);

        /**
         * Receives friend info read from the local cache rather than from a fresh request.
         */
        void showCachedFriendInfo(InviteFriendBean bean);

        void showProfitRecords(InviteFriendProfitBean bean);

        void showInviteRecords(InviteFriendInviteBean bean);

        /**
         * Rank, profit and invite failures call these no-argument hooks. Friend-info failures go
         * through showError with the ApiError.
         */
        void showRankError();

        void showProfitError();

        void showInviteError();

        void hideLoading();
    }

    // Presenter
    public interface Presenter extends BasePresenter {

        // 查询排行
        void loadRank(String type);

        // 查询我的邀请好友信息
        void loadFriendInfo(String user_id);

        // 拿缓存数据
        void loadCachedFriendInfo(String user_id);

        // 查询分成记录
        void loadProfitRecords(int type,String user_id);

        // 查询邀请记录
        void loadInviteRecords(int type,String user_id);
    }
}
