/*
 * An MVP contract for the fit-degree screens: the presenter loads the index and measure data,
 * opens a best item and submits answers. View2's default show methods each forward to an on
 * callback, so a view usually implements only the on methods. The generic showError also forwards,
 * to onMeasureError.
 */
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

        void loadFitDegreeMeasureNext(String qid, boolean isFirst, boolean limitLower, String firstId, String secondId);

        void openFitDegreeBest(String bestId);

        void submitFitDegreeMeasure(String vipAuth, String qid, String answers, boolean isFull, String fromUid, String fromAvatar, String fromOpenid, String set);
    }

    interface View2 extends BaseView<Presenter> {
        /**
         * The flag is passed on unchanged as the second argument of onQuickMeasureError.
         */
        default void showMeasureNextError(ApiError apiError, boolean isFullError) {
            onQuickMeasureError(apiError, isFullError);
        }

        void onQuickMeasureError(ApiError apiError, boolean isBestDoApi);

        default void showFitDegreeIndex(FitDegreeIndexResult result) {
            onIndexDataLoaded(result);
        }

        void onIndexDataLoaded(FitDegreeIndexResult result);

        default void showFitDegreeMeasure(FitDegreeMeasureResult result) {
            onMeasureSuccess(result);
        }

        void onMeasureSuccess(FitDegreeMeasureResult result);

        /**
         * limitLower is passed on unchanged as onQuickMeasureResult's isBestDo.
         */
        default void showFitDegreeMeasureResult(FitDegreeMeasureResult result, boolean limitLower) {
            onQuickMeasureResult(result, limitLower);
        }

        void onQuickMeasureResult(FitDegreeMeasureResult result, boolean isBestDo);

        default void showFitDegreeOpenBest(FitDegreeOpenBestResult result) {
            onOpenBestSuccess(result);
        }

        void onOpenBestSuccess(FitDegreeOpenBestResult result);

        default void showFitDegreeNext(FitDegreeMeasureResult result) {
            onResultDataLoaded(result);
        }

        void onResultDataLoaded(FitDegreeMeasureResult result);

        default void showOpenBestError(ApiError apiError) {
            onOpenBestError(apiError);
        }

        void onOpenBestError(ApiError apiError);

        void onMeasureError(ApiError apiError);

        /**
         * Overriding BaseView's showError sends every generic error from the presenter to
         * onMeasureError.
         */
        @Override
        default void showError(ApiError apiError) {
            onMeasureError(apiError);
        }
    }
}
