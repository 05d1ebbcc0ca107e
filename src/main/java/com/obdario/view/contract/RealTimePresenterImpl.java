/*
 * Passes the five real-time query strings to RealTimeTask and forwards the reply to the view
 * registered by the constructor. A null reply is dropped, failures go to showError, and after
 * detach neither reaches the view.
 */
package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.view.asynctask.RealTimeTask;
import com.obdario.view.model.bean.RealTimeBean;

/**
 * DESC：实时数据
 */
public class RealTimePresenterImpl implements RealTimeContract.Presenter {

    private RealTimeContract.RealTimeView realTimeView;

    /**
     * Registers itself on the view at once; a null view throws here.
     */
    public RealTimePresenterImpl(RealTimeContract.RealTimeView v) {
        this.realTimeView = v;
        realTimeView.setPresenter(this);
    }

    @Override
    public void loadRealTime(String dataType, String startDate, String endDate, String groupBy, String animation) {
        new RealTimeTask(new AsyncTaskCallback<RealTimeBean>() {
            @Override
            public void doAfterAscTaskSuccess(RealTimeBean result) {
                // Both the view and the result are checked, so a missing reply shows nothing
                // instead of calling showRealTime with null.
                if (realTimeView != null && result != null) {
                    realTimeView.showRealTime(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (realTimeView != null) {
                    realTimeView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, dataType, startDate, endDate, groupBy, animation).execute();
    }

    @Override
    public void detach() {
        realTimeView = null;
    }

    @Override
    public void start() {

    }
}
