/*
 * Loads one page of visitors through VisitorMeListAsyncTask and sends it to the view this instance
 * was built with. Each constructor fills one of two public view fields and registers the presenter
 * on it. loadVisitors notifies every field that is non-null, so if both were set, both would
 * receive the same result or error. detach nulls both fields so a late result is dropped.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.view.asynctask.VisitorMeListAsyncTask;
import com.obdario.view.model.bean.VisitorMeResult;

public class VisitorPresenter implements VisitorContract.Presenter {

    /**
     * Public, so other code can set or read these views directly; each callback checks for null
     * before use.
     */
    public VisitorContract.VisitorListView visitorListView;
    public VisitorContract.VisitorMeView visitorMeView;

    public VisitorPresenter(VisitorContract.VisitorListView view) {
        visitorListView = view;
        view.setPresenter(this);
    }

    public VisitorPresenter(VisitorContract.VisitorMeView view) {
        visitorMeView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {


    }

    @Override
    public void detach() {
        visitorListView = null;
        visitorMeView = null;
    }

    @Override
    public void loadVisitors(String type, final int page) {
        // Page size is fixed at 20; page is final so the callback reports the page this request
        // asked for, even if another call has since started.
        VisitorMeListAsyncTask task = new VisitorMeListAsyncTask(type, page, 20, new AsyncTaskCallback<VisitorMeResult>() {
            @Override
            public void doAfterAscTaskSuccess(VisitorMeResult data) {
                if (visitorMeView != null) {
                    visitorMeView.showVisitorMe(data, page);
                }

                if (visitorListView != null) {
                    visitorListView.showVisitorList(data, page);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (visitorMeView != null) {
                    visitorMeView.onError(error);
                }

                if (visitorListView != null) {
                    visitorListView.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

        });
        task.execute(new String[0]);
    }

}
