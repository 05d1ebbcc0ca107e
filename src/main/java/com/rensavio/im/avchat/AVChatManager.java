/*
 * Runs the app's audio, video and VoIP calls one at a time, choosing between the Agora wrapper and
 * NERtc by the stored audio, video and VoIP modes. Calls are negotiated with JSON callState
 * signals sent through IMManager. The caller's state-0 request is answered into
 * onCallDataReceived, and startCall then builds callData and joins a channel. callStateObserver
 * sends the state-1 invite when it sees code 1 on the caller side, the callee records it in
 * handleSipMessage, and acceptCall joins. The shared callData, the static callPreparing flag and
 * the timeout and talk-time observers link these paths, and hangUpCall releases the engine and
 * clears them.
 */
package com.rensavio.im.avchat;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallExt;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.receiver.AVChatStateObserver;
import com.rensavio.im.receiver.NERtcEventObserver;
import com.rensavio.im.receiver.PhoneCallStateObserver;
import com.rensavio.im.receiver.PhoneEventRegistry;
import com.rensavio.im.receiver.StatusCallback;
import com.rensavio.im.receiver.TimeCheckNotifier;
import com.rensavio.im.service.CodedResultCallback;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.im.service.VideoFrameConverter;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faceunity.nama.FURenderer;
import com.netease.lava.nertc.pstn.NERtcDirectCallParam;
import com.netease.lava.nertc.pstn.NERtcPstnImpl;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcLinkEngineCallback;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.nimlib.sdk.Observer;

import io.agora.rtc.IRtcEngineEventHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频通话核心类
 */

public class AVChatManager {

    public static final String LOG_TAG = "RensaVioAVChatManager";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TOP = "top";
    public static final String TYPE_ANSWER = "answer";
    public static final String TYPE_VOIP = "voip";
    /**
     * Static and shared: true from startCall until the pre-call answer arrives or fails. While it
     * is set, startCall refuses a second call and handleSipMessage answers every incoming non-zero
     * signal with busy (5). hangUpCall, cleanupCall and join failures clear it.
     */
    public static boolean callPreparing = false;

    /**
     * The single active call. It is built by startCall, by handleSipMessage for an incoming
     * invite, or by startVoipCall, and it is set to null only in hangUpCall. Its code field holds
     * the latest signal state, starting at 1 for an unanswered invite.
     */
    private ObdarioAVCData callData;
    /**
     * Set by registerCallListeners. rtcEventHandler and nertcCallback forward engine events only
     * while it is non-null.
     */
    private ObserverMessage<ObdarioAVCData> callStateObserver;
    /**
     * Agora wrapper, created lazily. hangUpCall and cleanupCall destroy it and set it to null
     * together with rtcInitialized.
     */
    private AgoraAVChatManager rtcEngineHelper;
    /**
     * Pending completion for the state-0 request; it is filled by startCallRequest and consumed in
     * onCallDataReceived.
     */
    private CodedResultCallback<AVChatExtData> avChatExtCallback;
    private RtcVideoController videoCallHelper;
    private StatusCallback volumeListener;
    /**
     * Engine selectors stored in preferences: 1 picks the Agora wrapper and 2 picks NERtc. The
     * video mode may also be 0, in which case no engine is joined.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_ADVANCED = 2;
    /**
     * Cache fields only; each getter overwrites its field from PreferenceStore on every read, so
     * the preference is the real value.
     */
    private int audioModel = MODE_NORMAL;
    private int videoModel = MODE_NORMAL;
    private int voipModel = MODE_NORMAL;
    private boolean recordMuted = false;

    public boolean ready = false;
    public boolean joined = false;
    /**
     * Set by initNertc and cleared by releaseNertcEx or by a failed callee rejoin in
     * joinRtcChannel. It guards the lazy NERtc initialization.
     */
    private boolean engineInited = false;
    /**
     * Only ever set to true, so the PSTN callback installed by the first VoIP call stays in place
     * for the singleton's lifetime.
     */
    private boolean pstnInited = false;
    /**
     * True once initAgora has run for the current wrapper; cleared whenever the wrapper is
     * destroyed.
     */
    private boolean rtcInitialized = false;
    private int beautyModel = 3;
    /**
     * Holds the last room the Agora callee joined, next to the last room a duplicate-join tip was
     * shown for. joinRoom compares the pair to block or flag repeat joins into the same room.
     */
    private String lastRoomId = "";
    private String lastNotifiedRoomId = "";

    /**
     * 非七牛视频通话时返回true
     * @return
     */
    private boolean isNonVideoOrBusy() {
        // Returns false only for a VIDEO or VIDEO_MATCH call while the stored video mode is 0. No
        // call data, any other call type, or video modes 1 and 2 all return true. Callers use it
        // to decide whether to start the talk-time check.
        return callData == null
                || !((callData.getCallTypeEnum() == CallTypeEnum.VIDEO
                || callData.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH)
                && getVideoModel() == 0);
    }

    /**
     * 获取实例
     * @return
     */
    public static AVChatManager getInstance() {
        // The holder class is initialized on first use, so the instance is built lazily and once,
        // under the JVM's class-initialization locking.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final AVChatManager instance = new AVChatManager();
    }

    /**
     * One timer view per manager. It is an inner class so its methods act on this manager's
     * timeoutObserver and talkTimeObserver.
     */
    private final CallTimer callTimer = new CallTimer();

    /** The timers kept for the current call. */
    public CallTimer getCallTimer() {
        return callTimer;
    }

    /** The call's two timers: the unanswered-call timeout and the repeating talk-time check. */
    public class CallTimer {
        /** Stops the unanswered-call timeout; the talk-time check keeps running. */
        public void stopTimer() {
            PhoneEventRegistry.getInstance().register(timeoutObserver, false, false);
        }

        /** Stops both timers, for a call that has ended. */
        public void cancelTimer() {
            stopTimer();
            // Runs stopTimer first, then removes talkTimeObserver from TimeCheckNotifier, so no
            // talk-time query fires for a call that has ended.
            unregisterTalkTimeObserver();
        }
    }

    private void releaseService() {
        obdarioModuleService.getScreenWidth();
    }

    /**
     * 是否为云信voip通话
     * @return true 是voip通话 false 不是voip通话
     */
    private boolean isVoipCall() {
        // Requires both a VOIP call type and a stored VoIP mode of 2. A VOIP call while the mode
        // is 1 is not treated as VoIP here, so hangUpCall still sends callState signals for it.
        return callData != null && callData.getCallTypeEnum() == CallTypeEnum.VOIP
                && MODE_ADVANCED == getVoipModel();
    }

    /**
     * 释放本地视频资源
     */
    private void releaseVideoHelper() {
        // Checks the field rather than calling getVideoCallHelper, so releasing never creates a
        // controller just to tear it down.
        if (videoCallHelper == null)
            return;
        getVideoCallHelper().stopRenderer();
        getVideoCallHelper().isSupported();
        getVideoCallHelper().clearLocalContainer();
        getVideoCallHelper().releaseViews();
    }

    /**
     * 清空预呼叫回调
     */
    private void clearCallback() {
        avChatExtCallback = null;
    }

    /**
     * 内部的 Voip 挂断操作
     */
    private void hangUpDirectCall() {
        // Ends the PSTN leg before leaving the NERtc channel that carried it. It is used on hangup
        // and when a direct-call callback arrives after callData is already gone.
        NERtcPstnImpl.getInstance().directCallHangup();
        NERtc.getInstance().leaveChannel();
    }

    /**
     * 释放云信资源
     */
    private void releaseNertcEx() {
        // Views are released first, then local video is disabled and the engine leaves and is
        // released. Clearing videoCallHelper and engineInited makes the next NERtc use rebuild
        // both through getVideoCallHelper and initNertc.
        releaseVideoHelper();
        NERtcEx.getInstance().enableLocalVideo(false);
        NERtcEx.getInstance().leaveChannel();
        NERtcEx.getInstance().release();
        videoCallHelper = null;
        engineInited = false;
        logDebug("云信G2","释放完成");
    }

    private void registerTalkTimeObserver() {
        // The boolean passed to observeTimeCheck is true here and false in
        // unregisterTalkTimeObserver for the same observer instance, so the two calls work as a
        // pair.
        TimeCheckNotifier.getInstance().observeTimeCheck(talkTimeObserver, true);
    }

    private void unregisterTalkTimeObserver() {
        TimeCheckNotifier.getInstance().observeTimeCheck(talkTimeObserver, false);
    }

    /**
     * 通话状态观察者
     */
    private void setupCallStateObserver(boolean register) {
        // Passing false only drops the reference. The engine callbacks check for null and then
        // stop forwarding events.
        if (!register) {
            callStateObserver = null;
            return;
        }
        // Receives engine state events from rtcEventHandler and nertcCallback, plus the synthetic
        // code-1 event that startCall builds for video mode 0.
        callStateObserver = new ObserverMessage<ObdarioAVCData>() {
            @Override
            public void onEvent(ObdarioAVCData data) {
                if (callData == null) {
                    return;
                }
                // Code 1 while the local user is the caller: the engine's channel id is stored
                // first, because buildCallStateFromCache puts it into the state-1 invite as cId.
                if (data.getCode() == 1 && isLocalAccount(callData.getFromId())) {
                    Logger2.debug(LOG_TAG, "发起呼叫成功，房间创建成功，等待对方响应，(主叫api回调方法，并发给被叫信令)");
                    callData.setChannelId(data.getChannelId());
                    reportState(1);
                    // VoIP calls send no invite signal. The remote side is reached by the PSTN
                    // direct call started in nertcCallback.onJoinChannel.
                    if (isVoipCall()) {
                        return;
                    }
                    String msg = buildCallStateFromCache(callData.getCallTypeEnum().getValue(), callData.getRoomId(), 1, "0", false);
                    sendCallStateEvent(msg, callData.getToId());
                    return;
                }
                // Code 1 on the callee side means the callee has joined. It tells the caller with
                // state 9 and moves callData to 9; the caller handles state 9 in handleSipMessage
                // by removing the unanswered timeout.
                if (data.getCode() == 1 && !isLocalAccount(callData.getFromId())) {
                    Logger2.debug(LOG_TAG, "被叫方进入房间成功，通话中(被叫收到主叫呼叫信令并进入房间，发送信令通知主叫已经进入房间)");
                    String msg = buildCallState(callData.getCallTypeEnum().getValue(), callData.getRoomId(), 9, "1");
                    sendCallStateEvent(msg, callData.getFromId());
                    callData.setCode(9);
                    reportState(9);
                    if (isNonVideoOrBusy()) {
                        registerTalkTimeObserver();
                    }
                    return;
                }
                // Uses the event's call type, which both engine callbacks copy from callData. Code
                // 9 stores the remote uid and shows that user's view, and code 10 removes it.
                // Video mode 0 has no view handling here.
                if (data.getCallTypeEnum() == CallTypeEnum.VIDEO || data.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH) {
                    if (getVideoModel() == MODE_NORMAL) {
                        if (data.getCode() == 9) {
                            if (callData != null) {
                                callData.setUid(data.getUid());
                            }
                            getRtcEngineHelper().setupRemoteVideo(data.getUid());
                            return;
                        }
                        if (data.getCode() == 10) {
                            getRtcEngineHelper().removeRemoteVideo();
                        }
                    } else if (getVideoModel() == MODE_ADVANCED) {
                        if (data.getCode() == 9) {
                            if (callData != null) {
                                callData.setUid(data.getUid());
                            }
                            getVideoCallHelper().showRemoteView(data.getUid(), true);
                            return;
                        }
                        if (data.getCode() == 10) {
                            getVideoCallHelper().stopRemoteView(data.getUid());
                        }
                    }
                }
                // Code 11 is an engine-side failure. The other party (the callee when the local
                // user is the caller, otherwise the caller) gets state 11 and the UI gets 11. The
                // call data and freeConfig are then cleared without calling hangUpCall.
                if (data.getCode() == 11) {
                    String msg = buildCallState(callData.getCallTypeEnum().getValue(), callData.getRoomId(), 11, "1");
                    sendCallStateEvent(msg, isLocalAccount(callData.getFromId()) ? callData.getToId() : callData.getFromId());
                    reportState(11);
                    callPreparing = false;
                    callData.reset();
                    freeConfig = "";
                }
            }
        };
    }

