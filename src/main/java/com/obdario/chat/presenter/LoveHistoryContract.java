/*
 * Declares two views and the single presenter type that serves both. The intimacy view receives
 * cached and fresh details, crystal flowers and load errors. The love-history view receives the
 * initial history result and its own load error. Both views take the same presenter type, so one
 * presenter implementation can be attached to either.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;

/**
 * 爱情史 contract
 */
public interface LoveHistoryContract {

    interface IntimacyView extends BaseView<IntimacyPresenter> {

        void showIntimacy(IntimacyDetailsBean intimacyDetailsBean);

        void showLoadError();

        void showIntimacyUpdated(IntimacyDetailsBean intimacyDetailsBean);

        void showCrystalFlowers(CrystalFlowerDetailsResult detailsResult);
    }

    interface IntimacyPresenter extends BasePresenter {

        void loadCachedIntimacy(String userid, String otherid);

        void loadIntimacyDetails(String userid, String otherid);

        /**
         * 载入水晶花
         *
         * @param otherid
         */
        void loadCrystalFlowers(String otherid);

        void loadLoveHistory();
    }

    interface LoveHistoryView extends BaseView<IntimacyPresenter> {

        void showLoveHistory(com.rensavio.obdario.history.api.data.LoveHistoryInitResult initResult);

        void showLoadError();
    }
}
