/*
 * Declares the contract between the discover screen and its presenter. The presenter starts loads
 * of home data by group type and of banners by type. The view receives each result, or an
 * ApiError, through the paired show method. BaseView ties the view to its presenter.
 */
package com.obdario.discover.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.dynamic.bean.DynamicBannerResult;

public interface DiscoverContract {

    interface DiscoverPresenter extends BasePresenter {
        /**
         * 加载首页数据
         */
        void loadDiscover(String groupType);

        /**
         * 加载Banner数据
         */
        void loadBanner(String type);
    }

    interface DiscoverView extends BaseView<DiscoverContract.DiscoverPresenter> {
        /**
         * 首页数据
         */
        void showDiscover(DiscoverBean bean, String groupType);

        void showDiscoverError(ApiError apiError);

        /**
         * 返回Banner数据
         */
        void showBanner(String bannerType, DynamicBannerResult bannerResult);

        void showBannerError(ApiError apiError);

    }
}
