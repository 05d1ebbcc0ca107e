/*
 * Loads the game list for a user id through GameListTask and passes the items to the single
 * attached view. detachView clears that view, so late results are dropped.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.GameListTask;
import com.obdario.chat.model.bean.GameListBean;

/**
 * 游戏房
 */
public class GamePresenterImpl implements GameContract.GamePresenter {

    private GameContract.GameView view;

    public GamePresenterImpl(GameContract.GameView view) {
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
    public void loadGameList(String uid) {
        new GameListTask(new AsyncTaskCallback<GameListBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(GameListBean gameListBean) {
                // The list reaches the view only if the bean, its data and its game list are all
                // non-null. A reply missing any of them shows nothing and reports no error.
                if (view != null && gameListBean != null && gameListBean.getData() != null && gameListBean.getData()
                        .getGame_list() != null) {
                    view.showGameList(gameListBean.getData().getGame_list());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showError(apiError);
                }
            }
        }, uid).execute();
    }
}
