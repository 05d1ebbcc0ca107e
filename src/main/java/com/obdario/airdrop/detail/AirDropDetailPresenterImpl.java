/*
 * Loads air drop details in a background task and passes either the result or the API error to the
 * view, as long as a view is still attached.
 */
package com.obdario.airdrop.detail;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.airdrop.task.AirDropDetailTask;

public class AirDropDetailPresenterImpl implements AirDropDetailContract.AirDropDetailPresenter {

    private AirDropDetailContract.AirDropDetailView view;

    public AirDropDetailPresenterImpl(AirDropDetailContract.AirDropDetailView view) {
        this.view = view;
        // The presenter registers itself on the view in the constructor, so the view holds its
        // presenter as soon as this object exists.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void detach() {
        // After detach, the task callbacks find view null and drop their result instead of passing
        // it on.
        this.view = null;
    }

    @Override
    public void loadDetail(String airDropId) {
        new AirDropDetailTask(new AsyncTaskCallback<AirDropDetailResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(AirDropDetailResult info) {
                if (view != null) {
                    view.showDetail(info);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showError(apiError);
                }
            }
        }, airDropId).executeTask();
    }
}
