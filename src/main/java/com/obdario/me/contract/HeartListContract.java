/*
 * An MVP contract for a paged heart list. Its view's default methods forward to onHeartListLoaded
 * and onHeartListError.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.HeartListDataBean;

import java.util.List;

public interface HeartListContract {
    interface HeartListView extends BaseView<HeartListPresenter> {
        /**
         * isCache is true for the page-1 list read from local cache and false for fresh server
         * data.
         */
        default void showHeartList(List<HeartListDataBean.DataBean> list, boolean isCache) {
            onHeartListLoaded(list, isCache);
        }

        void onHeartListLoaded(List<HeartListDataBean.DataBean> list, boolean isCache);

        void onHeartListError(ApiError error);

        /**
         * Any generic error reported through BaseView arrives at onHeartListError.
         */
        @Override
        default void showError(ApiError error) {
            onHeartListError(error);
        }
    }

    interface HeartListPresenter extends BasePresenter {
        void loadHeartList(String heartId, boolean isCache, int page);
    }
}
