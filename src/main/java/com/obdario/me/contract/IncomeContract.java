package com.obdario.me.contract;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.ExchangeCheckBean;
import com.obdario.me.model.bean.ExchangeBean;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.model.bean.PointListDetailBean;

/**
 * Every view here shares one Presenter type. One implementation can serve the mall, point and
 * exchange screens, each calling only its own methods.
 */
public interface IncomeContract {
    interface MallView extends BaseView<Presenter> {
        void showMallDetail(MallBean data);
    }

    interface MallSummaryView extends BaseView<Presenter> {
        void showMallList(MallListBean data);
    }

    interface MallListView extends BaseView<Presenter> {
        /**
         * type tells the receiver which list the data belongs to, for screens showing several
         * lists.
         */
        void showMallListForType(String type, MallListBean data);
    }

    interface PointListView extends BaseView<Presenter> {
        void showPointList(PointListBean data);
    }

    interface PointDetailView extends BaseView<Presenter> {
        void showPointDetail(PointListDetailBean data);
    }

    interface ExchangeView extends BaseView<Presenter> {
        void showExchangeCheck(ExchangeCheckBean data);

        /**
         * This error arrives as a BaseBean rather than an ApiError, so it comes from a response
         * that was delivered.
         */
        void showExchangeError(BaseBean data);

        void showExchangeResult(ExchangeBean data);

        void showExchangeMallList(MallListBean data);
    }

    interface Presenter extends BasePresenter {
        /**
         * gid is an int while every other id in this contract is a String.
         */
        void exchangeMall(String tid, int gid);

        void loadExchangeCheck(String id);

        void loadMallDetail(String id, String type);

        void loadMallItem(String id);

        void loadMallList(String type);

        void loadPointDetail(String type, String tid);

        void loadPointList(String type);

        void submitExchange(String tid, String idNumber, String name);
    }
}
