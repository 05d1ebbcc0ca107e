package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

public interface FitDegreeContract {
    interface Presenter extends BasePresenter {
        void loadFitDegreeIndex(String v, String qid);

        void loadFitDegreeMeasure(String qid);

        /**
         * Only qid reaches the request. The implementation passes the second flag to
         * showFitDegreeMeasureResult and the third to showMeasureNextError. The two strings form a
         * stored preference.
         */
        void loadFitDegreeMeasureNext(String qid, boolean isFirst, boolean limitLower, String firstId, String secondId);

        void openFitDegreeBest(String bestId);

        /**
         * The implementation sends every argument except the last. The last is stored locally
         * after success.
         */
        void submitFitDegreeMeasure(String vipAuth, String qid, String answers, boolean isFull, String fromUid, String fromAvatar, String fromOpenid, String set);
    }

    interface View2 extends BaseView<Presenter> {
        /**
         * isFullError is the third argument given to loadFitDegreeMeasureNext.
         */
        void showMeasureNextError(ApiError apiError, boolean isFullError);

        void showFitDegreeIndex(FitDegreeIndexResult result);

        void showFitDegreeMeasure(FitDegreeMeasureResult result);

        /**
         * limitLower is the second argument given to loadFitDegreeMeasureNext.
         */
        void showFitDegreeMeasureResult(FitDegreeMeasureResult result, boolean limitLower);

        void showFitDegreeOpenBest(FitDegreeOpenBestResult result);

        void showFitDegreeNext(FitDegreeMeasureResult result);

        /**
         * Open-best failures land here instead of showError.
         */
        void showOpenBestError(ApiError apiError);
    }
}
