/*
 * Drives the ThreeStone list and publish screens by starting one background task per request and
 * forwarding its result to the bound view. Each constructor binds one view type and registers
 * itself with it through setPresenter, leaving the other view field null, so results meant for
 * that other view are dropped. Init and publish results go to the publish view, and list pages go
 * to the list view. A null bean from a task produces no callback at all, and detach clears both
 * views so later results are ignored.
 */
package com.obdario.threestone.mvp;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.threestone.asynctask.PublishTask;
import com.obdario.threestone.asynctask.ThreeStoneInitTask;
import com.obdario.threestone.asynctask.ThreeStoneTask;
import com.obdario.threestone.model.PublishBean;
import com.obdario.threestone.model.ThreeStoneBean;
import com.obdario.threestone.model.ThreeStoneInitBean;

public class ThreeStonePresenterImpl implements ThreeStoneContract.ThreeStonePresenter {

    private ThreeStoneContract.ThreeStoneView threeStoneView;
    private ThreeStoneContract.PublishView publishView;

    /**
     * For the list screen: with this constructor, only loadThreeStone reports to a view.
     */
    public ThreeStonePresenterImpl(ThreeStoneContract.ThreeStoneView threeStoneView) {
        this.threeStoneView = threeStoneView;
        this.threeStoneView.setPresenter(this);
    }

    /**
     * For the publish screen: loadInitData and publishThreeStone report to it, and loadThreeStone
     * results are discarded.
     */
    public ThreeStonePresenterImpl(ThreeStoneContract.PublishView publishView) {
        this.publishView = publishView;
        this.publishView.setPresenter(this);
    }

    @Override
    public void loadInitData(String userId, String token, String sessionId) {
        ThreeStoneInitTask task = new ThreeStoneInitTask(new AsyncTaskCallback<ThreeStoneInitBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(ThreeStoneInitBean threeStoneInitBean) {
                // A null bean, which the task returns for a failed or empty response, triggers
                // neither onInitSuccess nor onInitError.
                if (threeStoneInitBean != null) {
                    if (publishView != null) {
                        publishView.onInitSuccess(threeStoneInitBean);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (publishView != null) {
                    publishView.onInitError(apiError);
                }
            }
        }, userId, token, sessionId);

        // Each call starts a new task with its own callback; the presenter keeps no reference to
        // it.
        task.execute();
    }

    @Override
    public void loadThreeStone(String userId, String token, int page, int pageSize, String sortType, String filter) {
        ThreeStoneTask task = new ThreeStoneTask(new AsyncTaskCallback<ThreeStoneBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(ThreeStoneBean threeStoneBean) {
                // As with init, a null page reaches neither onThreeStoneSuccess nor
                // onThreeStoneError.
                if (threeStoneBean != null) {
                    if (threeStoneView != null) {
                        threeStoneView.onThreeStoneSuccess(threeStoneBean);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (threeStoneView != null) {
                    threeStoneView.onThreeStoneError(apiError);
                }
            }
        }, userId, token, page, pageSize, sortType, filter);

        task.execute();
    }

    @Override
    public void publishThreeStone(String userId, String token, String content, String title, String category, String extra) {
        PublishTask task = new PublishTask(new AsyncTaskCallback<PublishBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(PublishBean publishBean) {
                if (publishBean != null) {
                    if (publishView != null) {
                        publishView.onPublishSuccess(publishBean);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (publishView != null) {
                    publishView.onPublishError(apiError);
                }
            }
        }, userId, token, content, title, category, extra);

        task.execute();
    }

    @Override
    public void start() {

    }

    /**
     * Afterwards, callbacks from tasks still running find both views null and return without
     * calling a view.
     */
    @Override
    public void detach() {
        threeStoneView = null;
        publishView = null;
    }

}
