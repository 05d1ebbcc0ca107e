package com.obdario.common.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.model.bean.EmptyBean;

/**
 * Groups the guard presenter's requests with the view callbacks; each request has its own success
 * path and, for most, its own error path.
 */
public interface GuardContract {

    interface Presenter extends BasePresenter {
        void watchGuardUser(String userID, String guardianID);

        void requestGuardianQuery(String guardianID);

        void requestGuardianAction(String guardianID);

        /**
         * The type is passed to the tag lookup task unchanged.
         */
        void loadCommonTags(final String tagIds, String type);

        /**
         * Unlike the other requests, failures here reach the view through showError rather than a
         * dedicated error callback.
         */
        void loadGuardianInfo(String userID, String guardianID);
    }

    /**
     * Every callback is delivered only while the presenter is still attached.
     */
    interface View2 extends BaseView<Presenter> {
        void onGuardResult(GuardBean guardBean);
        void onGuardianActionSuccess(EmptyBean ebean);
        void onGuardianQuerySuccess(EmptyBean m);
        void onGuardianActionError(ApiError apiError);
        void onGuardianQueryError(ApiError apiError);
        void onCommonTagsError(ApiError apiError);
        void onCommonTags(CommonTagBean commonTagBean);

        void onGuardianInfo(GuardianInfoResult m);
    }
}
