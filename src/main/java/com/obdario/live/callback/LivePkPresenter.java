/*
 * Turns PK-related view calls into background requests. Each public method builds one task with an
 * anonymous AsyncTaskCallback, starts it with executeTask, and then either routes the result or
 * ApiError to an attached view or shows a toast. An instance is made through one of eleven
 * constructors. Each constructor stores a single view of its own contract type and registers
 * itself with that view via setPresenter, so at most one view field is ever set, and callbacks
 * aimed at other view types do nothing. detach clears every view field: results that arrive later
 * are dropped by the null checks, while toast-only callbacks still show their messages.
 */
package com.obdario.live.callback;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.airdrop.task.AirDropActionTask;
import com.obdario.airdrop.task.CallAirDropTask;
import com.obdario.chat.entity.DialogButton;
import com.obdario.live.asynctask.AudioMenuPkTask;
import com.obdario.live.asynctask.CommonTagFourArgTask;
import com.obdario.live.asynctask.CommonTagLookupTask;
import com.obdario.live.asynctask.CommonTagRequestTask;
import com.obdario.live.asynctask.CommonTagRequestTask2;
import com.obdario.live.asynctask.CommonTagRequestThreeTask;
import com.obdario.live.asynctask.CommonTagTask;
import com.obdario.live.asynctask.CommonTagThreeTask;
import com.obdario.live.asynctask.InvitePkResultTask;
import com.obdario.live.asynctask.LiveInviteAsyncTask;
import com.obdario.live.asynctask.LivePayNoticeTask;
import com.obdario.live.asynctask.LiveTagAsyncTask;
import com.obdario.live.asynctask.LiveTagEditAsyncTask;
import com.obdario.live.asynctask.PkInitiateTask;
import com.obdario.live.asynctask.PkNotAcceptListTask;
import com.obdario.live.asynctask.PkRecordTask;
import com.obdario.live.asynctask.PkSearchAnchorTask;
import com.obdario.live.asynctask.PkSettingConfigTask;
import com.obdario.live.asynctask.RandomPkStartTask;
import com.obdario.live.asynctask.RandomPkStartTask2;
import com.obdario.live.asynctask.RoomTagAsyncTask;
import com.obdario.live.asynctask.CommonTagQueryTask;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.live.entity.PkRecordResult;
import com.obdario.live.entity.PkSearchAnchorResult;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

/**
 * PK-模块功能实现
 */
public class LivePkPresenter implements LivePkContracts.LivePkView2 {

    /**
     * Each field is set only by its matching constructor and stays null otherwise. That is why
     * every callback below checks its field before use: a result meant for a view type this
     * instance was not built with is silently dropped.
     */
    private LivePkContracts.LivePkAirdropPresenter   generalView;
    private LivePkContracts.LivePkRandomPresenter    randomPkView;//随机pk
    private LivePkContracts.LivePkSearchPresenter    searchView;//搜索主播
    private LivePkContracts.LivePkRecordPresenter    recordView;
    private LivePkContracts.LivePkEmptyPresenter     firstView;
    private LivePkContracts.LivePkTagSelectPresenter actionView;
    private LivePkContracts.LivePkResultPresenter    noticeView;
    private LivePkContracts.LivePkTagParamsPresenter resultView;
    private LivePkContracts.LivePkTagPresenter       tagView;
    private LivePkContracts.LivePkSettingPresenter   settingView;//pk设置
    private LivePkContracts.LivePkBasePresenter      extraView;

    /**
     * Binds the airdrop view and hands it this presenter. From then on the view drives requests by
     * calling the methods below.
     */
    public LivePkPresenter(LivePkContracts.LivePkAirdropPresenter view) {
        generalView = view;
        view.setPresenter(this);
    }

