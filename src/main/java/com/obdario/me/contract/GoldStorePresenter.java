/*
 * Presenter that loads gold store data in the background and passes it to the attached view.
 * Success and error each check that a view is still attached.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.asynctask.GoldStoreTask;
import com.obdario.me.model.bean.GoldStoreBean;

public class GoldStorePresenter implements GoldStoreContract.Presenter {
    private GoldStoreContract.View2 view;

    public GoldStorePresenter(GoldStoreContract.View2 view2) {
        this.view = view2;
        view2.setPresenter(this);
    }

    public void start() {
    }

    @Override
    public void detachView() {
        // Once cleared, both callbacks skip the view.
        this.view = null;
    }

    @Override
    public void loadGoldStore() {
        new GoldStoreTask(new AsyncTaskCallback<GoldStoreBean>() {
            public void doAfterAscTaskSuccess(GoldStoreBean data) {
                // A null result is dropped without notice: the view gets neither data nor an
                // error.
                if (GoldStorePresenter.this.view != null && data != null) {
                    GoldStorePresenter.this.view.showGoldStore(data);
                }
            }

            public void doAfterAscTaskError(ApiError error) {
                if (GoldStorePresenter.this.view != null) {
                    GoldStorePresenter.this.view.showError(error);
                }
            }

            public void dobeforeAscTask() {
            }
        }).executeTask(new Void[0]);
    }
}
