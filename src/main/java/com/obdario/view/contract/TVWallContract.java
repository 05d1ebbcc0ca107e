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
        void showTVWallList(TVWallBean bean);

        /**
         * The tab is echoed back so the view knows which tab the top data belongs to.
         */
        void showTVWallTop(TVWallTopBean bean, String tab);

        void showTVWallError(ApiError error);
    }

    public interface Presenter extends BasePresenter {
        void loadTVWallList(String keyword, String tab, String categoryId);

        /**
         * Paging and the date range are passed as strings.
         */
        void loadTVWallTop(String keyword, String tab, String pageIndex, String startDate, String endDate);
    }
}
