/*
 * Runs one background task per call for the lucky-draw home, the code check and the prize, and
 * reports to a single view that detachView clears. For code and prize, a response with null data
 * is shown as an error, just like a failed request. For home, a null-data response is dropped
 * without any callback.
 */
package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.view.asynctask.LuckyDrawCodeTask;
import com.obdario.view.asynctask.LuckyDrawHomeTask;
import com.obdario.view.asynctask.LuckyDrawPrizeTask;
import com.obdario.view.model.bean.LuckyDrawCodeBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

public class LuckyDrawPresenterImpl implements LuckyDrawContract.Presenter {

    private LuckyDrawContract.View2 view;

    public LuckyDrawPresenterImpl(LuckyDrawContract.View2 view) {
        this.view = view;
        // Registers this presenter with the view, which must not be null.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadHome() {
        new LuckyDrawHomeTask(new AsyncTaskCallback<LuckyDrawHomeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LuckyDrawHomeBean t) {
                // The result must be non-null since getData is called on it. Null data gives no
                // callback at all, while a failed request still reaches showError.
                if (view != null && t.getData() != null) {
                    view.showHome(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute(new Void[0]);
    }

    @Override
    public void loadCode(String activity, String code) {
        new LuckyDrawCodeTask(new AsyncTaskCallback<LuckyDrawCodeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LuckyDrawCodeBean t) {
                if (view != null) {
                    // Null data counts as failure, so showCodeError covers both an empty response
                    // and a request error. A null bean cannot be handled here.
                    if (t.getData() != null) {
                        view.showCodeResult(t);
                    }else {
                        view.showCodeError();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showCodeError();
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, activity, code).execute(new Void[0]);
    }

    @Override
    public void loadPrize(String activity, String code) {
        new LuckyDrawPrizeTask(new AsyncTaskCallback<LuckyDrawPrizeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LuckyDrawPrizeBean t) {
                if (view != null) {
                    // Same rule as for the code: null data becomes showPrizeError.
                    if (t.getData() != null) {
                        view.showPrize(t);
                    }else {
                        view.showPrizeError();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showPrizeError();
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, activity, code).execute(new Void[0]);
    }

    @Override
    public void detachView() {
        // Later task callbacks see a null view and do nothing.
        view = null;
    }
}
