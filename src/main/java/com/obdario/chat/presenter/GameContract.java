/*
 * Declares the view and presenter pair for the game list. loadGameList takes a user id, and the
 * view receives the resulting list of game items.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.model.bean.GameListBean;

import java.util.List;

/**
 * 游戏房 contract
 */
public interface GameContract {

    interface GameView extends BaseView<GamePresenter> {

        void showGameList(List<GameListBean.GameListBeanData.GameListItem> items);
    }

    interface GamePresenter extends BasePresenter {

        void loadGameList(String uid);
    }
}
