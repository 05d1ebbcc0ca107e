/*
 * Declares the callback contracts of the live PK feature as nested interfaces, whose only logic is
 * a few default methods. LivePkView2 declares the PK event callbacks: invite, accept, reject,
 * timeout and stop notices, room join, leave and update reports, SEI messages, audio and video
 * changes, and notice display. Each interface whose name ends in Presenter extends BaseView typed
 * with LivePkView2. Each also declares at least one failure callback taking an ApiError, next to
 * the result callbacks of one feature such as airdrop, random match, anchor search, records,
 * settings or tags. PkPresenterContract extends nothing and offers only a mic-user info request
 * and detach.
 */
package com.obdario.live.callback;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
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
 * Serves only as a namespace: it declares no fields or methods of its own, and every contract
 * below is a nested interface.
 */
public class LivePkContracts {

    /**
     * Extends BasePresenter; a class implementing it must supply all the abstract callbacks, while
     * the five methods near the end have default bodies and can be left alone. Room ids, user ids,
     * states and flags all arrive as Strings, so any parsing falls to the implementer.
     */
    public interface LivePkView2 extends BasePresenter {

        void onPkInvite(String roomId, String userId, String method);

        void onPkCanceled();

        void onPkAccepted(String roomId, String eventType, String uid);

        void onPkRejected(String method);

        void onPkTimeout(String method);

        void onPkStopped(String method);

        void onAirDropRequest(@NonNull CallAirDropRequest request);

        void onPkStatusChanged(String roomId, String status);

        void onPkModeChanged(int mode);

        void onPkParamsLoaded(HashMap<String, String> params);

        void onPkProgress(String roomId, int progress);

        void onPkError(String method);

        /**
         * An overload taking four Strings, with an empty default body, sits further down, so calls
         * bind by argument count and three Strings reach this method.
         */
        void onPkRoomJoined(String iRTCInternalUid, String joinTime, String roomId);

        /**
         * The overload taking three Strings further down has an empty default body; a call with
         * four Strings binds here.
         */
        void onPkRoomAdded(String iRTCInternalUid, String joinTime, String roomId, String uid);

        void onPkRoomLeft(String error, String iRTCInternalUid, String roomId);

        void onPkRoomUpdated(String uid, String connectInfo, String error, String connectState);

        void onPkSeiReceived(String roomId, String message, String sse, String extra);

        void onPkSeiSent(String roomId, String type, String uid, String extra);

        void onPkAudioChanged(String roomId, String audio, String uid);

        void onPkVideoChanged(String roomId, String isStart, String error);

        void onPkNoticeShown(String noticeType);

        void onPkNoticeHidden(String noticeType);

        void onPkMessageReceived(String desc);

        void onPkOnlineUpdated(String online, String lable, String metric);

        /*
         * The requests behind the calls above, under the names LivePkPresenter implements them:
         * PK sound action, pay notice, not-accept list action, accept PK invite.
         */
        default void onPkRoomJoined(String roomId, String tagKey, String invitePkModel, String extra) {
        }

        /**
         * Empty by default, so implementers with nothing to do when an airdrop starts need not
         * override it.
         */
        default void onPkAirDropStart(String roomId, String userId) {
        }

        default void onPkRoomAdded(String userId, String roomId, String action) {
        }

        default void onPkTagSent(String userId, String roomId, String source, String comeFrom) {
        }

        /** 消费提醒设置：status "1" 开启、"0" 关闭，money 为选中的金额档 */
        default void requestConsumeSetting(String status, String money) {
            onPkStatusChanged(status, money);
        }
    }

    public interface LivePkBasePresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

    }

    public interface LivePkEmptyPresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

    }

    /**
     * Carries more callbacks than the other feature contracts: besides the airdrop call it returns
     * audio-menu, pay-notice and PK initiation results, plus per-action results and progress.
     */
    public interface LivePkAirdropPresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

        void onAirDropCalled(CallAirDropBean bean);

        void onAudioMenuLoaded(AudioMenuPkResult result);

        void onPayNoticeLoaded(LivePayNoticeBean bean);

        void onPkInitiated(PkInitiateResult result);

        void onPkActionResult(String action, BaseBean result);

        void onPkActionProgress(String action, String progress, int total);

        void onPkRequestFailed(ApiError error);

        void onPkRequestSucceeded(ApiError error);
    }

    public interface LivePkRandomPresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

        /**
         * Takes the same InvitePkResult and int total as the search and record contracts, under a
         * different name, so a class implementing more than one of them keeps a separate entry
         * point for each source.
         */
        void onRandomInviteResult(InvitePkResult result, int total);

        void onRandomPkUpdated(StartRandomPkResult result);

        void onRandomPkStarted(StartRandomPkResult result);
    }

    public interface LivePkSearchPresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

        void onSearchInviteResult(InvitePkResult result, int total);

        void onSearchAnchorsLoaded(PkSearchAnchorResult result);
    }

    /**
     * Unlike most contracts here, its failure callback is named onRequestFailed rather than
     * onError.
     */
    public interface LivePkRecordPresenter extends BaseView<LivePkView2> {

        void onRequestFailed(ApiError error);

        void onInvitePkResult(InvitePkResult result, int total);

        void onPkRecordLoaded(PkRecordResult result, int total);
    }

    public interface LivePkSettingPresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

        void onPkSettingLoaded(PkSettingConfigResult result);

        void onPkSettingTagChanged(CommonTagBean bean);
    }

    public interface LivePkTagSelectPresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

        void onTagCommitted(CommonTagBean bean);
    }

    public interface LivePkResultPresenter extends BaseView<LivePkView2> {

        void onLoadFailed(ApiError error);

        void onNotAcceptListLoaded(PkNotAcceptListResult result);

        void onTagPkResult(CommonTagBean tagBean, String logic);
    }

    public interface LivePkTagParamsPresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

        void onTagParamsLoaded(CommonTagBean tagBean, HashMap<String, String> params);
    }

    public interface LivePkTagPresenter extends BaseView<LivePkView2> {

        void onError(ApiError error);

        void onTagSelected(CommonTagBean bean);
    }

    /**
     * The PK presenter as the live room holds it: asks for the mic user's PK info and lets go of
     * the view when the room closes.
     */
    public interface PkPresenterContract {
        /**
         * Takes the mic user's id and mic room id apart from the current roomId, so all three must
         * be supplied together.
         */
        void requestMicingUserInfo(String micUserId, String micRoomId, String roomId);

        void detach();
    }
}
