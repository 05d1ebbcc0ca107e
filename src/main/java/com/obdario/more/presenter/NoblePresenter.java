/*
 * Runs the noble feature's two network tasks and hands each result to the view the presenter was
 * built with. One constructor binds a NobleDataView and the other a NobleActionView, leaving the
 * other field null. As a result, loadNobleInfo results reach only a data-bound instance, and
 * requestNobleAction results only an action-bound one. detachView clears both fields, so late
 * results are dropped.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.more.asynctask.BaseBeanTask;
import com.obdario.more.asynctask.MyNobleTask2;
import com.obdario.more.entity.MyNobleBean;
import com.obdario.more.presenter.NobleContract.NobleActionView;
import com.obdario.more.presenter.NobleContract.NobleDataView;
import com.obdario.more.presenter.NobleContract.NobleRequester;

public class NoblePresenter implements NobleRequester {

    public static final String TAG = "NoblePresenter";
    private NobleDataView nobleDataView;
    private NobleActionView nobleActionView;

    /**
     * Sets the data view and registers this presenter on it; the action view stays null.
     */
    public NoblePresenter(NobleDataView view) {
        this.nobleDataView = view;
        nobleDataView.setPresenter(this);
    }

    public NoblePresenter(NobleActionView view) {
        this.nobleActionView = view;
        nobleActionView.setPresenter(this);
    }

    @Override
    public void loadNobleInfo(String noble_id) {

        // noble_id is passed to the task unchecked. A failure goes to the generic BaseView
        // showError, because NobleDataView has no error method of its own.
        new MyNobleTask2(noble_id,new AsyncTaskCallback<MyNobleBean>() {

            @Override
            public void doAfterAscTaskSuccess(MyNobleBean myNobleBean) {
                if (nobleDataView != null) {
                    nobleDataView.showNobleData(myNobleBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (nobleDataView != null) {
                    nobleDataView.showError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask();
    }

    @Override
    public void requestNobleAction() {

        // No parameters are passed to the task here. Success and error both go to the action
        // view's own two callbacks, each after a null check.
        new BaseBeanTask(new AsyncTaskCallback<BaseBean>() {

            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (nobleActionView != null){
                    nobleActionView.onNobleActionSuccess(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (nobleActionView != null){
                    nobleActionView.onNobleActionError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask();
    }

    @Override
    public void start() {

    }

    /**
     * Once both views are null, callbacks of tasks still running skip the view entirely.
     */
    @Override
    public void detachView() {
        nobleDataView = null;
        nobleActionView = null;
    }
}
