/*
 * MVP contract that pairs a presenter, which loads banners by type, with a view that shows
 * discover data, banners and their API errors. The view receives its presenter through BaseView's
 * setPresenter.
 */
package com.obdario.nearby.search;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.dynamic.bean.DynamicBannerResult;

public interface DiscoverContract {

    interface Presenter extends BasePresenter {
        void loadBanner(String type);
    }

    interface DiscoverView extends BaseView<Presenter> {
        void showDiscover(DiscoverBean discoverBean);

        void showDiscoverError(ApiError error);

        void showBanner(String type, DynamicBannerResult result);

        void showBannerError(ApiError error);
    }
}
