/*
 * MVP contract for joining a game room: the presenter takes a room code or a game id and reports
 * back to the view through join, invite and error callbacks.
 */
package com.obdario.v.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.game.model.GameJoinBean;

public interface GameJoinContract {

    interface GameJoinView extends BaseView<GameJoinPresenter> {
        void showJoinInfo(GameJoinBean gameJoinBean);
        void onJoinSucceeded(GameJoinBean gameJoinBean);
        void onInviteSent(boolean invite);
    }

    interface GameJoinPresenter extends BasePresenter {
        void joinGame(String roomCode);
        void sendInvite(boolean invite, String gameId);
    }
}
