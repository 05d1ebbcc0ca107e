/*
 * Implements the discover presenter by starting one async task per request and forwarding each
 * task's success or error to the view. The view gets this presenter at construction. detachView
 * clears the view reference, and the null check in every callback then drops results from tasks
 * still running.
 */
package com.obdario.discover.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.task.DiscoverLoadTask;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.task.DynamicBannerLoadTask;

public class DiscoverPresenterImpl implements DiscoverContract.DiscoverPresenter {

    private DiscoverContract.DiscoverView view;

    public DiscoverPresenterImpl(DiscoverContract.DiscoverView view) {
        this.view = view;
        // Hands this presenter back to the view so it can call loadDiscover and loadBanner.
        this.view.setPresenter(this);
    }

    @Override
    public void loadDiscover(String groupType) {
        new DiscoverLoadTask(new AsyncTaskCallback<DiscoverBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DiscoverBean discoverBean) {
                if (view != null) {
                    // The groupType captured from the call is returned with the result, so the
                    // view can tell which group's load finished when several run at once.
                    view.showDiscover(discoverBean, groupType);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showDiscoverError(apiError);
                }
            }
        }, groupType).startTask();
    }

    @Override
    public void loadBanner(String bannerType) {
        new DynamicBannerLoadTask(bannerType, new AsyncTaskCallback<DynamicBannerResult>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DynamicBannerResult bannerResult) {
                if (view != null) {
                    // As with group loads, the captured bannerType goes back with the result so
                    // banners of different types can be told apart.
                    view.showBanner(bannerType, bannerResult);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showBannerError(apiError);
                }
            }
        }).startTask();
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        // Callbacks that arrive after this see null and do nothing.
        view = null;

    }

}
