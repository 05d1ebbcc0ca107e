/*
 * Declares one presenter shared by two views. The square-list view receives square list pages and
 * join results. The family-check view receives the family check and a hall list tied to a room id.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.family.data.bean.FamilyCheckbean;

/**
 * 聊天广场contract
 */
public interface SquareContract {

    interface SquareListView extends BaseView<SquarePresenter> {

        void showSquareList(ChatSquareListBean list, int page);

        void showJoinFamily(JoinFamilyEntity result);
    }

    interface FamilyCheckView extends BaseView<SquarePresenter> {

        void showFamilyCheck(FamilyCheckbean familyCheckbean);

        void showFamilySquareList(ChatSquareListBean result, String roomId);
    }

    interface SquarePresenter extends BasePresenter {

        void loadSquareList(String type, int page, String rank);

        /** 同 loadSquareList */
        default void getSquareList(String type, int page, String rank) {
            loadSquareList(type, page, rank);
        }

        void joinFamily(String num, String room_nick);

        void loadMyFamilyRoom();

        void loadHallList(String roomId);
    }
}
