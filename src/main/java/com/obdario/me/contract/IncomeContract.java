/*
 * Groups the view interfaces for points and mall screens with the one presenter they all share.
 * Each view reports success through its own method and failures through an ApiError method.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.ExchangeCheckBean;
import com.obdario.me.model.bean.ExchangeBean;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.model.bean.PointListDetailBean;

public interface IncomeContract {
    /**
     * The mall screen takes the whole mall payload in one call.
     */
    interface MallView extends BaseView<Presenter> {
        void onMallLoaded(MallBean data);

        void onRequestFailed(ApiError error);
    }

    interface MallSummaryView extends BaseView<Presenter> {
        void showMallList(MallListBean data);

        void onRequestError(ApiError error);
    }

    interface MallListView extends BaseView<Presenter> {
        /**
         * reqText is the request's text (the search words), so a screen can drop replies to an
         * older search.
         */
        void onMallListLoaded(String reqText, MallListBean data);

        void onRequestError(ApiError error);
    }

    /**
     * Redeclares the showError it already inherits through BaseView, with the same signature.
     */
    interface PointListView extends BaseView<Presenter> {
        void showPointList(PointListBean data);

        void showError(ApiError error);
    }

    interface PointDetailView extends BaseView<Presenter> {
        void showPointDetail(PointListDetailBean data);

        void showError(ApiError error);
    }

    /**
     * One view handles the exchange flow: checking eligibility, the exchange result, a mall list
     * and the submit reply.
     */
    interface ExchangeView extends BaseView<Presenter> {
        void onExchangeChecked(ExchangeCheckBean data);

        void onExchangeDone(ExchangeBean data);

        void onMallListLoaded(MallListBean data);

        /**
         * The reply to a submitted exchange arrives as a BaseBean, whose content is shown.
         */
        void showMessage(BaseBean data);

        void onRequestFailed(ApiError error);
    }

    /**
     * Ids, gender and paging values are passed as strings; only loadPointDetail takes an int page.
     */
    interface Presenter extends BasePresenter {
        void loadPointList(String userId);

        void loadMall(String gender);

        void checkExchange(String userId);

        void loadExchange(String userId);

        void loadMallList(String gender, String pageSize, String startId);

        /**
         * Unlike loadMallList, this takes no page size.
         */
        void loadMallListAll(String gender, String startId);

        void submitExchange(String userid, String commidityId);

        void loadPointDetail(String type, int page);
    }
}
