/*
 * Routes voice and video calls, both outgoing and incoming, by building Intents for the chat,
 * audio, video or upload screens and launching them from the Application context. Outgoing calls
 * go straight to a screen. An incoming call is first deduplicated by call id, then classified as a
 * match call or a normal call, and then shown in one of three ways: a floating window, a direct
 * activity launch, or a notification. The choice depends on the pull-up switch, the Android
 * version and whether the app is in the background. Call state is also published as broadcasts,
 * and the current state is mirrored into IICallService static fields.
 */
package com.obdario.call;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.rensavio.android.data.db.cache.MessageIdDao;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.message.CallFloatingHelper;
import com.obdario.chat.message.FloatingWindowManager;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.dao.MessageCountDao;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.net.util.NetworkUtil;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.AppStartPager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

/**
 * 通话管理器，管理音频/视频通话的发起与接收
 */
public class CallManager {
    
    /** 通话业务日志标签 */
    public static final String LOG_TAG = "CallBiz";
    
    /** 网络通话状态的Extra键 */
    public static final String EXTRA_CALLING_NET_STATE = "calling_net_state";

    /** 通话状态的Extra键 */
    public static final String EXTRA_CALLING_STATE = "calling_state";
    
    /** 被呼叫用户ID */
    public static final String EXTRA_CALLED_USER_ID = "called_userid";
    
    /** 被呼叫用户信息 */
    public static final String KEY_USER_INFO = "userinfo";

    /** 被呼叫通话ID */
    public static final String EXTRA_CALLED_CALL_ID = "called_callid";
    /** 通话类型 */
    public static final String EXTRA_CALL_TYPE = "callType";