    /**
     * Same pattern as every constructor: store the view in its own field, then call setPresenter
     * so the view can reach this instance.
     */
    public LivePkPresenter(LivePkContracts.LivePkRandomPresenter view) {
        randomPkView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkSearchPresenter view) {
        searchView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkRecordPresenter view) {
        recordView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkSettingPresenter view) {
        settingView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkEmptyPresenter view) {
        firstView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkTagSelectPresenter view) {
        actionView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkResultPresenter view) {
        noticeView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkTagParamsPresenter view) {
        resultView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkTagPresenter view) {
        tagView = view;
        view.setPresenter(this);
    }

    public LivePkPresenter(LivePkContracts.LivePkBasePresenter view) {
        extraView = view;
        view.setPresenter(this);
    }

    /**
     * Does nothing. No request is made until the view calls one of the methods below.
     */
    @Override
    public void start() {

    }

    /**
     * Clears every view reference so late callbacks cannot call into a released view. Running
     * tasks are not cancelled, since the presenter keeps no reference to them. Their callbacks
     * still run, but they fall through the null checks, and only the toast-only callbacks still
     * show anything.
     */
    @Override
    public void detach() {
        generalView = null;
        randomPkView = null;
        searchView = null;
        settingView = null;
        recordView = null;
        firstView = null;
        actionView = null;
        noticeView = null;
        resultView = null;
        tagView = null;
        extraView = null;
    }

