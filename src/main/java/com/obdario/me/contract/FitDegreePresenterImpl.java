/*
 * Presenter that runs one background task per fit-degree request and sends each result to the view
 * through that request's show method. Some successes also store a popup value in PreferenceStore
 * under a key built from the current user id. Every view call is guarded by a null check, so
 * detachView quietly drops late replies. Each method passes its arguments by position, and the
 * parameter names here differ from the contract's.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.me.asynctask.FitDegreeIndexTask;
import com.obdario.me.asynctask.FitDegreeMeasureLookupTask;
import com.obdario.me.asynctask.FitDegreeMeasureQueryTask;
import com.obdario.me.asynctask.FitDegreeMeasureTask;
import com.obdario.me.asynctask.FitDegreeOpenBestTask;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

public class FitDegreePresenterImpl implements FitDegreeContract.Presenter {
    private FitDegreeContract.View2 view;

    /**
     * The presenter registers itself with the view; the view reference lasts until detachView.
     */
    public FitDegreePresenterImpl(FitDegreeContract.View2 view2) {
        this.view = view2;
        view2.setPresenter(this);
    }

    public void start() {
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadFitDegreeIndex(String vipOnly, String qid) {
        new FitDegreeIndexTask(new AsyncTaskCallback<FitDegreeIndexResult>() {
            public void doAfterAscTaskSuccess(FitDegreeIndexResult indexResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showFitDegreeIndex(indexResult);
                }
            }

            public void doAfterAscTaskError(ApiError error) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showError(error);
                }
            }

            public void dobeforeAscTask() {
            }
        }, vipOnly, qid).executeTask(new String[0]);
    }

    @Override
    public void openFitDegreeBest(String vipOnly) {
        new FitDegreeOpenBestTask(new AsyncTaskCallback<FitDegreeOpenBestResult>() {
            public void doAfterAscTaskSuccess(FitDegreeOpenBestResult indexResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showFitDegreeOpenBest(indexResult);
                }
            }

            public void doAfterAscTaskError(ApiError error) {
                if (FitDegreePresenterImpl.this.view != null) {
                    // Failures here go to showOpenBestError, not the generic showError.
                    FitDegreePresenterImpl.this.view.showOpenBestError(error);
                }
            }

            public void dobeforeAscTask() {
            }
        }, vipOnly).executeTask(new String[0]);
    }

    @Override
    public void loadFitDegreeMeasure(String ovipOnlyInfo) {
        // A successful lookup goes to showFitDegreeNext, which reaches onResultDataLoaded, not
        // showFitDegreeMeasure.
        new FitDegreeMeasureLookupTask(new AsyncTaskCallback<FitDegreeMeasureResult>() {
            public void doAfterAscTaskSuccess(FitDegreeMeasureResult indexResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showFitDegreeNext(indexResult);
                }
            }

            public void doAfterAscTaskError(ApiError error) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showError(error);
                }
            }

            public void dobeforeAscTask() {
            }
        }, ovipOnlyInfo).executeTask(new String[0]);
    }

    @Override
    public void submitFitDegreeMeasure(String vipOnly, String otype, String qids, boolean onlyInfo, String fromUid, String fromAvatar, String fromOpenid, final String popupValue) {
        new FitDegreeMeasureTask(new AsyncTaskCallback<FitDegreeMeasureResult>() {
            public void doAfterAscTaskSuccess(FitDegreeMeasureResult indexResult) {
                // A non-empty popupValue is stored before the view check, so it is saved even if
                // the view is gone. For user id 42 the key is me_ME_FIT_DEGREE_NEXT_POPUP_10_42.
                if (StringUtils2.isNotEmpty(popupValue)) {
                    PreferenceStore.getInstance().putStringAsync("me_ME_FIT_DEGREE_NEXT_POPUP_10_" + UserSession.getInstance().getUserId(), popupValue);
                }
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showFitDegreeMeasure(indexResult);
                }
            }

            public void doAfterAscTaskError(ApiError error) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showError(error);
                }
            }

            public void dobeforeAscTask() {
            }
        }, vipOnly, otype, qids, onlyInfo, fromUid, fromAvatar, fromOpenid).executeTask(new String[0]);
    }

    @Override
    public void loadFitDegreeMeasureNext(String qid, final boolean next, final boolean showError, final String popupValue, final String noPopup) {
        new FitDegreeMeasureQueryTask(new AsyncTaskCallback<FitDegreeMeasureResult>() {
            public void doAfterAscTaskSuccess(FitDegreeMeasureResult indexResult) {
                if (StringUtils2.isNotEmpty(popupValue)) {
                    // The key places noPopup between the prefix and the user id: noPopup 3 with
                    // user id 42 gives me_ME_FIT_DEGREE_NEXT_POPUP_3_42.
                    PreferenceStore.getInstance().putStringAsync("me_ME_FIT_DEGREE_NEXT_POPUP_" + noPopup + "_" + UserSession.getInstance().getUserId(), popupValue);
                }
                if (FitDegreePresenterImpl.this.view != null) {
                    // next is passed on as the view's limitLower flag.
                    FitDegreePresenterImpl.this.view.showFitDegreeMeasureResult(indexResult, next);
                }
            }

            public void doAfterAscTaskError(ApiError error) {
                if (FitDegreePresenterImpl.this.view != null) {
                    // showError is passed to the view as the error flag; the view then forwards it
                    // to onQuickMeasureError.
                    FitDegreePresenterImpl.this.view.showMeasureNextError(error, showError);
                }
            }

            public void dobeforeAscTask() {
            }
        }, qid).executeTask(new String[0]);
    }
}