    /**
     * 打开聊天界面并发起呼叫
     * @param userInfo 被呼叫用户信息
     */
    public static void startCallOutChat(UserInfo userInfo) {
        // Opens the chat screen in call-out mode with "fromOut" set. FLAG_ACTIVITY_NEW_TASK is
        // required because the start comes from the Application context rather than from an
        // Activity.
        Application application = ApplicationBase.application;
        application.startActivity(
                new Intent(application, NewChatActivity.class).putExtra("userid", userInfo.getUserid())
                        .putExtra("callout", true).putExtra("fromOut", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Works like startCallOutChat, but it sets "video" instead of "fromOut", so the chat screen
     * receives a video call-out request.
     */
    public static void startVideoCallOut(UserInfo userInfo){
        Application application = ApplicationBase.application;
        application.startActivity(
                new Intent(application, NewChatActivity.class).putExtra("userid", userInfo.getUserid())
                        .putExtra("callout", true).putExtra("video", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 判断是否需要通过通知拉起界面
     * @return true 需要通知，false 不需要通知
     */
    private static boolean needNotification2(){
        //1.Android 10.0及以上；2.App处于后台。
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && IICallService.foregroundState ==0) {
            // SDK_INT above P means API 29 or later, where a background app may not open
            // activities itself. For example, API 29 with foregroundState 0 gives true, while API
            // 28 gives false whatever the foreground state.
            AppLogs.log(LOG_TAG, "needNotification() Q并且应用在后台， 需要触发通知拉起界面");
            return true;
        }else {
            AppLogs.log(LOG_TAG, "needNotification() 条件不满足,当前版本是:" + Build.VERSION.SDK_INT + "，在后台：" + IICallService.foregroundState + "，所以不需要触发通知拉起界面");
        }
        return false;
    }

    /**
     * 发送通话超时广播
     */
    public static void sendCallStateBroadcast() {
        // The callingTimeOut action carries no extras; receivers react to the action alone.
        Intent intent = new Intent(BroadcastActions.callingTimeOut);
        ApplicationBase.application.sendBroadcast(intent);
    }

    public static void startAudioMatchCall(UserInfo userInfo, boolean fromMatch){
        // The bean always gets callOut true and fromMatch true, and it is passed as a
        // Serializable/Parcelable extra under "intentBean". The incoming paths instead pass it as
        // a JSON string.
        Intent intent = new Intent(ApplicationBase.application, AudioChatActivity.class);
        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
        intentBean.setUserid(userInfo.getUserid());
        intentBean.setAvatar(userInfo.getAvatar());
        intentBean.setNickname(userInfo.getNickname());
        intentBean.setVoip_switch(userInfo.getVoip_switch());
        intentBean.setCallOut(true);
        intentBean.setFromMatch(true);
        intent.putExtra("intentBean", intentBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Mode 1 selects the AVChatManager path, and otherwise the DorrerelInterface match path is
        // used. The call is started before the screen is shown.
        if (AVChatManager.getInstance().isCallModeEnabled(1)){
            // Mode 1 sends the call through AVChatManager. The userid must parse as a long,
            // otherwise Long.parseLong throws before the screen is started.
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO_MATCH,
                            Long.parseLong(userInfo.getUserid()),
                            null,
                            null);
        }else {
            // Any other mode starts the match through DorrerelInterface with an empty second
            // argument and false.
            DorrerelInterface.startMatch(userInfo.getUserid(),"",false);
        }

        // The screen opens only after the call or match request has been issued.
        ApplicationBase.application.startActivity(intent);
    }

    /**
     * 表示是否开启自动接听模式
     * @return true 为开启自动接听模式
     */
    public static boolean isAutoChatMode(){
        // Returns true only when the stored "chat_mode" is exactly "auto". A missing value, which
        // defaults to "", an empty value or any other string gives false.
        String chat_mode = PrefsStore.getString("chat_mode", "");
        return !(StringUtils2.isEmptyValue(chat_mode) || !chat_mode.equals("auto"));
    }

    /**
     * 去重处理
     * @param callId 通话ID
     * @return true 表示重复通话，false 表示首次出现（并记录该ID）
     */
    private static boolean isDuplicateCall(String callId) {
        // 检查必要参数是否为空
        if (TextUtil.isBlank(callId)) {
            // A blank id is never saved and never counts as a duplicate, so every blank-id call
            // goes through.
            return false;
        }

        // The first sighting of an id is saved and returns false, so the next delivery of the same
        // id returns true. For example, "abc" gives false the first time and true after that.
        if (MessageIdDao.getInstance().hasMessageId(callId)) {
            return true;
        }
        MessageIdDao.getInstance().saveMessageId(callId);
        return false;
    }

    /**
     * 网络通话状态变化
     * @param value 通话状态
     */
    public static void sendCallingNetState(int value) {
        // The literal key "calling_net_state" has the same value as EXTRA_CALLING_NET_STATE, so
        // receivers can read it with either.
        Intent intent = new Intent(BroadcastActions.callingStateNet);
        intent.putExtra("calling_net_state", value);
        ApplicationBase.application.sendBroadcast(intent);
    }

    /**
     * 处理传入的通话请求
     * 处理通话请求的核心逻辑，包括记录通话ID、界面启动等
     *
     * @param calledUserId 被呼叫用户ID
     * @param callId 通话ID
     * @param callType 通话类型（语音/视频）
     */
    public static void handleIncomingCall(String calledUserId, String callId, String callType) {
        AppLogs.log("Alex", "callType==" + callType);
        // 记录通话ID用于去重
        if ("0".equals(PreferenceStore.getInstance().getStringValue("common_KEY_CHECK_NEW_MESSAGE_ID", "1"))) {
            // A stored value of "0" switches deduplication to the per-user MessageCountDao check.
            // The default of "1", or any other value, uses MessageIdDao, which also records the
            // id.
            if (isCallHandled(callId)) {
                return;
            }
        } else {
            if (isDuplicateCall(callId)) {
                return;
            }
        }
        
        // Only a non-empty callType equal to the AUDIO_MATCH or VIDEO_MATCH value counts as a
        // match call; a null or empty type is treated as a normal call.
        boolean isMatchCall = false;
        if (!StringUtils2.isEmptyValue(callType) && (CallTypeEnum.AUDIO_MATCH.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)))
            isMatchCall = true;

        // 将应用置于前台显示
        if (!needNotification2()) {
            // Unless the API 29+ background case applies, the launcher activity is started with
            // RESET_TASK_IF_NEEDED. This brings the app's task to the front before the call screen
            // is launched on top of it.
            ComponentName componentName = new ComponentName(ApplicationBase.application.getPackageName(), AppStartPager.class.getName());
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(componentName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ApplicationBase.application.startActivity(intent);
        }
        
        // 处理普通通话（非匹配通话）
        if (!isMatchCall) {
            // Only the exact string "video" takes the video branch. Every other non-match type,
            // including null, is handled as audio.
            if ("video".equals(callType)) {
                // 处理视频通话
                String className = "obdario:tag_" + ChatCallVideoManager.getVideoActivityClass().getName();
                // The tag combines the video activity's class name with a fixed prefix. Whether
                // the screen ends up on decides between the video screen and the chat screen.
                boolean screenOn = DeviceInfoUtils.wakeScreenAndUnlock(className);
                AppLogs.log(LOG_TAG, "screenOn:" + screenOn);

                // While authentication is in progress, the call is sent to UpLoadingActivity with
                // index 2 instead of the video screen.
                if (!AuthStateManager.getInstance().isAuthenticating()) {
                    if (screenOn) {
                        // 屏幕点亮，直接启动视频通话界面
                        Intent intent = new Intent(ApplicationBase.application, ChatCallVideoManager.getVideoActivityClass());
                        // role 1 together with call_out false marks this side as the callee.
                        intent.putExtra(EXTRA_CALLED_USER_ID, calledUserId);
                        intent.putExtra("call_out", false);
                        intent.putExtra("role", 1);
                        intent.putExtra("KEY_CALL_ID",callId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        routeIncomingCall(intent, calledUserId, callType);
                    } else {
                        // 屏幕未点亮，启动聊天界面
                        Intent intent = new Intent(ApplicationBase.application, NewChatActivity.class);
                        // When the screen could not be turned on, the chat screen opens with
                        // screenOn false and the call id, so the call can be handled from there.
                        intent.putExtra("userid", calledUserId);
                        intent.putExtra("screenOn", screenOn);
                        intent.putExtra("KEY_CALL_ID",callId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        routeIncomingCall(intent, calledUserId, callType);
                    }
                } else {
                    // 启动上传界面
                    Intent intent = new Intent(ApplicationBase.application, UpLoadingActivity.class);
                    // The upload screen receives the caller and call id so it can pick up the call
                    // after authentication.
                    intent.putExtra("index", 2);
                    intent.putExtra("call_out", false);
                    intent.putExtra("called_userid", calledUserId);
                    intent.putExtra("KEY_CALL_ID",callId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    routeIncomingCall(intent, calledUserId, callType);
                }
            } else {
                // 处理音频通话
                Intent intent = new Intent(ApplicationBase.application, AudioChatActivity.class);
                // The incoming audio bean carries only the user id, the call id and callOut false.
                // It is serialized to JSON under "intentBeanJson".
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                intentBean.setUserid(calledUserId);
                intentBean.setCallId(callId);
                intentBean.setCallOut(false);
                intent.putExtra("intentBeanJson", new GsonParser().toJson(intentBean));
                routeIncomingCall(intent, calledUserId, callType);
            }
        } else {
            // 处理匹配通话的逻辑
            if (BoySearchingActivity.isSearching) {
                // 男性用户匹配音频通话
                Intent intent = new Intent(ApplicationBase.application, AudioChatActivity.class);
                // Match calls skip routeIncomingCall and are shown only while a searching screen
                // flag is set. If neither flag is set, nothing beyond the foreground launch
                // happens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                intentBean.setUserid(calledUserId);
                intentBean.setCallId(callId);
                intentBean.setCallOut(false);
                // isMatchCall is always true in this branch, so the audio screen opens in match
                // mode.
                intentBean.setFromMatch(isMatchCall);
                intent.putExtra("intentBeanJson", new GsonParser().toJson(intentBean));

                // On API 29+ in the background, a notification carries the Intent. Otherwise the
                // screen starts directly.
                if (needNotification2()) {
                    // 需要时通过通知拉起界面
                    NotificationUtil.showCallNotification(ApplicationBase.application, intent, "陌生", "收到一个语音呼叫，请打开陌生接听", "chat_0x8");
                } else {
                    if (isAutoChatMode())
                        DorrerelInterface.answerCall(200,1);
                    ApplicationBase.application.startActivity(intent);
                }
            } else if (BoyVideoTalkSearchingActivity.isSearching) {
                // 男性用户匹配视频通话
                if (!ChatCallVideoManager.isInVideoCall()) {
                    // A video match that arrives during an ongoing video call is ignored.
                    if (!AuthStateManager.getInstance().isAuthenticating()) {
                        // These are the same callee extras as for a normal video call, plus
                        // fromMatch true.
                        Intent intent = new Intent(ApplicationBase.application, ChatCallVideoManager.getVideoActivityClass());
                        intent.putExtra(EXTRA_CALLED_USER_ID, calledUserId);
                        intent.putExtra("call_out", false);
                        intent.putExtra("role", 1);
                        intent.putExtra("fromMatch", true);
                        intent.putExtra("KEY_CALL_ID",callId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (needNotification2()) {
                            // 需要时通过通知拉起界面
                            NotificationUtil.showCallNotification(ApplicationBase.application, intent, "陌生", "收到一个视频呼叫，请打开陌生接听", "chat_0x8");
                        } else {
                            ApplicationBase.application.startActivity(intent);
                        }

                    } else {
                        // During authentication the video match is sent to the upload screen,
                        // keeping fromMatch so the match context survives.
                        Intent intent = new Intent(ApplicationBase.application, UpLoadingActivity.class);
                        intent.putExtra("index", 2);
                        intent.putExtra("call_out", false);
                        intent.putExtra("called_userid", calledUserId);
                        intent.putExtra("fromMatch", true);
                        intent.putExtra("KEY_CALL_ID",callId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (needNotification2()) {
                            // 需要时通过通知拉起界面
                            NotificationUtil.showCallNotification(ApplicationBase.application, intent, "陌生", "收到一个视频呼叫，请打开陌生接听", "chat_0x8");
                        } else {
                            ApplicationBase.application.startActivity(intent);
                        }
                    }
                }

            }
        }
    }

    /**
     * 根据拉起开关和悬浮窗结果选择来电的展示方式
     */
    private static void routeIncomingCall(Intent intent, String calledUserId, String callType) {
        // Video and audio are routed the same way. They differ only in the last argument to
        // startFloatingOrActivity (false for video, true for audio) and in the notification text.
        boolean isVideoCall = "video".equals(callType);
        
        if (isVideoCall) {
            //  视频通话
            if (isCallPullUpEnabled()) {
                // When pull-up is enabled, CallFloatingHelper alone decides between a floating
                // window and an activity.
                CallFloatingHelper.getInstance().startFloatingOrActivity(
                    ApplicationBase.application, calledUserId, intent, false);
            } else {
                // When pull-up is disabled, the floating window is tried first. If it fails, a
                // notification is posted in the API 29+ background case, and otherwise
                // CallFloatingHelper is used as the fallback.
                boolean success = FloatingWindowManager.getInstance().showFloatingCall(calledUserId, callType, intent);
                if (!success && needNotification2()) {
                    NotificationUtil.showCallNotification(ApplicationBase.application, intent, "陌生", "收到一个视频呼叫，请打开陌生接听", "chat_0x8");
                } else if (!success) {
                    CallFloatingHelper.getInstance().startFloatingOrActivity(
                        ApplicationBase.application, calledUserId, intent, false);
                }
            }
        } else {
            //  音频通话
            if (isCallPullUpEnabled()) {
                CallFloatingHelper.getInstance().startFloatingOrActivity(
                    ApplicationBase.application, calledUserId, intent, true);
            } else {
                // For audio, the same floating-window attempt and fallback order apply as for
                // video.
                boolean success = FloatingWindowManager.getInstance().showFloatingCall(calledUserId, callType, intent);
                if (!success && needNotification2()) {
                    NotificationUtil.showCallNotification(ApplicationBase.application, intent, "陌生", "收到一个语音呼叫，请打开陌生接听", "chat_0x8");
                } else if (!success) {
                    CallFloatingHelper.getInstance().startFloatingOrActivity(
                        ApplicationBase.application, calledUserId, intent, true);
                }
            }

        }
    }


    /**
     * 检查通话拉起是否开启
     * @return true：开启，false：关闭
     */
    private static boolean isCallPullUpEnabled() {
        // 检查功能开关
        if (!"1".equals(ApplicationBase.getAfterBean().getCall_pullup())) {
            // The remote switch must be exactly "1"; a null or any other value disables pull-up.
            return false;
        }
        
        // On API 29 and later in the background, pull-up depends only on network availability.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ActivityLifecycleManager.getInstance().isAppInBackground()) {
            return NetworkUtil.isNetworkAvailable();
        }
        
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ActivityLifecycleManager.getInstance().isAppInBackground()) {
            // On API 28 and earlier in the background, a background-start analytics event is
            // recorded with is_low_background set to "1". Pull-up still stays enabled.
            HashMap<String, Object> params = new HashMap<>();
            params.put("is_low_background", "1");
            AnalyticsHelper.onEventWithParams(AnalyticsHelper.callStartOnBackground, params);
        }
        
        // In the foreground, pull-up is enabled on every version once the switch is on.
        return true;
    }

    /**
     * 检查电话是否已被处理
     */
    private static boolean isCallHandled(String callId) {
        // The lookup is scoped to the logged-in user id from shared preferences, so the same call
        // id is checked separately for each user.
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("userid");
        MessageCountDao messageCountDao = MessageCountDao.getInstance(userId);
        
        if (!StringUtils2.isEmptyValue(callId)) {
            // A call counts as handled only when its id is already in the user's message store; a
            // blank id never counts as handled.
            if (messageCountDao.hasMessage(callId)) {
                return true;
            } else {
                messageCountDao.removeMessage(callId);
            }
        }
        return false;
    }

    /**
     * 发送通话状态变化广播
     * @param value 通话状态
     */
    public static void sendCallingState(int value) {
        // The state is written to the IICallService static field before the broadcast, so code
        // that reads the field sees the new value even without receiving the broadcast.
        IICallService.callState = value;
        Intent intent = new Intent(BroadcastActions.callingState);
        intent.putExtra("calling_state", value);
        ApplicationBase.application.sendBroadcast(intent);
    }
}
