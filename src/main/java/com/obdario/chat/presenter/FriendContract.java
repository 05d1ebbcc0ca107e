/*
 * Declares the view and presenter pair for managing one friend. The disturb, delete and unblock
 * requests each answer through a matching view callback, while sendNearbyMessage has no view
 * callback.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * 好友屏蔽管理 contract
 */
public interface FriendContract {

    interface FriendView extends BaseView<FriendPresenter> {

        void onDisturbSet(BaseBean result);

        void onFriendDeleted(BaseBean result);

        void onUnblocked(String userid);
    }

    interface FriendPresenter extends BasePresenter {

        void setUserDisturb(String userid, boolean disturb);

        void deleteFriend(String userid);

        void sendNearbyMessage(String userid, String message);

        void unblockUser(String userid);
    }

}