    /**
     * Sends the three strings to CommonTagThreeTask and reports back only by toast: the server
     * content on success, the error message on failure. No view field is read, so this works on
     * any instance, even after detach.
     */
    @Override
    public void onPkInvite(String roomID, String roomId, String extro) {
        new CommonTagThreeTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtil.showToast(result.getContent());
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // Shows the error only when it exists and carries a non-empty message, so no blank
                // toast appears. The same check repeats in the other toast-only error callbacks.
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }, roomID, roomId, extro).executeTask();
    }

    /**
     * Starts a random PK request with no arguments. Success goes to randomPkView.onRandomPkStarted
     * and failure to its onError, so only an instance built with a random-PK view reacts.
     */
    @Override
    public void onPkCanceled() {
        new RandomPkStartTask(new AsyncTaskCallback<StartRandomPkResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(StartRandomPkResult result) {
                if (randomPkView != null) {
                    randomPkView.onRandomPkStarted(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (randomPkView != null) {
                    randomPkView.onError(error);
                }
            }
        }).executeTask();
    }

    /**
     * Same shape as onPkInvite but uses CommonTagRequestTask. The outcome appears only as a toast.
     */
    @Override
    public void onPkAccepted(String roomID, String roomId, String extro) {
        new CommonTagRequestTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtil.showToast(result.getContent());
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }, roomID, roomId, extro).executeTask();
    }

    /**
     * Runs an anchor search keyed by roomId. The result list goes to
     * searchView.onSearchAnchorsLoaded, and errors go to searchView.onError.
     */
    @Override
    public void onPkRejected(String roomId) {
        new PkSearchAnchorTask(new AsyncTaskCallback<PkSearchAnchorResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(PkSearchAnchorResult result) {
                if (searchView != null) {
                    searchView.onSearchAnchorsLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (searchView != null) {
                    searchView.onError(error);
                }
            }
        }, roomId).executeTask();
    }

    /**
     * Fires LiveTagAsyncTask with pkId and ignores the outcome. Both callbacks are empty, so
     * neither success nor failure is shown to the user.
     */
    @Override
    public void onPkTimeout(String pkId) {
        new LiveTagAsyncTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }
        }, pkId).executeTask();
    }

    /**
     * Loads the PK setting config for roomId and delivers it to settingView.onPkSettingLoaded, or
     * the error to settingView.onError.
     */
    @Override
    public void onPkStopped(String roomId) {
        new PkSettingConfigTask(new AsyncTaskCallback<PkSettingConfigResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(PkSettingConfigResult result) {
                if (settingView != null) {
                    settingView.onPkSettingLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (settingView != null) {
                    settingView.onError(error);
                }
            }
        }, roomId).executeTask();
    }

    /**
     * Passes the four strings, in order, to AudioMenuPkTask. The result is delivered to the
     * airdrop view's onAudioMenuLoaded.
     */
    @Override
    public void onPkRoomJoined(String roomId, String tagKey, String invitePkModel, String extro) {
        new AudioMenuPkTask(new AsyncTaskCallback<AudioMenuPkResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(AudioMenuPkResult result) {
                if (generalView != null) {
                    generalView.onAudioMenuLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (generalView != null) {
                    generalView.onError(error);
                }
            }
        }, roomId, tagKey, invitePkModel, extro).executeTask();
    }

    /**
     * Mixed routing: success goes to tagView.onTagSelected, but failure is only toasted and never
     * reaches tagView.
     */
    @Override
    public void onPkAudioChanged(String userId, String pkId, String extro) {
        new CommonTagRequestThreeTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if(tagView!=null){
                    tagView.onTagSelected(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }, userId, pkId, extro).executeTask();
    }

    /**
     * Runs CommonTagLookupTask with roomId, groupId and userId. The outcome appears only as a
     * toast.
     */
    @Override
    public void onPkVideoChanged(String roomId, String groupId, String userId) {
        new CommonTagLookupTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtil.showToast(result.getContent());
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }, roomId, groupId, userId).executeTask();
    }

    /**
     * Unlike onPkCanceled, this passes uid to RandomPkStartTask2. Success calls onRandomPkUpdated
     * rather than onRandomPkStarted.
     */
    @Override
    public void onPkNoticeShown(String uid) {
        new RandomPkStartTask2(uid, new AsyncTaskCallback<StartRandomPkResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(StartRandomPkResult result) {
                if (randomPkView != null) {
                    randomPkView.onRandomPkUpdated(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (randomPkView != null) {
                    randomPkView.onError(error);
                }
            }
        }).executeTask();
    }

    /**
     * Starts a PK initiation for userId. The result goes to the airdrop view's onPkInitiated.
     */
    @Override
    public void onPkNoticeHidden(String userId) {
        new PkInitiateTask(userId, new AsyncTaskCallback<PkInitiateResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(PkInitiateResult result) {
                if (generalView != null) {
                    generalView.onPkInitiated(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // An error whose data is a DialogButton is withheld from onError. Any other error
                // is forwarded.
                if (generalView != null && !(error.getData() instanceof DialogButton)) {
                    generalView.onError(error);
                }
            }
        }).executeTask();
    }

    /**
     * Loads the not-accept list for uid into noticeView. A failure goes to
     * noticeView.onLoadFailed.
     */
    @Override
    public void onPkMessageReceived(String uid) {
        new PkNotAcceptListTask(uid, new AsyncTaskCallback<PkNotAcceptListResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(PkNotAcceptListResult result) {
                if (noticeView != null) {
                    noticeView.onNotAcceptListLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (noticeView != null) {
                    noticeView.onLoadFailed(error);
                }
            }
        }).executeTask();
    }

    /**
     * Runs RoomTagAsyncTask. Success is toasted only when the bean is non-null and has non-empty
     * content.
     */
    @Override
    public void onPkOnlineUpdated(String roomId, String myRoomId, String extro) {
        new RoomTagAsyncTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (commonTagBean != null && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
                    ToastUtil.showToast(commonTagBean.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }, roomId, myRoomId, extro).executeTask();
    }

    /**
     * Sends the request object as is. The callback methods are declared in a different order here,
     * which changes nothing about when they run.
     */
    @Override
    public void onAirDropRequest(@NonNull CallAirDropRequest request) {
        (new CallAirDropTask(new AsyncTaskCallback<CallAirDropResult>() {
            @Override
            public void doAfterAscTaskSuccess(CallAirDropResult result) {
                if (generalView != null) {
                    // Only result.data is passed to the view, not the whole result wrapper.
                    generalView.onAirDropCalled(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (generalView != null) {
                    generalView.onPkRequestFailed(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, request)).executeTask();
    }

    @Override
    public void onPkModeChanged(int model) {
        // The int model is sent as a string together with the fixed "20", and the same int is
        // echoed back with the result. For example, model 2 sends "2" and "20", and success calls
        // onPkRecordLoaded(result, 2).
        new PkRecordTask(new AsyncTaskCallback<PkRecordResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(PkRecordResult result) {
                if (recordView != null) {
                    recordView.onPkRecordLoaded(result, model);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (recordView != null) {
                    recordView.onRequestFailed(error);
                }
            }
        }, String.valueOf(model), "20").executeTask();
    }

    /**
     * Requests a pay notice for roomId and userId and reports to the airdrop view. Both callbacks
     * do nothing at all when generalView is null, not even toast.
     */
    @Override
    public void onPkAirDropStart(String roomId, String userId) {
        new LivePayNoticeTask(new AsyncTaskCallback<LivePayNoticeBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(LivePayNoticeBean result) {
                if (generalView != null) {
                    // A null result skips the toast but is still passed to onPayNoticeLoaded.
                    if (result != null) {
                        ToastUtil.showToast(result.getContent());
                    }
                    generalView.onPayNoticeLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (generalView != null) {
                    // The error message is toasted before the view is notified.
                    if (error != null) {
                        ToastUtil.showToast(error.getMessage());
                    }
                    generalView.onPkRequestSucceeded(error);
                }
            }
        }, roomId, userId).executeTask();
    }

    /**
     * progressType is not sent with the request; it is only handed back alongside the result. The
     * result fans out to every bound view type that has an invite callback.
     */
    @Override
    public void onPkProgress(String uid, int progressType) {
        new InvitePkResultTask(uid, new AsyncTaskCallback<InvitePkResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(InvitePkResult result) {
                // At most one of these three fields is non-null, because each constructor sets
                // one, so exactly one view or none receives the result.
                if (randomPkView != null) {
                    randomPkView.onRandomInviteResult(result, progressType);
                }
                if (searchView != null) {
                    searchView.onSearchInviteResult(result, progressType);
                }
                if (recordView != null) {
                    recordView.onInvitePkResult(result, progressType);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // Errors fan out the same way, with recordView using onRequestFailed instead of
                // onError.
                if (randomPkView != null) {
                    randomPkView.onError(error);
                }
                if (searchView != null) {
                    searchView.onError(error);
                }
                if (recordView != null) {
                    recordView.onRequestFailed(error);
                }
            }
        }).executeTask();
    }

    /**
     * Sends the action for pkId. On success, pkId is echoed to onPkActionResult so the view knows
     * which PK it concerns.
     */
    @Override
    public void onPkError(String pkId) {
        new AirDropActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (generalView != null) {
                    generalView.onPkActionResult(pkId, result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (generalView != null) {
                    // Codes above 5000 go to onPkActionProgress with the message and code, and all
                    // others go to onError. For example, 5001 calls onPkActionProgress(pkId,
                    // message, 5001), while 5000 calls onError.
                    int errorCode = error.getCode();
                    if (errorCode > 5000) {
                        generalView.onPkActionProgress(pkId, error.getMessage(), error.getCode());
                    } else {
                        generalView.onError(error);
                    }
                }
            }
        }, pkId).executeTask();
    }

    /**
     * Three-argument overload: the strings become LiveTagEditAsyncTask's picPath, tagId and
     * urlType. Both actionView and noticeView are notified, and tagId is echoed to
     * noticeView.onTagPkResult.
     */
    @Override
    public void onPkRoomAdded(String picPath, String tagId, String urlType) {
        new LiveTagEditAsyncTask(picPath, tagId, urlType, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean tagBean) {
                if (actionView != null) {
                    actionView.onTagCommitted(tagBean);
                }
                if (noticeView != null) {
                    noticeView.onTagPkResult(tagBean, tagId);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (actionView != null) {
                    actionView.onError(error);
                }
                if (noticeView != null) {
                    noticeView.onLoadFailed(error);
                }
            }
        }).executeTask();
    }

    /**
     * Passes type, id, extro and userId to CommonTagFourArgTask. The outcome appears only as a
     * toast, with success shown only for non-empty content.
     */
    @Override
    public void onPkTagSent(String type, String id, String extro, String userId) {
        new CommonTagFourArgTask(type, id, extro, userId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (commonTagBean != null && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
                    ToastUtil.showToast(commonTagBean.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }).executeTask();
    }

    /**
     * Runs CommonTagTask and ignores the outcome. Both callbacks are empty.
     */
    @Override
    public void onPkRoomLeft(String type, String id, String extro) {
        new CommonTagTask(type, id, extro, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }
        }).executeTask();
    }

    /**
     * Success is silent and only a failure with a message is toasted. Note the argument order: the
     * callback comes first, then type, id, count and userId.
     */
    @Override
    public void onPkSeiReceived(String type, String id, String count, String userId) {
        new CommonTagRequestTask2(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }, type, id, count, userId).executeTask();


    }

    /**
     * Sends the whole params map. On success the same map object the caller passed is handed back
     * to resultView with the bean, so that view sees exactly the keys that were requested.
     */
    @Override
    public void onPkParamsLoaded(HashMap<String, String> params) {
        new LiveInviteAsyncTask(params, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                // Each bound view type gets its own callback: actionView commits the tag,
                // settingView updates its tag state, and resultView receives the bean plus params.
                if (actionView != null) {
                    actionView.onTagCommitted(commonTagBean);
                }
                if (settingView != null) {
                    settingView.onPkSettingTagChanged(commonTagBean);
                }
                if (resultView != null) {
                    resultView.onTagParamsLoaded(commonTagBean, params);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (actionView != null) {
                    actionView.onError(error);
                }
                if (settingView != null) {
                    settingView.onError(error);
                }
                if (resultView != null) {
                    resultView.onError(error);
                }
            }
        }).executeTask();
    }

    /**
     * Runs CommonTagQueryTask with the four strings. Success toasts the content, and failure
     * toasts the error message when present.
     */
    @Override
    public void onPkSeiSent(String type, String id, String extro, String userId) {
        new CommonTagQueryTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtil.showToast(result.getContent());
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }, type, id, extro, userId).executeTask();
    }

    /*
     * The view's calls, handed to the request that does each job.
     */

    /** 付费提醒 */
    @Override
    public void onPkStatusChanged(String roomId, String status) {
        // Forwards roomId and status to onPkAirDropStart, where status fills the userId slot of
        // the pay-notice request.
        onPkAirDropStart(roomId, status);
    }

    /** 不接受 PK 邀请名单：add / delete */
    @Override
    public void onPkRoomJoined(String roomId, String userId, String action) {
        // This three-argument overload lands in the tag-edit request, so roomId, userId and action
        // arrive there as picPath, tagId and urlType. noticeView.onTagPkResult then receives
        // userId as the tag id.
        onPkRoomAdded(roomId, userId, action);
    }

    /** 接受 PK 邀请 */
    @Override
    public void onPkRoomAdded(String userId, String roomId, String source, String comeFrom) {
        // Unlike the three-argument onPkRoomAdded, this four-argument overload forwards to
        // onPkTagSent. userId, roomId, source and comeFrom become type, id, extro and userId, and
        // the result is shown only by toast.
        onPkTagSent(userId, roomId, source, comeFrom);
    }

    /** 拒绝 PK 互动邀请 */
    @Override
    public void onPkRoomUpdated(String userId, String roomId, String myRoomId, String flag) {
        // Forwards the four strings in the same order to onPkSeiSent. userId, roomId, myRoomId and
        // flag become type, id, extro and userId, and the outcome is shown only by toast.
        onPkSeiSent(userId, roomId, myRoomId, flag);
    }
}
