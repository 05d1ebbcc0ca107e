/*
 * MVP contract for fetching a match's game results: the presenter requests them by match id and
 * the view receives the result data bean.
 */
package com.obdario.v.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.game.model.MatingGameResultData;

public interface MatingGameContract {

    interface MatingGameView extends BaseView<MatingGamePresenter> {
        void showGameResult(MatingGameResultData.DataBean dataBean);
    }

    interface MatingGamePresenter extends BasePresenter {

        void requestGameResult(String matchId);
    }
}
