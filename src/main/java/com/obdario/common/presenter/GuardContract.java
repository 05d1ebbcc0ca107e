/*
 * Defines the guard feature's presenter and view. Each on* default in the view passes straight to
 * a show* method, so a view implements only the show* names plus showGuardError, which receives
 * showError. The presenter's defaults are aliases for its request methods.
 */
package com.obdario.common.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.model.bean.EmptyBean;

public interface GuardContract {

    interface Presenter extends BasePresenter {
        void watchGuardUser(String userID, String guardianID);

        void requestGuardianQuery(String guardianID);

        void requestGuardianAction(String guardianID);

        void loadCommonTags(final String tagIds, String type);

        void loadGuardianInfo(String userID, String guardianID);

        /** The guard dialog's names for the two guard actions and the tag lookup. */
        default void acceptGuardian(String guardianID) {
            requestGuardianAction(guardianID);
        }

        default void cancelGuardian(String guardianID) {
            // cancelGuardian runs the query request, so its outcome arrives at
            // onGuardianQuerySuccess or onGuardianQueryError, then at showCancelResult or
            // showCancelError.
            requestGuardianQuery(guardianID);
        }

        default void queryTags(String tagIds, String type) {
            // Both arguments pass through unchanged; results come back through onCommonTags or
            // onCommonTagsError.
            loadCommonTags(tagIds, type);
        }
    }

    interface View2 extends BaseView<Presenter> {
        default void onGuardResult(GuardBean guardBean) { showGuardBean(guardBean); }
        default void onGuardianActionSuccess(EmptyBean ebean) { showAcceptResult(ebean); }
        default void onGuardianQuerySuccess(EmptyBean m) { showCancelResult(m); }
        default void onGuardianActionError(ApiError apiError) { showAcceptError(apiError); }
        default void onGuardianQueryError(ApiError apiError) { showCancelError(apiError); }
        default void onCommonTagsError(ApiError apiError) { showTagError(apiError); }
        default void onCommonTags(CommonTagBean commonTagBean) { showTagList(commonTagBean); }

        /**
         * Only successful guardian-info lookups arrive here; failures go through showError
         * instead.
         */
        default void onGuardianInfo(GuardianInfoResult m) { showGuardianInfo(m); }
        /** the presenter's errors (an empty result of the failed request attached) reach the guard dialog's handler */
        @Override
        default void showError(ApiError apiError) { showGuardError(apiError); }

        /** The guard dialog receives each callback under these names. */
        void showGuardBean(GuardBean guardBean);
        void showAcceptResult(EmptyBean emptyBean);
        void showCancelResult(EmptyBean emptyBean);
        void showAcceptError(ApiError error);
        void showCancelError(ApiError error);
        void showTagError(ApiError error);
        void showTagList(CommonTagBean commonTagBean);
        void showGuardianInfo(GuardianInfoResult result);
    }
}
