/*
 * Presenter that fetches banners for the discover view. The constructor stores the view and
 * registers itself on it. loadBanner runs a DynamicBannerLoadTask whose callback forwards success
 * or error to the view. release clears the view, so the null checks drop any result that arrives
 * afterwards.
 */
package com.obdario.nearby.search;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.task.DynamicBannerLoadTask;

public class DiscoverPresenter implements DiscoverContract.Presenter {
    private DiscoverContract.DiscoverView view;
    public DiscoverPresenter(DiscoverContract.DiscoverView view) {
        this.view = view;
        view.setPresenter(this);

    }

    @Override
    public void loadBanner(String type) {
        new DynamicBannerLoadTask(type, new AsyncTaskCallback<DynamicBannerResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DynamicBannerResult data) {
                if (view != null) {
                    // The requested type is passed back with the data so the view can match the
                    // result to its request.
                    view.showBanner(type, data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showBannerError(error);
                }
            }
        }).executeTask();
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {
        view = null;
    }
}
