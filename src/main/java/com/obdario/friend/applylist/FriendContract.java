/*
 * Pairs the presenter that requests pages of friend applications with the view that shows each
 * page and the page number it was requested with.
 */
package com.obdario.friend.applylist;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.friend.bean.result.ApplyListResult;

/**
 * Friends相关界面定义
 */
public interface FriendContract {
    interface Presenter extends BasePresenter {

        /**
         * The page number is passed through so the view can tell which page it is receiving.
         */
        void applyFriend(int pageNo, String lastId);

    }

    interface View2 extends BaseView<Presenter> {

        void showApplyList(ApplyListResult apiResponse, int pageNo);
    }

}
