/*
 * Runs the game join and invite requests on background tasks and passes their results to the
 * attached view. The view is held until detach() nulls it, and each callback checks for null, so a
 * result that arrives after detach is dropped.
 */
package com.obdario.v.game.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.game.model.GameJoinBean;
import com.obdario.v.game.task.GameActionTask;
import com.obdario.v.game.task.GameJoinTask;

public class GameJoinPresenterImpl implements GameJoinContract.GameJoinPresenter {

    private GameJoinContract.GameJoinView view;

    /**
     * The constructor registers itself with the view, so creating the presenter is all that is
     * needed to connect the two.
     */
    public GameJoinPresenterImpl(GameJoinContract.GameJoinView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void joinGame(String roomCode) {
        new GameJoinTask(roomCode, new AsyncTaskCallback<GameJoinBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(GameJoinBean gameJoinBean) {
                if (view != null) view.onJoinSucceeded(gameJoinBean);
            }

            @Override
            public void doAfterAscTaskError(ApiError ae) {
                if (view != null) view.showError(ae);
            }
        }).execute();
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void sendInvite(final boolean invite, String gameId) {
        // The request goes through GameActionTask, which calls ApiRequests.quitGame with the game
        // id; the invite flag only changes how the outcome is reported.
        new GameActionTask(gameId, new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (view != null) view.onInviteSent(invite);
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Errors are shown only when invite is true; with false, a failure is silent.
                if (invite && view != null) view.showError(apiError);
            }
        }).execute();
    }
}