    /**
     * 呼叫超时观察者
     */
    Observer<Integer> timeoutObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            logDebug("超时","" + integer);
            // Fires when the unanswered-call timeout registered through PhoneEventRegistry
            // expires. The null check ignores a tick that arrives after the call has ended.
            if(callData == null){
                return;
            }
            reportState(8);
            // everLinked is true here. A ringing callee therefore sends state 10 instead of 6, and
            // an ongoing call's state-10 signal carries timeOut "1".
            hangUpCall(null, false, true);
        }

    };

    /**
     * 通话时长检查观察者
     */
    Observer<Integer> talkTimeObserver = new Observer<Integer>() {

        @Override
        public void onEvent(Integer integer) {
            logDebug("talkTimeCheckObserver","回调一次");

            if(callData == null){
                return;
            }
            // Only VoIP calls pass the dialled target voipTo as the second argument; other calls
            // pass an empty string.
            String uid = isVoipCall() ? callData.getVoipTo() : "";

            logDebug("talkTimeCheckObserver","api 准备调用");
            // The returned talkStatus decides the outcome: "1" plays the one-minute tip sound, "2"
            // hangs up, and "4" posts EVENT_CODE_0103 for audio or EVENT_CODE_0104 for video and
            // then hangs up. Other values leave the call running.
            obdarioModuleService.fetchDataWithParam(callData.getRoomId(), uid, new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (o instanceof ObdarioAVCData) {
                        ObdarioAVCData avcData = (ObdarioAVCData) o;
                        if ("1".equals(avcData.getTalkStatus())) {
                            logDebug("im_api_getTalkTime接口回调","tip 提醒余额剩余1分钟");
                            obdarioModuleService.playSoundResource(obdarioModuleService.getCallTipRawResId(1),
                                    false);
                        } else if ("2".equals(avcData.getTalkStatus())) {
                            logDebug("im_api_getTalkTime接口回调","余额不足，直接挂断");
                            // autoHangup and everLinked are both false, so for an ongoing call
                            // hangUpCall sends state 10 with timeOut "0" to the other party.
                            hangUpCall(null, false, false);
                        } else if ("4".equals(avcData.getTalkStatus())) {
                            logDebug("im_api_getTalkTime接口回调","真 余额不足，直接挂断");
                            if(callData != null){
                                if (callData.getCallTypeEnum() == CallTypeEnum.AUDIO) {
                                    EventBusManager.getInstance().sendEvent(new KeyedValue<String>("EVENT_CODE_0103"));
                                }else if(callData.getCallTypeEnum() == CallTypeEnum.VIDEO){
                                    EventBusManager.getInstance().sendEvent(new KeyedValue<String>("EVENT_CODE_0104"));
                                }
                            }

                            hangUpCall(null, false, false);
                        }
                    }
                }

                // A failed query is ignored and the call continues.
                @Override
                public void onError(ApiError error) {

                }
            });


        }
    };

    /**
     * 本地来电观察者
     */
    Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            logDebug("本地来电","autoHangUpForLocalPhoneObserver，本地来电，自动挂断");
        }
    };

    /**
     * 通过模块获取moduleService
     */
    private IObdarioModuleSeivice obdarioModuleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();

    /**
     * 切换摄像头
     */
    public void pausePreview() {
        // Switches the camera on the engine chosen by the video mode: the Agora wrapper for mode
        // 1, the NERtc controller for mode 2. Any other mode does nothing.
        if (getVideoModel() == MODE_NORMAL) {
            getRtcEngineHelper().switchCamera();
        } else if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().switchCamera2();
        }
    }

    /**
     * 获取呼叫数据
     * @return
     */
    public ObdarioAVCData getCallData() {
        return callData;
    }

    /**
     * 获取美颜插件
     * @return
     */
    public FURenderer getFURenderer(){
        // getRtcEngineHelper creates the Agora wrapper if none exists, so this can be called
        // before any call has started.
        return getRtcEngineHelper().getFaceUnityRenderer();
    }

    /**
     * 获取房间号
     * @return
     */
    public String getRoomId() {
        // Returns an empty string when no call data exists.
        if(callData == null){
            return "";
        }
        return callData.getRoomId();
    }

    /**
     * 获取本地uid
     * @return
     */
    public int getLocalUid() {
        return obdarioModuleService.getLocalUid();
    }

    /**
     * 获取视频模式
     * @return
     */
    public int getVideoModel() {
        // Reads the preference on every call (default 1), so a mode saved from a peer's signal in
        // handleSipMessage applies at the next check.
        videoModel = PreferenceStore.getInstance().getIntValue("im_KEY_VIDEO_CAHA_MODEL", 1);
        return videoModel;
    }

    /**
     * 获取voip模式
     * @return
     */
    public int getVoipModel() {
        voipModel = PreferenceStore.getInstance().getIntValue("im_KEY_VOIP_CHAT_MODEL", 1);
        return voipModel;
    }

    /**
     * 获取视频控制器
     * @return
     */
    public RtcVideoController getVideoCallHelper() {
        // Lazily creates the NERtc video controller. releaseNertcEx nulls it, so the next call
        // gets a fresh one.
        if (videoCallHelper == null) {
            videoCallHelper = new RtcVideoController();
        }
        return videoCallHelper;
    }

    /**
     * 是否处于通话中
     * @return true 处于通话中 false 未处于通话中
     */
    public boolean isInCall(){
        if(callData == null){
            return false;
        }
        // A call counts as active while callData has a non-blank room id. startCall, hangUpCall's
        // release step and the fromSelf busy probe in handleSipMessage all rely on this.
        return !StringUtils2.isBlank(callData.getRoomId());
    }

    @Deprecated
    public boolean isVideoCallActive() {
        // True when the audio mode is 1 or 2 or the video mode is 1.
        boolean flag = getAudioModel() == MODE_NORMAL || getAudioModel() == MODE_ADVANCED || getVideoModel() == MODE_NORMAL;
        if (flag && IMManager.getInstance().checkYxFallback()) {
            return true;
        }
        return flag;
    }

    /**
     * 录音是否被静音
     * @return true 静音 false 不是静音
     */
    public boolean isRecordMuted() {
        return recordMuted;
    }

    /**
     * 停止音视频引擎
     */
    public void stopRtcEngine(){
        // Does nothing if no Agora wrapper exists, so none is created just to stop it. Beauty
        // processing is released before capture stops and the local view is removed.
        if(rtcEngineHelper == null){
            return;
        }
        getRtcEngineHelper().releaseFaceUnity();
        getRtcEngineHelper().stopCapture();
        getRtcEngineHelper().removeLocalView();
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        // Mode 1 enables Agora local video; mode 2 passes true to the NERtc controller's
        // muteLocalMedia. disableLocalVideo passes false on the same paths.
        if (getVideoModel() == MODE_NORMAL) {
            getRtcEngineHelper().setLocalVideoEnabled(true);
        } else if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().muteLocalMedia(true);
        }
    }

    /**
     * 销毁声网引擎
     */
    public void stopRecording(){
        if(rtcEngineHelper == null){
            return;
        }
        getRtcEngineHelper().destroy();
    }


    /**
     * 停止混音
     */
    public void stopAudioMixing2() {
        NERtcEx.getInstance().stopAudioMixing();
    }

    /**
     * 停止公共服务
     */
    public void stopModuleService(){
        obdarioModuleService.stopSound();
    }

    private AVChatManager() {
    }

    /**
     * 初始化云信SDK
     */
    private void initNertc(Context context) {
        // Sets default NERtcParameters before init, then initializes with nertcCallback as the
        // event sink and enables the microphone. engineInited is the guard checked by
        // joinRtcChannel, applyBeautyLevel and startVoipCall before they call this.
        NERtcParameters parameters = new NERtcParameters();
        NERtc.getInstance().setParameters(parameters);

        try {
            NERtc.getInstance().init(context, "YOUR_NERTC_APP_KEY", nertcCallback, null);
            NERtc.getInstance().enableLocalAudio(true);
        } catch (Exception ignored) {
        }
        engineInited = true;
    }

    /**
     * 初始化 PSTN
     * @param context
     */
    private void initPstn(Context context) {

        if (pstnInited) {
            return;
        }
        // PSTN callbacks drive the VoIP call. Ring reports 7 and accept reports 9, and any
        // disconnect, hangup or failed start ends the call through hangUpCall. hangUpCall then
        // routes the release to hangUpDirectCall via isVoipCall.
        NERtcPstnImpl.getInstance().init(context, new NERtcLinkEngineCallback() {
            @Override
            public void onDirectCallAccept(int i, int i1) {

            }

            @Override
            public void onDirectCallAccept(int code) {
                // The far end answered. This mirrors the state-9 branch of handleSipMessage:
                // report 9, remove the unanswered timeout, and start the talk-time check when
                // isNonVideoOrBusy allows.
                logDebug("directCallStartCall", "onDirectCallAccept code : " + code);
                if (callData != null) {
                    callData.setCode(9);
                    reportState(9);
                    PhoneEventRegistry.getInstance().register(timeoutObserver, false, false);
                    if(isNonVideoOrBusy()) {
                        registerTalkTimeObserver();
                    }
                }
            }

            @Override
            public void onDirectCallDisconnectWithError(int code, String errMsg) {
                Logger2.debug(LOG_TAG,"directCallStartCall : onDirectCallDisconnectWithError code : " + code + " errMsg : " + errMsg);
                hangUpCall(null, false, false);
            }

            @Override
            public void onDirectCallHangupWithReason(int reason, int code, String errMsg, boolean isCallEstablished) {
                logDebug("directCallStartCall", "onDirectCallHangupWithReason reason : " + reason + " code : " + code + " errMsg : "
                        + errMsg + " isCallEstablished : " + isCallEstablished);
                hangUpCall(null, false, false);
            }

            @Override
            public void onDirectCallRing(int code) {
                logDebug("directCallStartCall", "onDirectCallRing code : " + code);
                // A ring or start event after callData is gone means the call already ended
                // locally, so the PSTN leg and channel are torn down directly.
                if (callData == null) {
                    hangUpDirectCall();
                    return;
                }
                reportState(7);
            }

            @Override
            public void onDirectStartCall(int code, String errMsg) {
                logDebug("directCallStartCall", "onDirectStartCall code : " + code + "  errMsg :" + errMsg);
                if (callData == null) {
                    hangUpDirectCall();
                    return;
                }
                // A non-zero start code means the direct call could not be placed.
                if (code != 0) {
                    hangUpCall(null, false, false);
                }
            }
        });
        pstnInited = true;
    }

    /**
     * All UI-facing state changes go through the module service. Values include the signal states,
     * 8 on timeout, 101 after a non-caller join and failure codes from the pre-call answer.
     */
    private void reportState(int state) {
        obdarioModuleService.notifyCallState(state);
    }

    /**
     * 注册信令观察者
     */
    private void setupSignalObserver(boolean register) {
        // false returns without touching IMManager. true registers an observer that routes each
        // incoming message to onCallDataReceived with fromSelf false, which skips the first busy
        // probe in handleSipMessage.
        if (!register) {
            return;
        }
        IMManager.getInstance().observeAvc(new ObserverMessage<ObdarioAVCData>() {
            @Override
            public void onEvent(ObdarioAVCData data) {
                onCallDataReceived(false, data);
            }
        });
    }

    /**
     * Only stores the flag returned by isRecordMuted; setMicMuted is what mutes an engine.
     */
    public void setRecordMuted(boolean recordMuted) {
        this.recordMuted = recordMuted;
    }

    /**
     * 设置是否静音
     * @param muted true 静音 false 不是静音
     */
    public void setMicMuted(boolean muted) {
        // Audio mode 2 mutes the NERtc recording device, and mode 1 mutes the Agora local audio
        // stream. Any other stored mode does nothing.
        if (getAudioModel() == MODE_ADVANCED) {
            NERtcEx.getInstance().setRecordDeviceMute(muted);
        } else if (getAudioModel() == MODE_NORMAL) {
            getRtcEngineHelper().muteLocalAudio(muted);
        }
    }

    public void setSpeakerphone(boolean speaker) {
        // NERtc owns audio routing in audio mode 2 and for VoIP calls. The early return only skips
        // a repeated switch to the speaker; turning the speaker off is always passed through.
        if (getAudioModel() == MODE_ADVANCED || isVoipCall()) {
            if (NERtcEx.getInstance().isSpeakerphoneOn()) {
                if(speaker){
                    // 已经是扬声器，避免重复设置
                    return;
                }
            }
            NERtcEx.getInstance().setSpeakerphoneOn(speaker);
        } else if (getAudioModel() == MODE_NORMAL) {
            getRtcEngineHelper().setSpeakerphone(speaker);
        }
    }

    /**
     * 视频通话中设置扬声器
     * @param muted
     */
    public void setLocalVideoMuted(boolean muted) {
        // Forwards the flag to the speakerphone setting of the engine selected by the video mode.
        if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().setSpeakerphone(muted);
        } else if (getVideoModel() == MODE_NORMAL) {
            getRtcEngineHelper().setSpeakerphone(muted);
        }
    }

    /**
     * 设置voip模式
     * @param state
     */
    public void setVoipModel(int state) {
        // Writes both the cache field and the preference that getVoipModel reads back.
        this.voipModel = state;
        PreferenceStore.getInstance().putInt("im_KEY_VOIP_CHAT_MODEL", state);
    }

    /**
     * 开启声网音量提示
     */
    public void applyBeautyDefault() {
        // Agora only: sets a 200 ms volume report interval and the wrapper's ready flag.
        // rtcEventHandler checks that flag before logging remote speaker volumes.
        if(getVideoModel() == MODE_NORMAL){
            getRtcEngineHelper().setVolumeIndicationInterval(200);
            getRtcEngineHelper().setReady(true);
        }
    }

    /**
     * 获取美颜模式
     * @return
     */
    public int getBeautyModel() {
        beautyModel = PreferenceStore.getInstance().getIntValue("im_KEY_BEAUTY_MODEL", 3);
        return beautyModel;
    }

    /**
     * 获取通话状态超时
     * @return 默认60秒
     */
    public long getCallTimeout() {
        // Value in milliseconds, default 60000. It travels to the callee as expiredTime in every
        // state-1 invite, and onTimeoutChanged stores a new value.
        return PreferenceStore.getInstance().getLongValue("im_KEY_IM_AV_TIME_OUT", 60000L);
    }

    private void initAgora(Context context) {
        // Reuses an existing wrapper but always runs initRtcEngine again. rtcInitialized lets
        // startCall, acceptCall and setBeautyLevel skip this call once it has been made.
        if (rtcEngineHelper == null) {
            rtcEngineHelper = new AgoraAVChatManager(rtcEventHandler);
        }
        rtcEngineHelper.initRtcEngine(context);
        rtcInitialized = true;
    }

    public void setLocalAudioEnabled(boolean enabled) {
        if (getAudioModel() == MODE_NORMAL) {
            // Agora mode only: enabled sets playback volume to 100, disabled sets it to 0, so the
            // remote audio is silenced rather than the microphone.
            getRtcEngineHelper().adjustPlaybackVolume(enabled ? 100 : 0);
        }
    }

    public void disableLocalVideo() {
        if (getVideoModel() == MODE_NORMAL) {
            getRtcEngineHelper().setLocalVideoEnabled(false);
        } else if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().muteLocalMedia(false);
        }
    }

    public void setVideoMuted(boolean muted) {
        if (getVideoModel() == MODE_NORMAL) {
            getRtcEngineHelper().setVideoMuted(muted);
        } else if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().setMirror(muted);
        }
    }

    public AgoraAVChatManager getRtcEngineHelper() {
        // Creating the wrapper does not start its engine. The call paths that need a running
        // engine call initAgora first when rtcInitialized is false.
        if (rtcEngineHelper == null) {
            rtcEngineHelper = new AgoraAVChatManager(rtcEventHandler);
        }
        return rtcEngineHelper;
    }

    /**
     * 获取当前的通话数据
     * @return
     */
    public ObdarioAVCData getCurrentCallData() {
        return callData;
    }

    private boolean isLocalAccount(String account) {
        return UserSession.getInstance().getUserId().equals(account);
    }

    private void sendCallStateEvent(String data, String account) {
        // Every call signal goes out as an IM command named callState to a single account; the
        // body comes from encodeCallState.
        IMManager.getInstance().sendYxCommand(
                "callState",
                data,
                account);
    }


    /**
     * 获取当前音频模式
     * @return
     */
    public int getAudioModel() {
        audioModel = PreferenceStore.getInstance().getIntValue("im_KEY_AUDIO_CAHA_MODEL", 1);
        return audioModel;
    }

    private void logDebug(String tag, String message) {
        // Debug output is dropped entirely unless GlobalConfig.debugEnabled is set.
        if(!GlobalConfig.debugEnabled){
            return;
        }
        Logger2.debug(LOG_TAG,"RensaVio-" + tag + "\n" + message);
    }

    private void showCallTip(final String tip){
        obdarioModuleService.reportError("音视频通话",tip);
    }

    /**
     * 注册通话监听
     * @param register true 注册通话监听 false 取消监听
     */
    public void registerCallListeners(boolean register) {
        // Registers or removes the system phone-call observer and toggles the call-state and
        // signal observers in one step. initialize calls this with true.
        PhoneCallStateObserver.getInstance().register(localPhoneObserver, register);
        setupCallStateObserver(register);
        setupSignalObserver(register);
    }

    public void setVideoModel(int model) {
        this.videoModel = model;
        PreferenceStore.getInstance().putInt("im_KEY_VIDEO_CAHA_MODEL", model);
    }

    /**
     * 设置美颜模式
     * @param beautyModel
     */
    public void setBeautyModel(int beautyModel) {
        this.beautyModel = beautyModel;
        PreferenceStore.getInstance().putIntAsync("im_KEY_BEAUTY_MODEL", beautyModel);
    }

    public void setAudioModel(int model) {
        this.audioModel = model;
        PreferenceStore.getInstance().putInt("im_KEY_AUDIO_CAHA_MODEL", model);
    }

    /**
     * 安排一次错过通话清理任务
     */
    public void scheduleMissedCallCleanup() {
        // Schedules a hangup 3 s later for a callee whose invite (code 1) is still unanswered, but
        // only while isFixMissCall is true. The caller side, calls already past code 1, and a call
        // already recorded by pauseCallTimeout are skipped.
        if (!isFixMissCall()) {
            return;
        }
        
        if (callData == null) {
            // 已经通话完毕
            return;
        }

        if (callData.getCode() != 1) {
            return;
        }

        if (isLocalAccount(callData.getFromId())) {
            return;
        }

        // lastCallData is set by pauseCallTimeout and cleared by hangUpCall. Matching it means
        // cleanup for this invite was cancelled, so it is not scheduled again.
        if (callData == lastCallData) {
            return;
        }

        // new Handler() binds to the Looper of the calling thread, so the first call must come
        // from a thread that has one, such as the main thread.
        if (handler == null) {
            handler = new Handler();
        }

        // The delayed task compares object identity with this snapshot. A newer call, or
        // hangUpCall nulling callData, turns it into a no-op.
        final ObdarioAVCData snapshot = callData;
        handler.postDelayed(() -> {
            if (callData == null || callData != snapshot) {
                return ;
            }
            hangUpCall(null, false, false);
            BuglyHelper.reportHint("漏接场景", "后台切前台3s后，清理当前资源");
        }, 3000L);
    }

    private Handler handler;
    private ObdarioAVCData lastCallData;
    /**
     * Set through setFreeConfig and added as free_config to state-1 invites when non-empty. It is
     * reset to an empty string whenever a call ends or fails.
     */
    private String freeConfig;

    public void initialize(Context context) {
        // Only the engine matching the stored audio mode starts here; the other is created lazily
        // when a call needs it. Listeners are registered in every mode.
        if (getAudioModel() == MODE_ADVANCED) {
            initNertc(context);
        } else if (getAudioModel() == MODE_NORMAL) {
            initAgora(context);
        }
        registerCallListeners(true);
    }

    /**
     * 设置声网通话的全局开关
     * @param enabled
     */
    public void setRtcCodecEnabled(boolean enabled) {
        // Sets a static field on AgoraAVChatManager, shared by every wrapper instance.
        AgoraAVChatManager.rtcCodecEnabled = enabled;
    }


    public void setLocalView(RelativeLayout view) {
        if (getVideoModel() == MODE_NORMAL) {
            getRtcEngineHelper().setRemoteContainer(view);
        } else if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().setRemoteContainer(view);
        }
    }

    /**
     * 是否修复丢漏
     * @return false 代表未开启
     */
    public boolean isFixMissCall() {
        // A missing preference counts as enabled because the default is "1"; only an explicit
        // other value turns this off. isFixErrorCall follows the same rule.
        return "1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_FIX_MISS_CALL", "1"));
    }

    /**
     * 处理预呼叫结果或对方发来的信令
     * @param fromSelf 为true时收到呼叫前先检查是否正忙
     * @param data 返回通话实体数据
     */
    public void onCallDataReceived(boolean fromSelf, ObdarioAVCData data) {
        // Two kinds of input share this entry: an AVChatExtData answer to this device's state-0
        // request, or a SIP message carrying a callState signal. For the answer, state 0 completes
        // the stored callback with success, and any other state fails it with that state as the
        // code.
        if (data.getAvChatExtData() != null) {
            // No pending callback means the answer is stale, for example after hangUpCall dropped
            // it; only callPreparing is reset.
            if (avChatExtCallback == null) {
                callPreparing = false;
                return;
            }
            if (data.getAvChatExtData().getState() == 0) {
                avChatExtCallback.onSuccess(data.getAvChatExtData());
            } else {
                avChatExtCallback.onFailed(data.getAvChatExtData().getState(), "error");
            }
        } else if (data.getObdaRioSipMessage() != null) {
            Logger2.info(LOG_TAG,"收到对方的信令来更新通话状态");
            ObdaRioSipMessage message = data.getObdaRioSipMessage();
            handleSipMessage(fromSelf, message);
        }
    }

    /**
     * 是否修复异常通话
     * @return true 开启 false 未开启
     */
    public boolean isFixErrorCall() {
        return "1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_FIX_ERROR_CALL", "1"));
    }

    public void setFreeConfig(String config) {
        this.freeConfig = config;
    }

    /**
     * Sends a state-0 request with an empty room id, carrying the sender's audio and video modes
     * and the optional game field. It then stores the callback that onCallDataReceived completes.
     */
    private void startCallRequest(CallTypeEnum callType, String toId, CallExt ext, CodedResultCallback<AVChatExtData> callback) {
        sendCallStateEvent(buildCallStateWithExt(callType.getValue(), "", 0, "0", ext), toId);
        avChatExtCallback = callback;
    }

    /**
     * 发起通话
     */
    public void startCall(final CallTypeEnum callType, final long userId, CodedResultCallback<ObdarioAVCData> callback, CallExt ext) {
        // callPreparing blocks a second start while a request is pending, and isInCall blocks a
        // start during an active call. The caller's request goes out only after both checks pass.
        if (callPreparing) {
            logDebug("呼叫","正在准备呼叫中...");
            return;
        }
        if (isInCall()) {
            ToastUtil.show("正在通话中");
            return;
        }

        callPreparing = true;
        startCallRequest(callType, String.valueOf(userId), ext, new CodedResultCallback<AVChatExtData>() {
            @Override
            public void onSuccess(AVChatExtData data) {
                // A null answer aborts quietly: callPreparing is cleared but no state is reported.
                if (data == null) {
                    callPreparing = false;
                    return;
                }

                String token = data.getToken();
                String roomId = data.getRoomId();
                int uid = getLocalUid();

                // The caller builds callData from the server answer. roomToken is its own token
                // and toRoomToken is the callee's, which the state-1 invite later carries as
                // roomToken.
                callData = new ObdarioAVCData();
                callData.setFromId(UserSession.getInstance().getUserId());
                callData.setToId(String.valueOf(userId));
                callData.setRoomId(roomId);
                callData.setRoomToken(token);
                callData.setToRoomToken(data.getToToken());
                callData.setCallTypeEnum(callType);
                callData.setMsgRoomId(data.getMsgRoomId());

                applyTimeout(data.getTimeOut());

                // Code 1 marks an outgoing invite. hangUpCall combines it with the caller check to
                // pick the unanswered-caller branch.
                callData.setCode(1);
                reportState(1);
                callPreparing = false;
                logDebug("音视频通话", "准备进入房间,token:" + token + ",roomId:" + roomId);
                // Non-video types join by audio mode: NERtc for 2, and Agora for 1 with a lazy
                // engine start. An Agora join failure clears the room id and reports 11; a NERtc
                // failure is handled inside joinRtcChannel.
                if (callType != CallTypeEnum.VIDEO && callType != CallTypeEnum.VIDEO_MATCH) {
                    if (getAudioModel() == MODE_ADVANCED) {
                        joinRtcChannel(false, token, roomId, true, callType.getValue());
                    } else if (getAudioModel() == MODE_NORMAL) {
                        if (!rtcInitialized) {
                            initAgora(GlobalConfig.appContext);
                        }
                        if (getRtcEngineHelper().joinChannel2(false, token, roomId, uid) == 0) {
                            logDebug("声网", "进入房间正常");
                        } else {
                            callData.setRoomId("");
                            callData.reset();
                            callPreparing = false;
                            reportState(11);
                        }
                    }
                    return;
                }
                // Video mode 0 joins no engine. A synthetic code-1 event goes straight to
                // callStateObserver, which sends the invite because the local user is the caller.
                // Modes 1 and 2 join the video channel with the caller flag set to true.
                if (getVideoModel() == 0 && callStateObserver != null) {
                    logDebug("视频", "七牛");
                    ObdarioAVCData mData = new ObdarioAVCData();
                    mData.setCallTypeEnum(callType);
                    mData.setCode(1);
                    callStateObserver.onEvent(mData);
                } else if (getVideoModel() == MODE_NORMAL) {
                    logDebug("视频", "声网");
                    joinRoom(true, token, roomId, uid, true);
                } else if (getVideoModel() == MODE_ADVANCED) {
                    joinRtcChannel(true, token, roomId, true, callType.getValue());
                }
            }

            @Override
            public void onFailed(int code, String s) {

                logDebug("准备呼叫","返回code:" + code);

                // The failure code from the pre-call answer is reported as-is; cleanupCall then
                // releases any video engine prepared for the call.
                reportState(code);

                cleanupCall(callType);
            }
        });
    }

    public void cleanupCall(CallTypeEnum callType) {
        // Only video types release an engine here. In Agora mode the wrapper is destroyed and
        // dropped, so the next call creates a new one. callData, if present, is reset in place
        // rather than set to null.
        callPreparing = false;
        if (callType == CallTypeEnum.VIDEO || callType == CallTypeEnum.VIDEO_MATCH) {
            if (getVideoModel() == MODE_NORMAL) {
                stopRtcEngine();
                getRtcEngineHelper().leaveCurrentChannel();
                getRtcEngineHelper().destroy();
                rtcInitialized = false;
                rtcEngineHelper = null;
            } else if (getVideoModel() == MODE_ADVANCED) {
                releaseNertcEx();
            }
        }
        if (callData != null) {
            callData.reset();
            callPreparing = false;
        }
        freeConfig = "";
    }

    /**
     * 接受通话
     */
    public void acceptCall(CallTypeEnum callType, CodedResultCallback callback, boolean toastFlag) {
        // Accepting needs the invite recorded by handleSipMessage. toastFlag only controls whether
        // the missing data is reported through BuglyHelper.
        if (callData == null) {
            if(toastFlag){
                BuglyHelper.reportHint("音视频通话", "接听语音通话，但是data为空");
            }
            return;
        }

        String account = UserSession.getInstance().getUserId();
        String roomId = callData.getRoomId();
        // The callee joins with toRoomToken, the token that the caller's invite carried as
        // roomToken.
        String token = callData.getToRoomToken();
        int uid = getLocalUid();


        Logger2.debug(LOG_TAG,"接听,roomId:" + roomId + ",account:" + account + ",");

        // 接受通话
        CallTypeEnum callTypeEnum = callData.getCallTypeEnum();
        if (callTypeEnum == CallTypeEnum.VIDEO
                || callTypeEnum == CallTypeEnum.VIDEO_MATCH) {
            // Video callee joins pass false as the caller flag. joinRoom then guards against
            // rejoining the same room, and joinRtcChannel reports 101 on success.
            if (getVideoModel() == MODE_NORMAL) {
                joinRoom(true,
                        token,
                        roomId,
                        uid,
                        false);
            } else if (getVideoModel() == MODE_ADVANCED) {
                joinRtcChannel(true,
                        token,
                        roomId,
                        false,
                        callTypeEnum.getValue());
            } else {
                // Any other video mode (such as 0) has no channel to join, so the callee moves
                // straight to state 9 and tells the caller.
                callData.setCode(9);
                reportState(9);
                sendCallStateEvent(
                        buildCallState(callTypeEnum.getValue(),
                                callData.getRoomId(),
                                9, "1"),
                        callData.getFromId());
            }
        } else {
            if(getAudioModel() == MODE_ADVANCED){
                joinRtcChannel(false,
                        token,
                        roomId,
                        false,
                        callTypeEnum.getValue());
            } else if(getAudioModel() == MODE_NORMAL){
                if(!rtcInitialized){
                    initAgora(GlobalConfig.appContext);
                }
                // The Agora join is tried at most twice. If both attempts fail, the UI gets 11 and
                // the caller is sent state 11; otherwise 101 is reported.
                int ret = getRtcEngineHelper().joinChannel2(false,
                        token,
                        roomId,
                        uid);
                if(ret != 0){
                    ret = getRtcEngineHelper().joinChannel2(false,
                            token,
                            roomId,
                            uid);
                }
                if(ret != 0){
                    reportState(11);
                    sendCallStateEvent(buildCallState(callTypeEnum.getValue(), callData.getRoomId(), 11,"1"), callData.getFromId());
                }else{
                    Logger2.debug(LOG_TAG,"语音通话正在建立连接");
                    reportState(101);
                }
            }

        }

    }

    /**
     * Video and video-match values map to 2, and every other string (null included) maps to 1. The
     * result matches the mode argument of isCallModeAvailable.
     */
    public int getCallMode(String callType){
        if (CallTypeEnum.VIDEO.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)) {
            return MODE_ADVANCED;
        }else{
            return MODE_NORMAL;
        }
    }

    private void handleSipMessage(boolean fromSelf, ObdaRioSipMessage message) {
        // Body, sender and target come from the SIP message, and the module service decodes the
        // body before JSON parsing. A missing cmd, data or state field throws JSONException, which
        // ends handling with a stack trace.
        String rawData = message.getBody();
        String fromId = message.getFrom();
        String toId = message.getTo();

        try {
            rawData = obdarioModuleService.decodeSipMessage(rawData);

            JSONObject jsonObject = new JSONObject(rawData);

            String cmd = jsonObject.getString("cmd");

            if (!"callState".equals(cmd)) {
                return;
            }
            jsonObject = jsonObject.getJSONObject("data");

            int state = jsonObject.getInt("state");
            String type = jsonObject.optString("callType");
            String roomId = jsonObject.optString("roomId");

            CallTypeEnum callTypeEnum = CallTypeEnum.getCallTypeEnum(type);

            // Busy probe for signals handled with fromSelf true while no call is active. A busy
            // reply goes out only if the module service reports xINVITE and the unread type (1 or
            // 2) fails isCallModeAvailable. For example, unread 1 with audio mode 1 is available,
            // so no reply is sent.
            if (fromSelf && !isInCall()) {

                boolean xINVITE = this.obdarioModuleService.isInCall();
                int unread = obdarioModuleService.getActiveCallType();

                boolean isAudioCallBusy = 1 == unread && !isCallModeAvailable(unread);

                boolean isVideoCallBusy = 2 == unread && !isCallModeAvailable(unread);

                boolean isBusy = isAudioCallBusy || isVideoCallBusy;

                if (xINVITE && isBusy) {
                    sendCallStateEvent(buildCallState(type, roomId,
                            5,
                            "1"),
                            fromId);
                    return;
                }
            }

            // Every non-zero state is handled inside this branch and then returns. Only state 0,
            // the pre-call request, reaches the mode adoption below.
            if(state != 0){
                // While this device is preparing its own call, every non-zero signal gets a busy
                // reply (state 5, callee "1") sent back to fromId.
                if(callPreparing){
                    Logger2.info(LOG_TAG,"被叫收到主叫的呼叫，但是被叫正在准备语音通话中，返回正忙");
                    sendCallStateEvent(buildCallState(callTypeEnum.getValue(), roomId,
                            5,
                            "1"),
                            fromId);
                    return;
                }
                // Signals for a room other than the active one are dropped. Only a new invite
                // (state 1) gets a busy reply, so another caller's signals cannot change the
                // current call.
                if (callData != null && StringUtils2.isNotEmpty(callData.getRoomId()) && !callData.getRoomId().equals(roomId)) {
                    Logger2.info(LOG_TAG,"拦截第三方呼入的各种信令");

                    if (1 == state) {
                        Logger2.info(LOG_TAG,"被叫收到主叫的呼叫，但是被叫正在语音通话中，返回正忙");
                        sendCallStateEvent(buildCallState(callTypeEnum.getValue(), roomId,
                                5,
                                "1"),
                                fromId);
                    }
                    return;
                }

                if (1 == state) {
                    // A non-idle state from the phone-call observer is cross-checked against
                    // TelephonyManager while isFixMissCall is true. If the system reports idle,
                    // the observer's state is reported as wrong and the invite proceeds.
                    if(PhoneCallStateObserver.getInstance().getCallState() != PhoneCallStateObserver.PhoneCallStateEnum.IDLE){
                        boolean isBusyOrLocalPhone = false;
                        TelephonyManager telephonyManager;
                        // 系统通话广播可能误报，再用系统通话状态确认一次
                        if (isFixMissCall()
                                && (telephonyManager = (TelephonyManager) GlobalConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE)) != null
                                && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                            BuglyHelper.reportHint("漏接场景","系统通话广播判断错误");
                        } else {
                            isBusyOrLocalPhone = true;
                        }

                        // Confirmed system call: with callData present, the sender gets busy.
                        // Without callData, busy is sent only while isFixMissCall is true;
                        // otherwise the invite is dropped with no reply.
                        if (isBusyOrLocalPhone) {
                            Logger2.info(LOG_TAG,"被叫收到主叫的呼叫，但是被叫正在系统通话中，返回正忙");
                            if(callData != null){
                                BuglyHelper.reportHint("漏接场景","系统通话中，返回正忙 2");
                                sendCallStateEvent(buildCallState(callTypeEnum.getValue(), roomId,
                                        5,
                                        "1"),
                                        fromId);
                            }else{
                                BuglyHelper.reportHint("漏接场景","系统通话中，返回正忙");
                                if(isFixMissCall()){
                                    sendCallStateEvent(buildCallState(callTypeEnum.getValue(), roomId,
                                            5,
                                            "1"),
                                            fromId);
                                }
                            }
                            return;
                        }
                    }


                    // By this point a non-empty room id can only equal the invite's room, so a
                    // repeated invite for the current call is answered busy.
                    if (callData != null && StringUtils2.isNotEmpty(callData.getRoomId())) {
                        Logger2.info(LOG_TAG,"被叫收到主叫的呼叫，但是被叫正在语音通话中，返回正忙");
                        sendCallStateEvent(buildCallState(callTypeEnum.getValue(), roomId,
                                5,
                                "1"),
                                fromId);
                        return;
                    }
                    // expiredTime falls back to "60000" (ms) when absent, and free_config to an
                    // empty string.
                    String expiredTime = jsonObject.optString("expiredTime", "60000");
                    String config = jsonObject.optString("free_config", "");
                    applyTimeout(Long.parseLong(expiredTime));

                    String roomTooken = jsonObject.optString("roomToken");
                    String msgRoomId = jsonObject.optString("msgRoomId");

                    Logger2.info(LOG_TAG,"被叫收到主叫的呼叫，跳转到呼叫页面");

                    // The callee's callData: fromId is the caller and toId is this device's
                    // account from the message. The caller's roomToken is kept as toRoomToken for
                    // acceptCall, and code 1 routes hangUpCall to the callee-unanswered branch.
                    callData = new ObdarioAVCData();
                    callData.setFromId(fromId);
                    callData.setToId(toId);
                    callData.setRoomId(roomId);
                    callData.setToRoomToken(roomTooken);
                    callData.setCode(1);
                    callData.setCallTypeEnum(callTypeEnum);


                    AVChatExtData ext = new AVChatExtData();
                    ext.setMsgRoomId(msgRoomId);

                    callData.setAvChatExtData(ext);
                    callData.setMsgRoomId(msgRoomId);
                    callData.setFree_config(config);

                    // Hands the invite to the app. As the log below notes, this may hang up before
                    // returning and null callData, hence the check that follows.
                    obdarioModuleService.receiverCalled(fromId, roomId, callTypeEnum.getValue());


                    Logger2.info(LOG_TAG,"被叫收到主叫的呼叫，跳转到呼叫页面之后，发信令通知对方响铃状态");

                    if(callData == null) {
                        Logger2.info(LOG_TAG,"说明:iObdarioModuleSeivice.receiverCalled()回调已经挂断电话，avChatData已经置空");
                        return;
                    }
                    // Ringing (7) goes back to the caller, whose handler reports 7 and, for video
                    // calls, starts the unanswered timeout.
                    sendCallStateEvent(
                            buildCallState(callTypeEnum.getValue(), callData.getRoomId(),
                                    7,
                                    "1"), callData.getFromId());

                    reportState(7);
                } else if (9 == state) {
                    Logger2.info(LOG_TAG,"主叫收到被叫进入聊天页面，开始计时");
                    if (callData != null) {
                        callData.setCode(9);
                    }
                    reportState(9);
                    PhoneEventRegistry.getInstance().register(timeoutObserver, false, false);

                    if(callData != null && isNonVideoOrBusy()) {
                        registerTalkTimeObserver();
                    }

                } else if (6 == state) {
                    Logger2.info(LOG_TAG,"被叫方拒绝接听电话");
                    if(callData != null){
                        callData.setCode(6);
                    }
                    // With autoHangup true and code 6, hangUpCall reports 6 and sends nothing
                    // back.
                    hangUpCall(null, true, false);
                } else if (10 == state) {
                    Logger2.info(LOG_TAG,"主叫方主动挂断电话");
                    if (callData != null) {
                        callData.setCode(10);
                    }
                    // Code 10 sends hangUpCall into its ongoing-call branch, where autoHangup true
                    // suppresses a state-10 reply to the side that just hung up.
                    hangUpCall(null, true, false);
                } else if (5 == state) {
                    Logger2.info(LOG_TAG,"对方正忙");
                    reportState(state);
                    if(callData != null){
                        // Busy is reported as 5, then the code is set to 6 so hangUpCall only
                        // reports 6 and sends no signal.
                        callData.setCode(6);
                    }
                    hangUpCall(null, false, false);
                } else if (7 == state) {

                    Logger2.info(LOG_TAG,"开始响铃状态");
                    if(callData != null){
                        callData.setCode(7);
                        reportState(state);
                    }
                    if(callData != null && (CallTypeEnum.VIDEO_MATCH == callData.getCallTypeEnum() || CallTypeEnum.VIDEO == callData.getCallTypeEnum())){

                        // Only video calls start the unanswered-call timeout when ringing begins.
                        PhoneEventRegistry.getInstance().register(timeoutObserver, true, false);
                    }
                } else if (11 == state) {
                    Logger2.info(LOG_TAG,"AUDIO_ERROR");
                    if(callData != null){
                        callData.setCode(11);
                    }
                    reportState(state);

                    // Code 11 reaches hangUpCall's ongoing-call branch with autoHangup false, so a
                    // state-10 signal goes back to the other party unless the call is VoIP.
                    hangUpCall(null, false, false);
                }
                return;
            }
            // State 0 is the pre-call request. The receiver adopts the sender's audio mode for
            // audio and game types and the sender's video mode for video types, so both ends pick
            // the same engine. A missing value parses from an empty string, throws
            // NumberFormatException and leaves the stored mode unchanged.
            if (CallTypeEnum.AUDIO.getValue().equals(type) || CallTypeEnum.AUDIO_MATCH.getValue().equals(type) ||
                    CallTypeEnum.GAME_CALL.getValue().equals(type) || CallTypeEnum.GAME_CALL_MATCH.getValue().equals(type) ||
                    CallTypeEnum.GAME_CALL_FAMILY.getValue().equals(type) || CallTypeEnum.GAME_CALL_ROOM.getValue().equals(type)) {
                try {
                    String audioConfig  = jsonObject.optString("audioModel");
                    audioModel = Integer.parseInt(audioConfig);
                    setAudioModel(audioModel);
                }catch (Exception ignored){

                }
            }
            if (CallTypeEnum.VIDEO.getValue().equals(type) || CallTypeEnum.VIDEO_MATCH.getValue().equals(type)) {
                try {
                    String videoConfig  = jsonObject.optString("videoModel");
                    videoModel = Integer.parseInt(videoConfig);
                    setVideoModel(videoModel);
                }catch (Exception ignored){

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 挂断通话
     */
    public void hangUpCall(CodedResultCallback callback, boolean autoHangup, boolean everLinked) {
        // Always stops the module's sounds first. With no callData, only an in-flight pre-call is
        // settled; while isFixErrorCall is true the pending callback is dropped, so a late answer
        // is ignored.
        stopModuleService();
        if (callData == null) {
            if (callPreparing) {
                if(!isFixErrorCall()){
                    showCallTip("预呼叫中直接挂断");
                }else {
                    clearCallback();
                    showCallTip("已修复场景：预呼叫中直接挂断");
                }

            }
            callPreparing = false;
            return;
        }

        try {
            // The signal sent depends on the code and on who started the call. A callee declining
            // while ringing (code 1) sends 6, or 10 when everLinked is true as on timeout, and the
            // UI gets 6 in either case.
            if (callData.getCode() == 1 && !isLocalAccount(callData.getFromId())) {
                Logger2.info(LOG_TAG,"被叫收到主叫呼叫 ，但是未接通，被叫直接挂断，并发信令给主叫");
                int missState = everLinked ? 10 : 6;
                sendCallStateEvent(buildCallState(callData.getCallTypeEnum().getValue(), callData.getRoomId(),
                        missState,
                        "1"), callData.getFromId());
                reportState(6);

                callData.setCode(6);
            } else if (callData.getCode() == 1 && isLocalAccount(callData.getFromId())) {
                Logger2.info(LOG_TAG,"被叫收到主叫呼叫 ，但是未接通，主叫直接挂断");
                reportState(10);

                if (!isVoipCall()) {
                    sendCallStateEvent(buildCallState(callData.getCallTypeEnum().getValue(), callData.getRoomId(),
                            10,
                            "0"),
                            callData.getToId());
                }
                callData.setCode(10);
            } else if(callData.getCode() == 6){
                Logger2.info(LOG_TAG,"主叫收到 被叫直接拒绝接听的信令");
                reportState(6);
            } else {
                Logger2.info(LOG_TAG,"挂断正在进行的通话");
                // On the local user's own hangup, the state-10 signal goes to the other account.
                // callee is "0" when the local user is the caller and "1" otherwise, and timeOut
                // follows everLinked.
                if(!autoHangup){
                    Logger2.info(LOG_TAG,"挂断正在进行的通话,自己主动挂");
                    String otherIdOfRoom = callData.getFromId();
                    callData.setCode(10);
                    if (isLocalAccount(callData.getFromId())) {
                        otherIdOfRoom = callData.getToId();
                    }
                    if (!isVoipCall()) {
                        String remote = "1";
                        if (isLocalAccount(callData.getFromId())) {
                            remote = "0";
                        }
                        sendCallStateEvent(buildCallStateFromCache(callData.getCallTypeEnum().getValue(), callData.getRoomId(),
                                10,
                                remote, everLinked),
                                otherIdOfRoom);
                    }
                }else {
                    Logger2.info(LOG_TAG,"挂断正在进行的通话,对方主动挂");
                }
                reportState(10);
            }


            // The unanswered timeout is removed on every path that reaches this point, before the
            // engine is released.
            PhoneEventRegistry.getInstance().register(timeoutObserver, false, false);
            Logger2.info(LOG_TAG,"真正挂断通话");

            // Release is gated by isInCall, so a call with a blank room id skips engine teardown.
            // Audio and game types release by audio mode and drop the talk-time observer, video
            // types release by video mode (mode 0 has no engine), and VoIP goes through
            // hangUpDirectCall.
            if (isInCall() && (callData.getCallTypeEnum() == CallTypeEnum.AUDIO
                    || callData.getCallTypeEnum() == CallTypeEnum.AUDIO_MATCH
                    || callData.getCallTypeEnum() == CallTypeEnum.GAME_CALL
                    || callData.getCallTypeEnum() == CallTypeEnum.GAME_CALL_MATCH
                    || callData.getCallTypeEnum() == CallTypeEnum.GAME_CALL_FAMILY
                    || callData.getCallTypeEnum() == CallTypeEnum.GAME_CALL_ROOM)) {

                if (getAudioModel() == MODE_ADVANCED) {
                    releaseNertcEx();
                } else if (getAudioModel() == MODE_NORMAL) {
                    getRtcEngineHelper().leaveCurrentChannel();
                    getRtcEngineHelper().destroy();
                    rtcEngineHelper = null;
                    rtcInitialized = false;
                }

                unregisterTalkTimeObserver();
            } else if (isInCall() && (callData.getCallTypeEnum() == CallTypeEnum.VIDEO || callData.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH)) {
                if (getVideoModel() != 0) {
                    if (getVideoModel() == MODE_NORMAL) {
                        Logger2.info(LOG_TAG,"主线程:" + ActivityUtils.isMainThread());
                        stopRtcEngine();
                        getRtcEngineHelper().leaveCurrentChannel();
                        getRtcEngineHelper().destroy();
                        rtcEngineHelper = null;
                        rtcInitialized = false;
                    } else if (getVideoModel() == MODE_ADVANCED) {
                        releaseNertcEx();
                    }
                }
            } else if(isInCall() && isVoipCall()){
                logDebug("释放","释放voip");
                hangUpDirectCall();
            }
        }catch (Exception e){
            logDebug("挂断","挂断异常:" + e.getMessage());
        }finally {
            // finally ensures the talk-time check is removed even when the release throws, since
            // the exception above is only logged.
            unregisterTalkTimeObserver();
        }

        logDebug("挂断","重置所有数据");
        // The shared object is reset before the field is nulled. lastCallData and freeConfig are
        // also cleared, so the next call starts from empty state.
        callPreparing = false;
        callData.setFromId("");
        callData.setToId("");
        callData.reset();
        callData = null;
        lastCallData = null;
        freeConfig = "";
    }

    public void onTimeoutChanged(long timeOut) {
        // Persists the value that getCallTimeout reads; no timer is touched here.
        PreferenceStore.getInstance().putLong("im_KEY_IM_AV_TIME_OUT", timeOut);
    }

    /** onTimeoutChanged under the name the call screens use. */
    public void setCallTimeout(long timeOut) {
        onTimeoutChanged(timeOut);
    }

    /** isCallModeAvailable under the name CallManager uses. */
    public boolean isCallModeEnabled(int mode) {
        return isCallModeAvailable(mode);
    }

    /**
     * Mode 1 asks about audio and is available when the audio mode is 1 or 2. Mode 2 asks about
     * video and is available with video mode 1 or 2, or with video mode 0 when IMManager's im type
     * is "1" or "3". Any other input returns false.
     */
    public boolean isCallModeAvailable(int mode) {
        if (mode == MODE_NORMAL) {
            if (getAudioModel() == MODE_NORMAL || getAudioModel() == MODE_ADVANCED) {
                return true;
            }
        } else if (mode == MODE_ADVANCED) {
            if (getVideoModel() == MODE_NORMAL || getVideoModel() == MODE_ADVANCED) {
                return true;
            }
            if (getVideoModel() == 0) {
                String imType = IMManager.getInstance().getImType();
                if ("1".equals(imType) || "3".equals(imType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setSurfaceContainer(FrameLayout frameLayout) {
        if (getVideoModel() == MODE_NORMAL) {

        } else if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().setOverlay(frameLayout);
        }
    }

    public void setSurfaceViewClick(View.OnClickListener clickListener) {
        if (getVideoModel() == MODE_NORMAL) {

        } else if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().setViewClick(clickListener);
        }
    }

    public void setRemoteView(final RelativeLayout view) {
        if (getVideoModel() == MODE_ADVANCED) {
            getVideoCallHelper().setLocalContainer(view);
        } else if (getVideoModel() == MODE_NORMAL) {
            getRtcEngineHelper().setLocalContainer(view);
        }
    }

    /**
     * Agora video join, where join is true for the caller. For the callee, a repeat join into
     * lastRoomId is caught: while isFixErrorCall is true it returns false without joining,
     * otherwise it joins anyway. lastNotifiedRoomId limits the tip to once per room.
     */
    private boolean joinRoom(boolean video, String token, String roomId, int uid, boolean join) {
        if (!join && StringUtils2.isNotEmpty(lastRoomId) && callData != null && lastRoomId.equals(callData.getRoomId())) {
            if(isFixErrorCall()){
                if(!lastRoomId.equals(lastNotifiedRoomId)) {
                    showCallTip("已修复场景：重复加入房间");
                }
                lastNotifiedRoomId = lastRoomId;
                return false;
            }else{
                if(!lastRoomId.equals(lastNotifiedRoomId)){
                    showCallTip("重复加入房间");
                }
                lastNotifiedRoomId = lastRoomId;
            }
        }
        int result = getRtcEngineHelper().joinChannel2(video,
                token,
                roomId,
                uid);
        if(result == 0){
            // Only a successful callee join records the room, so a failed join does not count as a
            // duplicate on retry.
            if(!join){
                if(callData != null){
                    lastRoomId = callData.getRoomId();
                }
            }
            logDebug("声网", "进入房间正常");
            return true;
        }
        // A failed join clears the room id, the call data, callPreparing and freeConfig, then
        // reports 11. Callers reach this point with callData already set.
        logDebug("声网", "进入房间失败,result:" + result);
        callData.setRoomId("");
        callData.reset();
        callPreparing = false;
        freeConfig = "";
        reportState(11);
        return false;
    }

    /**
     * Stored in static fields of AgoraAVChatManager, shared by all wrapper instances.
     * setCloudVideoConfig does the same for RtcVideoController.
     */
    public void setVideoParams(String data,String data2) {
        Logger2.info(LOG_TAG,"视频-after接口下发声网参数=dimensions：" + data + ",frameRate:" + data2);
        AgoraAVChatManager.videoDimensions = data;
        AgoraAVChatManager.videoFrameRate = data2;
    }

    public void setCloudVideoConfig(String dimensions, String frameRate) {
        Logger2.info(LOG_TAG,"视频-after接口下发云信参数=dimensions：" + dimensions + ",frameRate:" + frameRate);
        RtcVideoController.videoQuality = dimensions;
        RtcVideoController.videoSize = frameRate;
    }

    /**
     * Starts the Agora engine if needed, then sets up video with the stored beauty mode before
     * starting the call through the converter.
     */
    public void setBeautyLevel(VideoFrameConverter converter,BeautyLevelData data) {
        if(!rtcInitialized){
            initAgora(GlobalConfig.appContext);
        }
        getRtcEngineHelper().initVideo(GlobalConfig.appContext, data, getBeautyModel());
        getRtcEngineHelper().startCall(converter);
    }

    /**
     * NERtc counterpart: initializes the engine if needed, then starts the preview with the beauty
     * level, the stored beauty mode and the volume-detection flag.
     */
    public void applyBeautyLevel(BeautyLevelData data,boolean volumeDetect) {
        if (!engineInited) {
            initNertc(GlobalConfig.appContext);
        }
        getVideoCallHelper().startPreview(GlobalConfig.appContext, data, getBeautyModel(),volumeDetect);
    }

    /**
     * A blank roomId does nothing. Otherwise the NERtc engine and the PSTN layer are prepared,
     * callData is built as a VOIP call with code 1, and the channel is joined; the PSTN dial
     * starts from nertcCallback.onJoinChannel.
     */
    public void startVoipCall(String toId, String roomId, String roomToken, String voipNumber, String voipTo) {
        if (StringUtils2.isBlank(roomId)) {
            return;
        }

        if (!engineInited) {
            initNertc(GlobalConfig.appContext);
        }

        initPstn(GlobalConfig.appContext);

        callData = new ObdarioAVCData();
        callData.setFromId(UserSession.getInstance().getUserId());
        callData.setToId(toId);
        callData.setRoomId(roomId);
        callData.setToRoomToken(roomToken);
        callData.setCode(1);
        callData.setCallTypeEnum(CallTypeEnum.VOIP);
        callData.setVoipTo(voipTo);

        callData.setVoipNumber(voipNumber);

        NERtcEx.getInstance().leaveChannel();
        logDebug("callYXVoip", "准备呼叫voip");
        // The account id is parsed as a long, so a non-numeric id throws NumberFormatException
        // here.
        int joinRes = NERtcEx.getInstance().joinChannel(roomToken, roomId, Long.parseLong(UserSession.getInstance().getUserId()));

        if (joinRes != 0) {
            logDebug("callYXVoip", "进入房间状态异常 ：" + joinRes);
            hangUpCall(null, false, false);
        }
    }


    /**
     * Removes every pending task on the handler, including a scheduled missed-call hangup. It
     * records the current call so that scheduleMissedCallCleanup skips it.
     */
    public void pauseCallTimeout() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        lastCallData = callData;
    }

    /**
     * Returns whether call data exists. When it is missing, flag chooses which message is reported
     * through BuglyHelper.
     */
    public boolean checkCallState(boolean flag) {
        if(callData == null){
            if (flag) {
                BuglyHelper.reportHint("漏接场景","通话状态未释放");
            } else {
                BuglyHelper.reportHint("漏接场景","静态变量为true，但实际没有通话数据");
            }
            return false;
        }
        return true;
    }

    /**
     * NERtc join for audio (video false) and video. joined is true for the caller and false for
     * the callee; it decides whether 101 is reported on success and how a failure is handled.
     */
    private boolean joinRtcChannel(boolean video, String token, String roomId, boolean joined, String callType) {
        if (!engineInited) {
            initNertc(GlobalConfig.appContext);
        }
        /**
         * 默认直播
         */
        NERtcEx.getInstance().setChannelProfile(1);

        /**
         * 默认主播
         */
        NERtcEx.getInstance().setClientRole(0);

        NERtcEx.getInstance().setAudioProfile(1, 2);

        long uid = getLocalUid();
        int joinRes = NERtc.getInstance().joinChannel(token, roomId, uid);
        // Only audio joins are retried: the engine is released, initialized again and the join
        // repeated once.
        if (joinRes != 0) {
            BuglyHelper.reportHint("云信IM","进入房间状态异常:" + joinRes);
            Logger2.debug(LOG_TAG,"进入房间状态异常");
            if(!video) {
                NERtc.getInstance().release();
                initNertc(GlobalConfig.appContext);
                joinRes = NERtc.getInstance().joinChannel(token, roomId, uid);
            }
        }
        if(joinRes == 0){
            logDebug("云信G2","进入房间正常");
            if(!joined){
                reportState(101);
            }

            return true;
        }else{
            logDebug("云信G2","进入房间第二次依旧状态异常");

            // After a second audio failure, the callee releases the engine, reports 11 and sends
            // state 11 to the caller, while the caller clears its own call data and reports 11. A
            // failed video join changes no state here.
            if(!video){
                if(!joined){
                    NERtc.getInstance().release();
                    engineInited = false;
                    reportState(11);
                    sendCallStateEvent(buildCallState(callType, callData.getRoomId(), 11,"1"), callData.getFromId());
                }else{
                    callData.setRoomId("");
                    callData.reset();
                    callPreparing = false;
                    freeConfig = "";
                    reportState(11);
                }
            }
            return false;
        }
    }

    /**
     * Agora events: each state change becomes an ObdarioAVCData with the current call type and
     * goes to callStateObserver when one is registered. The long uid is narrowed to int.
     */
    AVChatStateObserver rtcEventHandler = new AVChatStateObserver() {
        @Override
        public void notifyState(int state, String roomId, long uid) {
            if (callStateObserver != null) {
                ObdarioAVCData data = new ObdarioAVCData();
                data.setCode(state);
                data.setChannelId(String.valueOf(roomId));
                if (callData != null) {
                    data.setCallTypeEnum(callData.getCallTypeEnum());
                }
                data.setUid((int) uid);
                callStateObserver.onEvent(data);
            }
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // In Agora volume reports, uid 0 is the local user, whose level goes to
            // volumeListener. Remote levels are only logged, and only while the wrapper is ready
            // and the app is in the foreground.
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                if (speaker.uid == 0) {
                    if (volumeListener != null) {
                        volumeListener.onStatus(speaker.volume);
                    }
                } else if(rtcEngineHelper != null && rtcEngineHelper.isReady() && !ActivityLifecycleManager.getInstance().isAppInBackground()){
                    Logger2.log(1,"AGORA","AGORA","onAudioVolume : " + speaker.uid + " : " + speaker.volume);
                }
            }
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error_code) {
            super.onLocalVideoStateChanged(localVideoState, error_code);
            // A non-zero local camera error is reported through BuglyHelper with state and code;
            // the call is not ended.
            if(error_code != 0){
                BuglyHelper.reportHint("音视频通话","本地摄像头异常：" + localVideoState + " " + error_code);
            }
        }
    };

    NERtcEventObserver nertcCallback = new NERtcEventObserver() {
        @Override
        public void notifyState(int state, String roomId, long accId) {
            logDebug("云信G2", "onCallStatus : " + state + " uid : " + accId);
            if (callStateObserver != null) {

                // A repeated state 9 for a room whose callData is already at 9 is dropped, so the
                // connected handling does not run twice.
                if(callData != null && callData.getCode() == 9 && state == 9 &&
                        StringUtils2.nullToEmpty(roomId).equals(callData.getRoomId())){
                    return;
                }
                ObdarioAVCData data = new ObdarioAVCData();
                data.setCode(state);
                data.setChannelId(String.valueOf(roomId));
                if (callData != null) {
                    data.setCallTypeEnum(callData.getCallTypeEnum());
                }
                data.setUid((int) accId);
                callStateObserver.onEvent(data);
            }
        }

        @Override
        public void onApiCallExecuted(String s, int i, String s1) {

        }


        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            logDebug("云信G2", "onJoinChannel result" + result);
            super.onJoinChannel(result, channelId, elapsed, uid);
            // On a successful join, NERtc video calls in mode 2 start local video. VoIP calls
            // start the PSTN direct call to voipNumber using the callee token and the numeric
            // account id.
            if (result == 0) {
                if (callData != null && (callData.getCallTypeEnum() == CallTypeEnum.VIDEO || callData.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH) && AVChatManager.getInstance().getVideoModel() == AVChatManager.MODE_ADVANCED) {
                    getVideoCallHelper().startLocalVideo();
                }

                if (isVoipCall()) {
                    List<String> usersAccIds = new ArrayList<>();
                    usersAccIds.add(callData.getVoipNumber());
                    NERtcDirectCallParam param = new NERtcDirectCallParam(usersAccIds,
                            callData.getToRoomToken(),
                            UserSession.getInstance().getUserId(), "YOUR_NERTC_APP_KEY", "", 0, Long.parseLong(UserSession.getInstance().getUserId()), "");
                    NERtcPstnImpl.getInstance().directCallStartCall(param);
                    logDebug("onJoinChannel", "开始呼叫voip");
                }
            }
        }


        @Override
        public void onError(int code) {
            // 50000 and 50001 are shown as microphone and camera permission failures; other codes
            // are ignored.
            if(code == 50000){
                ToastUtil.show("麦克风打开失败，请检查权限");
            }else  if(code == 50001){
                ToastUtil.show("相机打开失败，请检查权限");
            }
        }

        @Override
        public void onConnectionStateChanged(int i, int i1) {

        }

        @Override
        public void onAudioRecording(int i, String s) {

        }

        @Override
        public void onLastmileQuality(int i) {

        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {

        }

        @Override
        public void onUserSubStreamAudioStart(long l) {

        }

        @Override
        public void onUserSubStreamVideoStart(long l, int i) {

        }

        @Override
        public void onUserSubStreamVideoStop(long l) {

        }

        @Override
        public void onUserSubStreamAudioStop(long l) {

        }

        @Override
        public void onUserSubStreamAudioMute(long l, boolean b) {

        }

        @Override
        public void onUserJoined(long l, NERtcUserJoinExtraInfo neRtcUserJoinExtraInfo) {

        }

        @Override
        public void onUserLeave(long l, int i, NERtcUserLeaveExtraInfo neRtcUserLeaveExtraInfo) {

        }

        @Override
        public void onUserVideoMute(NERtcVideoStreamType neRtcVideoStreamType, long l, boolean b) {

        }

        @Override
        public void onFirstVideoDataReceived(NERtcVideoStreamType neRtcVideoStreamType, long l) {

        }

        @Override
        public void onFirstVideoFrameDecoded(NERtcVideoStreamType neRtcVideoStreamType, long l, int i, int i1) {

        }

        @Override
        public void onFirstVideoFrameRender(long l, NERtcVideoStreamType neRtcVideoStreamType, int i, int i1, long l1) {

        }

        @Override
        public void onMediaRelayStatesChange(int i, String s) {

        }

        @Override
        public void onMediaRelayReceiveEvent(int i, int i1, String s) {

        }

        @Override
        public void onLocalAudioFirstPacketSent(NERtcAudioStreamType neRtcAudioStreamType) {

        }

        @Override
        public void onRecvSEIMsg(long l, String s) {

        }

        @Override
        public void onCameraExposureChanged(Rect rect) {

        }

        @Override
        public void onCameraFocusChanged(Rect rect) {

        }

        @Override
        public void onAudioDeviceStateChange(int i, int i1) {
            // The second argument is the device state (1 opened, 2 closed, 3 to 5 errors) and the
            // first picks microphone (1) or playback. Only the error states are shown to the user.
            if (i1 == 1) {
                if(i == 1){
                    logDebug("onAudioDeviceStateChange", "麦克风打开成功");
                }else{
                    logDebug("onAudioDeviceStateChange", "音频播放设备打开成功");
                }
            } else if(i1 == 2) {
                if(i == 1){
                    logDebug("onAudioDeviceStateChange", "麦克风已关闭");
                }else{
                    logDebug("onAudioDeviceStateChange", "音频播放设备已关闭");
                }
            } else if(i1 == 3 || i1 == 4 || i1 == 5) {
                if(i == 1){
                    ToastUtil.show("麦克风发生异常错误");
                }else if(i == 2){
                    ToastUtil.show("音频播放设备发生异常错误");
                }
            }
        }

        @Override
        public void onAudioDeviceChanged(int newAudioDevice) {
            // Values outside 0 to 3 keep the EARPIECE label; the result is only logged.
            String title = "EARPIECE";
            switch (newAudioDevice){
                case 0:
                    title = "扬声器";
                    break;
                case 1:
                    title = "有线耳机";
                    break;
                case 2:
                    title = "听筒";
                    break;
                case 3:
                    title = "蓝牙耳机";
                    break;
            }
            logDebug("audioDevice", title);
        }

        @Override
        public void onAudioEffectTimestampUpdate(long l, long l1) {

        }

        @Override
        public void onLocalAudioVolumeIndication(int i, boolean b) {

        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(long l, boolean b, NERtcVideoStreamType neRtcVideoStreamType) {

        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean b, NERtcVideoStreamType neRtcVideoStreamType) {

        }

        @Override
        public void onVirtualBackgroundSourceEnabled(boolean b, int i) {

        }

        @Override
        public void onUserDataReceiveMessage(long l, ByteBuffer byteBuffer, long l1) {

        }

        @Override
        public void onUserDataBufferedAmountChanged(long l, long l1) {

        }

        @Override
        public void onUserDataStart(long l) {

        }

        @Override
        public void onUserDataStop(long l) {

        }

        @Override
        public void onUserDataStateChanged(long l) {

        }

        @Override
        public void onRemoteVideoSizeChanged(long l, NERtcVideoStreamType neRtcVideoStreamType, int i, int i1) {

        }

        @Override
        public void onLabFeatureCallback(String s, Object o) {

        }

        @Override
        public void onMediaRightChange(boolean b, boolean b1) {

        }

        @Override
        public void onReconnectingStart() {

        }

        @Override
        public void onClientRoleChange(int i, int i1) {

        }

        @Override
        public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType neRtcVideoStreamType, int width, int i1) {

        }

        @Override
        public void onLocalVideoWatermarkState(NERtcVideoStreamType neRtcVideoStreamType, int i) {

        }

        @Override
        public void onUpdatePermissionKey(String s, int i, int i1) {

        }

        @Override
        public void onPermissionKeyWillExpire() {

        }
    };

    /**
     * A null callback always clears the listener. A non-null one is stored only in audio mode 1,
     * after volume indication is enabled; in other modes it is not stored.
     */
    public void setVolumeListener(StatusCallback callback) {
        if(callback == null){
            volumeListener = null;
            return;
        }

        if (getAudioModel() == MODE_NORMAL) {
            getRtcEngineHelper().enableVolumeIndication();
            volumeListener = callback;
        }
    }

    /**
     * 更改音频路由
     */
    public void updateAudioRoute(String type, int selected, boolean enabled, boolean hasHeadset) {
        // Without a headset, selected 2 turns the speaker on and any other value turns it off;
        // with a headset the speaker is left alone. The last playSoundUri argument is !enabled ||
        // on, so no headset, selected 0 and enabled true gives false.
        boolean on = false;
        if (!hasHeadset) {
            switch (selected) {
                case 2: {
                    //扬声器被选中
                    on = true;
                    setSpeakerphone(true);
                    break;
                }
                default: {
                    setSpeakerphone(false);
                    break;
                }
            }
        } else {
            on = true;
        }
        obdarioModuleService.playSoundUri(type, true, !enabled || on);
    }

    /**
     * Mixes the file into both local playback and the sent stream at volume 100. playOnce gives
     * one loop, otherwise 100. Returns true only when NERtc accepts the request with result 0.
     */
    public boolean playAudioMixing(String source, boolean playOnce) {
        boolean flag = false;

        NERtcCreateAudioMixingOption option = new NERtcCreateAudioMixingOption();
        option.path = source;


        option.playbackEnabled = true;
        option.playbackVolume = 100;
        option.sendEnabled = true;
        option.sendVolume = 100;

        // When playOnce is true, the mix plays once; otherwise it loops 100 times.
        option.loopCount = playOnce ? 1 : 100;

        int res = NERtcEx.getInstance().startAudioMixing(option);
        if (res == 0) {
            flag = true;
            logDebug("混音","混音成功");
        } else {
            flag = false;
            logDebug("混音","混音失败");
        }
        return flag;
    }


    /**
     * Signal without extras. For state 1 it still pulls the token, channel id and msgRoomId from
     * callData.
     */
    private String buildCallState(String callType, String roomId, int state, String callee) {
        return buildCallStateFromCache(callType, roomId, state, callee, false);
    }

    /**
     * State-0 request: it has no token, channel id or msgRoomId, only the optional game value from
     * ext.
     */
    private String buildCallStateWithExt(String callType, String roomId, int state, String callee, CallExt ext) {
        return encodeCallState(callType, "", roomId, state, callee, false, "", "", ext);
    }

    /**
     * Only state 1 reads callData, so callData must be non-null when building an invite. For other
     * states the token, channel id and msgRoomId stay empty.
     */
    private String buildCallStateFromCache(String callType, String roomId, int state, String callee, boolean everLinked) {
        String channelId = "";
        String token = "";
        String msgRoomId = "";
        if (state == 1) {

            token = callData.getToRoomToken();
            channelId = callData.getChannelId();
            msgRoomId = callData.getMsgRoomId();
        }

        return encodeCallState(callType, token, roomId, state, callee, everLinked, channelId, msgRoomId, null);
    }

    /**
     * 生成通话状态信令消息体
     * @param callType
     * @param token
     * @param roomId
     * @param state
     * @param callee
     * @param everLinked
     * @param channelId
     * @param msgRoomId
     * @param callExt
     * @return
     */
    private String encodeCallState(String callType, String token, String roomId, int state, String callee, boolean everLinked, String channelId, String msgRoomId, CallExt callExt) {
        // Builds the JSON object {cmd, MsgID, data}. data always holds callType, state, roomId,
        // callee and both current modes; invites add roomToken, expiredTime, cId, msgRoomId and
        // free_config when set, and state 10 adds timeOut. A JSONException makes it return null.
        String rawData = null;
        // MsgID is the account id followed by the current time in milliseconds, so account 42 at
        // 123 ms gives "42123".
        String msgId = UserSession.getInstance().getUserId() + System.currentTimeMillis();
        try {
            JSONObject raw = new JSONObject();
            raw.put("cmd", "callState");
            raw.put("MsgID", msgId);
            JSONObject data = new JSONObject();
            data.put("callType", callType);
            data.put("state", state);
            data.put("roomId", roomId);
            data.put("callee", callee);
            if(callExt != null && StringUtils2.isNotEmpty(callExt.getGame())){
                data.put("game", callExt.getGame());
            }
            if (state == 1) {
                data.put("roomToken", token);
                data.put("expiredTime", String.valueOf(getCallTimeout()));
                data.put("cId", channelId);
                data.put("msgRoomId", msgRoomId);
                if(StringUtils2.isNotEmpty(freeConfig)){
                    data.put("free_config", freeConfig);
                }
            }
            if(state == 10){
                data.put("timeOut", everLinked ? "1" : "0");
            }
            data.put("audioModel", String.valueOf(getAudioModel()));
            data.put("videoModel", String.valueOf(getVideoModel()));
            raw.put("data", data);
            rawData = raw.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logDebug("生成消息体: ",rawData);
        return rawData;
    }

    /**
     * 超时时间下发后不做处理
     */
    private void applyTimeout(long timeOut) {
    }

}
