/*
 * Defines the contract between one presenter and three views for avatar frames. The presenter
 * interface lists the requests a screen can start: mall, use, action, pay options, purchase and
 * info. Each view interface lists the results it accepts back. A concrete presenter is bound to
 * one view, which receives the presenter through setPresenter from BaseView. Results arrive
 * asynchronously through the view callbacks, and failures are passed as an ApiError to onError.
 */
package com.obdario.avatarframe.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.avatarframe.bean.result.AvatarFrameActionResult;
import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.obdario.avatarframe.bean.result.AvatarFrameMallResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;

public interface AvatarFrameContract {

    interface AvatarFramePresenter extends BasePresenter {

        /**
         * The implementation sends userId as the only argument of the mall request and delivers
         * the result to AvatarMallView.
         */
        void loadMall(String userId);
        /**
         * The implementation passes validDate and frameType to onUseSuccess in that order.
         */
        void useFrame(String frameId, String validDate, String frameType);
        void loadAction(String action);
        void loadPay(String action);
        /**
         * The five values are forwarded unchanged and in this order to the purchase request, which
         * defines what each one means.
         */
        void doPay(String param1, String param2, String param3, String param4, String param5);
        void loadInfo(String frameId);

    }

    interface AvatarMallView extends BaseView<AvatarFramePresenter> {

        void onError(ApiError error);

        void onMallLoaded(AvatarFrameMallResult avatarFrameMallResult);

    }

    interface AvatarPayView extends BaseView<AvatarFramePresenter> {

        void onError(ApiError error);

        void onPayLoaded(AvatarFramePayResult avatarFramePayResult);
        void onUseSuccess(String frameId, String frameType, String validData);
        void onDoPayLoaded(AvatarFrameDoPayResult avatarFrameDoPayResult);

    }

    interface AvatarFrameInfoView extends BaseView<AvatarFramePresenter> {

        void onError(ApiError error);

        void onActionLoaded(AvatarFrameActionResult avatarFrameActionResult);
        void onInfoLoaded(AvatarFrameInfoResult avatarFrameInfoResult);

    }

}
