/*
 * Implements the 我的 presenter: each load or submit call starts one async task and, on success,
 * forwards the result to the view field this instance was built with. Each constructor stores one
 * view and registers itself as that view's presenter, so the other view fields stay null and their
 * callbacks are skipped by the null checks. detach clears every view field, so results that arrive
 * after the screen goes away are dropped. Only the avatar-frame and super-number calls report
 * failures to the view; the other error callbacks do nothing.
 */
package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.asynctask.SuperNumTask;
import com.obdario.me.asynctask.UserBaseBeanTask;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.ringmodule.asynctask.FetchMineDataTask;
import com.obdario.ringmodule.asynctask.FetchOperationWithEventTask;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.asynctask.CarMineAsyncTask;
import com.obdario.view.asynctask.DirectQueryAsyncTask;
import com.obdario.view.asynctask.MineAvatarFrameTask;
import com.obdario.view.asynctask.PropsStoneTask;
import com.obdario.view.asynctask.PropsTabTask;
import com.obdario.view.model.bean.CarMineBean;
import com.obdario.view.model.bean.MineAvatarFrameResult;
import com.obdario.view.model.bean.PropsStoneBean;
import com.obdario.view.model.bean.PropsTabBean;

/**
 * DESC：我的
 */
public class MinePresenterImpl implements MineContract.Presenter {

    /**
     * Only the field matching the constructor used is set; detach sets all six back to null.
     */
    private MineContract.MineDataView mineDataView;
    private MineContract.CarView carView;
    private MineContract.SuperNumView superNumView;
    private MineContract.AvatarFrameView2 avatarFrameView;
    private MineContract.PropsView propsView;
    private MineContract.RingView ringView;

    public MinePresenterImpl(MineContract.MineDataView v) {
        this.mineDataView = v;
        // Registering here lets the view call back into this presenter as soon as construction
        // returns; a null view throws a NullPointerException at this call.
        mineDataView.setPresenter(this);
    }

    public MinePresenterImpl(MineContract.CarView v) {
        this.carView = v;
        carView.setPresenter(this);
    }

    public MinePresenterImpl(MineContract.SuperNumView v) {
        this.superNumView = v;
        superNumView.setPresenter(this);
    }

    public MinePresenterImpl(MineContract.AvatarFrameView2 v) {
        this.avatarFrameView = v;
        avatarFrameView.setPresenter(this);
    }

    public MinePresenterImpl(MineContract.PropsView v) {
        this.propsView = v;
        propsView.setPresenter(this);
    }


    public MinePresenterImpl(MineContract.RingView v) {
        this.ringView = v;
        ringView.setPresenter(this);
    }

    @Override
    public void loadPropsStone(String uid) {
        // The task's callback fires later, so the view field is read again at that point and
        // checked for null instead of being captured now.
        new PropsStoneTask(new AsyncTaskCallback<PropsStoneBean>() {
            @Override
            public void doAfterAscTaskSuccess(PropsStoneBean result) {
                if (ringView != null) {
                    ringView.showPropsStone(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid).execute();
    }

    @Override
    public void loadRingOperation(String serviceType, String cartoon_id, RingInfoBean ringInfoBean) {
        new FetchOperationWithEventTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void doAfterAscTaskSuccess(OperationBean result) {
                if (ringView != null) {
                    ringView.showRingOperation(result, ringInfoBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, serviceType, cartoon_id).execute();
    }

    @Override
    public void loadPropsTabs(String uid) {
        new PropsTabTask(new AsyncTaskCallback<PropsTabBean>() {
            @Override
            public void doAfterAscTaskSuccess(PropsTabBean result) {
                if (propsView != null) {
                    propsView.showPropsTabs(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid).execute();
    }

    @Override
    public void loadAvatarFrames(final int startIndex) {
        // Page size is fixed at 20 and both values are sent as strings, e.g. loadAvatarFrames(40)
        // sends "40" and "20".
        String limit = "20";
        new MineAvatarFrameTask(new AsyncTaskCallback<MineAvatarFrameResult>() {
            @Override
            public void doAfterAscTaskSuccess(MineAvatarFrameResult result) {
                if (avatarFrameView != null) {
                    // startIndex is final so the anonymous callback can hand the requested offset
                    // back with the result.
                    avatarFrameView.showAvatarFrames(result, startIndex);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (avatarFrameView != null) {
                    // Failures go to the view's generic showError, unlike most loaders in this
                    // class, which drop them.
                    avatarFrameView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, String.valueOf(startIndex), limit).execute();
    }

    @Override
    public void loadMineData() {
        // The method takes no parameters and always fetches with the fixed argument "store".
        new FetchMineDataTask(new AsyncTaskCallback<MineDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(MineDataBean result) {
                if (mineDataView != null) {
                    mineDataView.showMineData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, "store").execute();
    }

    @Override
    public void loadSuperNumList(final int startIndex) {
        // Same fixed page size of 20 as loadAvatarFrames.
        String limit = "20";
        new SuperNumTask(new AsyncTaskCallback<MySuperNumResult>() {
            @Override
            public void doAfterAscTaskSuccess(MySuperNumResult result) {
                if (superNumView != null) {
                    superNumView.showSuperNumList(result, startIndex);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (superNumView != null) {
                    superNumView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, String.valueOf(startIndex), limit).execute();
    }

    @Override
    public void submitSuperNumApply(String uid) {
        // The apply request reports both its reply and its failure to the super-number view,
        // sharing showError with loadSuperNumList.
        new UserBaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (superNumView != null) {
                    superNumView.showSuperNumApply(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (superNumView != null) {
                    superNumView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid).execute();
    }

    @Override
    public void loadCarInfo(String uid) {
        new CarMineAsyncTask(new AsyncTaskCallback<CarMineBean>() {
            @Override
            public void doAfterAscTaskSuccess(CarMineBean result) {
                if (carView != null) {
                    carView.showCarInfo(result);
                }
            }

            // Errors are dropped, so a failure leaves the car view without any callback.
            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid).execute();
    }

    @Override
    public void loadCarAction(String uid, String id) {
        // uid and id both go to DirectQueryAsyncTask; the reply is routed to showCarAction on the
        // same car view that loadCarInfo feeds.
        new DirectQueryAsyncTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (carView != null) {
                    carView.showCarAction(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid, id).execute();
    }

    @Override
    public void detach() {
        // Every field is cleared, not just the one set; pending callbacks then read null and skip
        // the view.
        mineDataView = null;
        carView = null;
        superNumView = null;
        avatarFrameView = null;
        propsView = null;
        ringView = null;
    }

    @Override
    public void start() {

    }
}
