/*
 * Presenter for the ring screens. Each constructor binds it to exactly one screen interface and
 * registers itself with that screen, leaving the other nine references null. Each show method
 * starts one background task whose anonymous callback forwards the result to whichever screen
 * references are still set, so a result arriving after detachViews reaches no screen. Store and
 * mine responses are also written as JSON to CacheManager, and hideLoading, showCachedMineList and
 * showCachedMineData read those keys back to deliver data without a request.
 */
package com.obdario.ringmodule.presenter;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.ringmodule.asynctask.FetchMineDataByIdTask;
import com.obdario.ringmodule.asynctask.FetchMineDataTask;
import com.obdario.ringmodule.asynctask.FetchOperationByFieldsTask;
import com.obdario.ringmodule.asynctask.FetchOperationSimpleTask;
import com.obdario.ringmodule.asynctask.FetchOperationTask;
import com.obdario.ringmodule.asynctask.FetchOperationWithEventTask;
import com.obdario.ringmodule.asynctask.FetchRingInfoTask;
import com.obdario.ringmodule.asynctask.FetchRingInfoWithEventTask;
import com.obdario.ringmodule.asynctask.FetchRingStoreTask;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ring.entity.RingStoreDataBean;

public class RingPresenter implements RingContract.RingView {

    /**
     * One Gson wrapper both writes responses to the cache and parses them back, so each key must
     * be read with the type it was written with: key_ring_store as RingStoreDataBean, the mine
     * keys as MineDataBean.
     */
    private GsonParser jsonCache = new GsonParser();
    private RingContract.RingStorePresenter storeView;
    private RingContract.StorePresenter storePresenter;
    private RingContract.ListPresenter listPresenter;
    private RingContract.MinePresenter minePresenter;
    private RingContract.MineListPresenter mineListPresenter;
    private RingContract.OperationPresenter operationPresenter;
    private RingContract.BuyPresenter buyPresenter;
    private RingContract.FollowPresenter followPresenter;
    private RingContract.DetailPresenter detailPresenter;
    private RingContract.RingInfoPresenter ringInfoPresenter;

    /**
     * setPresenter is called inside the constructor, so the screen holds this presenter before
     * construction ends; passing a null screen throws NullPointerException here. The other nine
     * constructors follow the same pattern.
     */
    public RingPresenter(RingContract.DetailPresenter detailPresenter) {
        this.detailPresenter = detailPresenter;
        this.detailPresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.StorePresenter storePresenter) {
        this.storePresenter = storePresenter;
        this.storePresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.ListPresenter listPresenter) {
        this.listPresenter = listPresenter;
        this.listPresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.FollowPresenter followPresenter) {
        this.followPresenter = followPresenter;
        this.followPresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.BuyPresenter buyPresenter) {
        this.buyPresenter = buyPresenter;
        this.buyPresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.MinePresenter minePresenter) {
        this.minePresenter = minePresenter;
        this.minePresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.MineListPresenter mineListPresenter) {
        this.mineListPresenter = mineListPresenter;
        this.mineListPresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.OperationPresenter operationPresenter) {
        this.operationPresenter = operationPresenter;
        this.operationPresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.RingInfoPresenter ringInfoPresenter) {
        this.ringInfoPresenter = ringInfoPresenter;
        this.ringInfoPresenter.setPresenter(this);
    }

    public RingPresenter(RingContract.RingStorePresenter storeView) {
        this.storeView = storeView;
        this.storeView.setPresenter(this);
    }


    /**
     * Nothing runs here; all work starts from the show methods.
     */
    @Override
    public void start() {

    }

    @Override
    public void detachViews() {
        // Nulling the references is what guards the callbacks below: each checks its screen for
        // null before calling it, so tasks still running drop their results. The tasks themselves
        // are not cancelled, and network calls still finish.
        if (ringInfoPresenter != null) {
            ringInfoPresenter = null;
        }
        if (minePresenter != null) {
            minePresenter = null;
        }
        if (detailPresenter != null) {
            detailPresenter = null;
        }
        if (storePresenter != null) {
            storePresenter = null;
        }

        if (listPresenter != null) {
            listPresenter = null;
        }

        if (buyPresenter != null) {
            buyPresenter = null;
        }
        if (followPresenter != null) {
            followPresenter = null;
        }
        if (storeView != null) {
            storeView = null;
        }
        if (operationPresenter != null) {
            operationPresenter = null;
        }
        if (mineListPresenter != null) {
            mineListPresenter = null;
        }

    }

