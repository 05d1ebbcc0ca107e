/*
 * Defines the contract between RingPresenter and the ring screens. RingView lists the requests a
 * screen can make, and each nested screen interface lists the callbacks through which results
 * return. Every screen interface extends BaseView<RingView>, whose setPresenter is how a screen is
 * given its presenter.
 */
package com.obdario.ringmodule.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ring.entity.RingStoreDataBean;

public interface RingContract {
    /**
     * Implemented by RingPresenter; each request either starts a background task or reads the
     * cache, and answers only through the screen interfaces below.
     */
    interface RingView extends BasePresenter {
        /**
         * Answered through OperationPresenter.onOperationResult.
         */
        void showOperation(String userId,String token);

        /**
         * Answered through MineListPresenter.onMineListResult, the same callback
         * showCachedMineList uses.
         */
        void showMineList(String userId);

        /**
         * Answered through onOperationResultWithFlag, which gets isFollow back unchanged, or
         * through onOperationError.
         */
        void showFollowState(String userId,String token,boolean isFollow);

        /**
         * Answered through onOperationBuy on success, and onOperationFollow for an error that
         * carries an OperationBean.
         */
        void showBuyResult(String userId,String type,String value,String price);

        /**
         * Answered through MinePresenter.onMineResult, the same callback showCachedMineData uses.
         */
        void showMineData(String userId);

        /**
         * RingPresenter uses this to replay cached store data to RingStorePresenter.onStoreResult.
         */
        void hideLoading();

        void showCachedMineList(String userId);

        void showCachedMineData();

        /**
         * Drops the screens' view references so late task results reach no view.
         */
        void detachViews();

        /**
         * Answered through RingStorePresenter.onStoreResult or onStoreError.
         */
        void showStore(String userId);

        /**
         * One result is sent to both RingInfoPresenter.onRingInfo and
         * OperationPresenter.onRingInfoResult.
         */
        void showRingExtra(String userId,String type,String value);

        /**
         * Answered through OperationPresenter.onOperationSuccess and
         * RingStorePresenter.onStoreOperation, which also receives info.
         */
        void showRingInfo(String userId,String ring_id,RingInfoBean info);

        /**
         * Answered through OperationPresenter.onRingInfoSuccess.
         */
        void showRingDetail(String userId,String type,String value,String price,String ring_id,String ring_name);
    }

    interface RingStorePresenter extends BaseView<RingView> {

        /**
         * May receive fresh data from showStore or cached data from hideLoading.
         */
        void onStoreResult(RingStoreDataBean mineData);

        void onStoreError();

        void onStoreOperation(OperationBean simpleData,RingInfoBean ringInfo);

    }

    interface StorePresenter extends BaseView<RingView> {

        void onStoreLoaded();

        void onStoreEmpty();
    }

    interface ListPresenter extends BaseView<RingView> {

        void onListLoaded();

        void onListEmpty();
    }

    interface BuyPresenter extends BaseView<RingView> {

        void onBuyStart();

        void onBuyEnd();
    }

    interface FollowPresenter extends BaseView<RingView> {

        void onFollowStart();

        void onFollowEnd();
    }
    interface MinePresenter extends BaseView<RingView> {

        void onMineResult(MineDataBean mineData);

        void onMineEmpty();
    }

    interface MineListPresenter extends BaseView<RingView> {

        void onMineListResult(MineDataBean mineData);

        void onMineListEmpty();
    }

    interface DetailPresenter extends BaseView<RingView> {

        void onDetailLoaded();

        void onDetailEmpty();
    }

    interface RingInfoPresenter extends BaseView<RingView> {

        void onRingInfo(RingInfoDataBean ringInfoDataBean);

        void onRingInfoEmpty();
    }

    interface OperationPresenter extends BaseView<RingView> {

        void onOperationResult(OperationBean simpleData);
        void onRingInfoResult(RingInfoDataBean ringInfoDataBean);
        void onOperationResultWithFlag(OperationBean simpleData, boolean isFollow);

        void onOperationSuccess(OperationBean simpleData);

        void onRingInfoSuccess(RingInfoDataBean ringInfoDataBean);

        void onOperationFollow(OperationBean simpleData);

        void onOperationBuy(OperationBean simpleData);

        void onOperationError(OperationBean simpleData);

        void onError(ApiError apiError);
    }
}
