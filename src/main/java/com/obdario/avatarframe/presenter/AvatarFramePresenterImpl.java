/*
 * Turns each request from a view into one background task, then routes that task's success or
 * error back to whichever of the three views this instance was built with. Each constructor stores
 * one view and registers itself on it, so the other two view fields stay null and the null checks
 * drop callbacks meant for them. detach clears all views, after which results from tasks still
 * running are discarded. Every call creates and executes a fresh task, and nothing is cached or
 * deduplicated here.
 */
package com.obdario.avatarframe.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.avatarframe.bean.result.AvatarFrameActionResult;
import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.obdario.avatarframe.bean.result.AvatarFrameMallResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.avatarframe.task.AvatarFrameActionTask;
import com.obdario.avatarframe.task.AvatarFrameDoPayTask;
import com.obdario.avatarframe.task.AvatarFrameInfoTask;
import com.obdario.avatarframe.task.AvatarFrameMallTask;
import com.obdario.avatarframe.task.AvatarFramePayTask;
import com.obdario.avatarframe.task.AvatarFrameUseTask;

/**
 * 头像框的Presenter
 */
public class AvatarFramePresenterImpl implements AvatarFrameContract.AvatarFramePresenter {

    /**
     * Only the field set by the chosen constructor is non-null. Callbacks read these fields and
     * may run after detach, which is why each one is checked for null.
     */
    private AvatarFrameContract.AvatarMallView mallView;
    private AvatarFrameContract.AvatarPayView payView;
    private AvatarFrameContract.AvatarFrameInfoView frameView;

    /**
     * Binds the presenter to the mall screen; only loadMall delivers results to this view.
     */
    public AvatarFramePresenterImpl(AvatarFrameContract.AvatarMallView mallView) {
        this.mallView = mallView;
        this.mallView.setPresenter(this);
    }

    /**
     * Binds the presenter to the pay screen, which receives results from useFrame, loadPay and
     * doPay.
     */
    public AvatarFramePresenterImpl(AvatarFrameContract.AvatarPayView payView) {
        this.payView = payView;
        this.payView.setPresenter(this);
    }

    /**
     * Binds the presenter to the frame info screen, which receives results from loadAction and
     * loadInfo.
     */
    public AvatarFramePresenterImpl(AvatarFrameContract.AvatarFrameInfoView frameView) {
        this.frameView = frameView;
        this.frameView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Dropping all view references means a callback from a finished task finds null and skips
     * delivery, so a destroyed screen is not called back.
     */
    @Override
    public void detach() {
        mallView = null;
        payView = null;
        frameView = null;
    }

    @Override
    public void loadMall(String userId) {
        // userId becomes the task's only request argument. On success the parsed mall result goes
        // to mallView, and on error the ApiError goes there instead.
        new AvatarFrameMallTask(new AsyncTaskCallback<AvatarFrameMallResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameMallResult avatarFrameMallResult) {
                if (mallView != null) {
                    mallView.onMallLoaded(avatarFrameMallResult);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (mallView != null) {
                    mallView.onError(error);
                }
            }
        }, userId).execute();
    }

    @Override
    public void useFrame(String frameId, String validDate, String frameType) {
        // The use task only reports success or failure. The view is called back with the arguments
        // captured from this call, not with anything taken from the response BaseBean.
        new AvatarFrameUseTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if (payView != null) {
                    payView.onUseSuccess(frameId, validDate, frameType);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (payView != null) {
                    payView.onError(error);
                }
            }
        }, frameId).execute();
    }

    @Override
    public void loadAction(String frameId) {
        // The frameId is sent to the frame action request, and the result or error goes to
        // frameView.
        new AvatarFrameActionTask(new AsyncTaskCallback<AvatarFrameActionResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameActionResult avatarFrameActionResult) {
                if (frameView != null) {
                    frameView.onActionLoaded(avatarFrameActionResult);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (frameView != null) {
                    frameView.onError(error);
                }
            }
        }, frameId).execute();
    }

    @Override
    public void loadPay(String frameId) {
        // Fetches the frame's pay options through the detail request. Results go to payView, so a
        // presenter built with a different view gets nothing back.
        new AvatarFramePayTask(new AsyncTaskCallback<AvatarFramePayResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFramePayResult avatarFramePayResult) {
                if (payView != null) {
                    payView.onPayLoaded(avatarFramePayResult);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (payView != null) {
                    payView.onError(error);
                }
            }
        }, frameId).execute();
    }

    @Override
    public void doPay(String paramOne, String paramTwo, String paramThree, String paramFour, String paramFive) {
        // The arguments are handed to the purchase task in the same order they arrive.
        new AvatarFrameDoPayTask(new AsyncTaskCallback<AvatarFrameDoPayResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameDoPayResult avatarFrameDoPayResult) {
                if (payView != null) {
                    payView.onDoPayLoaded(avatarFrameDoPayResult);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (payView != null) {
                    payView.onError(error);
                }
            }
        }, paramOne, paramTwo, paramThree, paramFour, paramFive).execute();
    }

    @Override
    public void loadInfo(String frameId) {
        // A successful result goes to frameView.onInfoLoaded.
        new AvatarFrameInfoTask(new AsyncTaskCallback<AvatarFrameInfoResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameInfoResult avatarFrameInfoResult) {
                if (frameView != null) {
                    frameView.onInfoLoaded(avatarFrameInfoResult);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        }, frameId).execute();
    }
}