    @Override
    public void showOperation(String userId,String token) {
        // Sets ring wear through FetchOperationSimpleTask. Success goes to OperationPresenter
        // only, while an error with a non-null ApiError shows its message as a toast even when no
        // screen is attached.
        new FetchOperationSimpleTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(OperationBean simpleData) {
                if (operationPresenter != null) {
                    operationPresenter.onOperationResult(simpleData);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (apiError == null) {
                    return;
                }
                ToastUtil.show(apiError.getMessage());
            }
        }, userId, token).execute();
    }

    @Override
    public void showMineList(final String userId) {
        // The result is cached under a key per user; for example, user 42 gives
        // key_ring_me_list_42, which showCachedMineList reads back.
        new FetchMineDataByIdTask(new AsyncTaskCallback<MineDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(MineDataBean simpleData) {
                // The cache is written only while a MineListPresenter is attached, so a response
                // that arrives after detachViews is neither shown nor stored.
                if(mineListPresenter!=null){
                    CacheManager.getInstance().put("key_ring_me_list_" + userId, jsonCache.toJson(simpleData));
                    mineListPresenter.onMineListResult(simpleData);
                }
            }

            // Failures are ignored, and the screen gets no callback.
            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        }, userId).execute();
    }

    @Override
    public void showMineData(String userId) {
        // Uses FetchMineDataTask and the single key key_ring_me_list with no user id, so mine data
        // fetched for different users overwrites the same cache entry.
        new FetchMineDataTask(new AsyncTaskCallback<MineDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(MineDataBean simpleData) {
                // As in showMineList, the cache is written only while a screen is attached.
                if(minePresenter!=null){
                    CacheManager.getInstance().put("key_ring_me_list", jsonCache.toJson(simpleData));
                    minePresenter.onMineResult(simpleData);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        }, userId).execute();
    }

    @Override
    public void hideLoading() {
        // Reads the store response cached by showStore and replays it to RingStorePresenter; with
        // no cached entry it does nothing, and it never makes a request.
        String resultToView = CacheManager.getInstance().get("key_ring_store");
        if (StringUtils2.isNotEmpty(resultToView)) {
            RingStoreDataBean ringStoreDataBean = jsonCache.fromJson(resultToView, RingStoreDataBean.class);
            if (storeView != null) {
                storeView.onStoreResult(ringStoreDataBean);
            }
        }
    }

    @Override
    public void showCachedMineList(final String userId) {
        // Unlike hideLoading, an empty cache still produces a callback, with null, so the screen
        // hears back either way and must accept null.
        String resultToView = CacheManager.getInstance().get("key_ring_me_list_" + userId);
        if (StringUtils2.isNotEmpty(resultToView)) {
            MineDataBean mineDataBean = jsonCache.fromJson(resultToView, MineDataBean.class);
            if (mineListPresenter != null) {
                mineListPresenter.onMineListResult(mineDataBean);
            }
        } else {
            if(mineListPresenter!=null){
                mineListPresenter.onMineListResult(null);
            }
        }
    }

    @Override
    public void showCachedMineData() {
        // Reads the single key written by showMineData, whatever user that data was fetched for.
        String resultToView = CacheManager.getInstance().get("key_ring_me_list");
        if (StringUtils2.isNotEmpty(resultToView)) {
            MineDataBean mineDataBean = jsonCache.fromJson(resultToView, MineDataBean.class);
            if (minePresenter != null) {
                minePresenter.onMineResult(mineDataBean);
            }
        } else {
            if(minePresenter!=null){
                minePresenter.onMineResult(null);
            }
        }
    }

    @Override
    public void showStore(String userId) {
        new FetchRingStoreTask(new AsyncTaskCallback<RingStoreDataBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(RingStoreDataBean simpleData) {
                // The response is cached before the null check and whether or not a screen is
                // attached, so even a null result is written under key_ring_store, where
                // hideLoading later reads it.
                CacheManager.getInstance().put("key_ring_store", jsonCache.toJson(simpleData));
                if (simpleData != null) {
                    if (storeView != null) {
                        storeView.onStoreResult(simpleData);
                    }
                }

            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // The store error path tells the screen that the request failed but passes no
                // error detail.
                if (storeView != null) {
                    storeView.onStoreError();
                }
            }
        },userId).execute();
    }

    @Override
    public void showRingExtra(String userId, String type, String value) {
        // type and value are passed as the task's ring id and extra. On success, whichever of
        // RingInfoPresenter and OperationPresenter are attached are both notified, and the task
        // itself posts cp_EVENT_CODE_029 when errno is 0.
        new FetchRingInfoWithEventTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean simpleData) {
                if (ringInfoPresenter != null) {
                    ringInfoPresenter.onRingInfo(simpleData);
                }
                if (operationPresenter != null) {
                    operationPresenter.onRingInfoResult(simpleData);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        }, userId, type, value).execute();
    }

    @Override
    public void showRingInfo(String userId, String ring_id, final RingInfoBean info) {
        // ring_id is passed as the task's token argument. info is never sent to the server; the
        // callback captures it so RingStorePresenter.onStoreOperation receives the reply together
        // with the RingInfoBean the caller passed.
        new FetchOperationWithEventTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(OperationBean simpleData) {
                if (operationPresenter != null) {
                    operationPresenter.onOperationSuccess(simpleData);
                }
                if (storeView != null) {
                    storeView.onStoreOperation(simpleData, info);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        }, userId, ring_id).execute();
    }

    @Override
    public void showRingDetail(String userId, String type, String value,String price,String ring_id,String ring_name) {
        // The six strings fill the task's slots in order: userId, type, value, price, ring_id and
        // ring_name become its ringId, ringName, ringType, ringPrice, ringSource and ringExtra.
        new FetchRingInfoTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean simpleData) {
                if (operationPresenter != null) {
                    operationPresenter.onRingInfoSuccess(simpleData);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        }, userId, type, value,price,ring_id,ring_name).execute();
    }

    @Override
    public void showFollowState(String userId, String token, final boolean isFollow) {
        // Runs FetchOperationTask, which calls requestRingBuyCheck with userId and token; isFollow
        // is never sent and is only captured for the callback.
        new FetchOperationTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(OperationBean simpleData) {
                if (operationPresenter != null) {
                    // Example: errno 0 calls onOperationResultWithFlag(bean, isFollow), while
                    // errno 1 shows bean.content as a toast. Both branches run only while
                    // OperationPresenter is attached.
                    if (simpleData.errno == 0) {
                        operationPresenter.onOperationResultWithFlag(simpleData, isFollow);
                    } else {
                        ToastUtil.show(simpleData.content);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Only errors whose data is an OperationBean reach the screen, through
                // onOperationError; other errors are dropped.
                if (apiError.getData() != null && apiError.getData() instanceof OperationBean) {
                    OperationBean simpleData = (OperationBean) apiError.getData();
                    if (simpleData != null) {
                        if (operationPresenter != null) {
                            operationPresenter.onOperationError(simpleData);
                        }
                    }
                }
            }
        }, userId, token).execute();
    }

    @Override
    public void showBuyResult(String userId, String type, String value, String price) {
        // type, value and price become FetchOperationByFieldsTask's three fields, which it sends
        // to checkRingGiving.
        new FetchOperationByFieldsTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(OperationBean simpleData) {
                // Success reaches onOperationBuy only for a non-null bean with errno 0; any other
                // errno is dropped without a toast or callback.
                if (simpleData != null && simpleData.errno == 0) {
                    if (operationPresenter != null) {
                        operationPresenter.onOperationBuy(simpleData);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Error data of type OperationBean goes to onOperationFollow here, whereas
                // showFollowState routes it to onOperationError.
                if (apiError.getData() != null && apiError.getData() instanceof OperationBean) {
                    OperationBean simpleData = (OperationBean) apiError.getData();
                    if (simpleData != null) {
                        if (operationPresenter != null) {
                            operationPresenter.onOperationFollow(simpleData);
                        }
                    }
                }
            }
        }, userId, type, value, price).execute();
    }

}
