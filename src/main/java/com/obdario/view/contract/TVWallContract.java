package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.model.bean.TVWallTopBean;

/**
 * DESC：电视墙
 */
public class TVWallContract {

    public interface TVWallView extends BaseView<Presenter> {
        /** Views take the results either as show* or as on*; each overrides one set. */
        default void showTVWallList(TVWallBean bean) {
            onTvListLoaded(bean);
        }

        /**
         * The tab is echoed back so the view knows which tab the top data belongs to.
         */
        default void showTVWallTop(TVWallTopBean bean, String tab) {
            onTopTvLoaded(bean, tab);
        }

        default void showTVWallError(ApiError error) {
            onTvListFailed(error);
            onTopTvFailed(error);
        }

        default void onTvListLoaded(TVWallBean bean) {
        }

        default void onTopTvLoaded(TVWallTopBean bean, String tab) {
        }

        default void onTvListFailed(ApiError error) {
        }

        default void onTopTvFailed(ApiError error) {
        }
    }

    public interface Presenter extends BasePresenter {
        void loadTVWallList(String keyword, String tab, String categoryId);

        /**
         * Paging and the date range are passed as strings.
         */
        void loadTVWallTop(String keyword, String tab, String pageIndex, String startDate, String endDate);

        /** Same as loadTVWallTop: loads the list and reports through showTVWallList. */
        default void getTvList(String keyword, String tab, String pageIndex, String startDate, String endDate) {
            loadTVWallTop(keyword, tab, pageIndex, startDate, endDate);
        }

        /** Same as loadTVWallList: loads the top item and reports through showTVWallTop. */
        default void getTopTv(String keyword, String tab, String categoryId) {
            loadTVWallList(keyword, tab, categoryId);
        }
    }
}
