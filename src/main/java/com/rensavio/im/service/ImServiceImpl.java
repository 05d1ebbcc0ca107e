/*
 * Connects the app's IM module interface to the NIM SDK. It logs in, registers observers for
 * incoming messages, custom notifications, send status, online status and chat-room traffic, and
 * forwards ObdaRioSipMessage attachments to callback fields the app sets. Switches stored in
 * PreferenceStore gate receiving, sending, self-send interception, offline replay, failure
 * reporting and the reconnection event, and several method names do not match the key they read. A
 * successful login first starts offline replay and then registers the message observers. Uuids of
 * batched messages are kept in pendingUuids and persisted per user id, then removed one by one as
 * each message is handed to a callback.
 */
package com.rensavio.im.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.android.sdk.util.HashUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.RensaVioAttachParser;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.service.IIMModuleServiceImpl;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgSearchOption;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the class with ARouter under this path, so it can be looked up through the
 * IIMModuleServiceImpl interface rather than constructed directly.
 */
@Route(path = "/im/IMModuleServiceImpl")
public class ImServiceImpl implements IIMModuleServiceImpl {

    public static final String TAG = "IMModuleServiceImpl";
    /**
     * Gates every debug and body log written through logDebug and logMessageBody; initModule
     * overwrites it with UserSession.sFlag.
     */
    private boolean logEnabled = true;
    /**
     * Fallback for the stored send and receive switches when no value has been saved, so both read
     * as off until something stores true.
     */
    private boolean defaultEnabled = false;
    /**
     * Serializes pendingUuids to JSON for the per-user preference entry, and parses that entry
     * back when offline messages are reloaded.
     */
    private GsonParser jsonParser = new GsonParser();
    /**
     * Each callback field holds a single listener: a setter replaces the previous one, and while a
     * field is null the matching events are dropped.
     */
    private ObserverMessage<ObdaRioSipMessage> sipMessageCallback;
    private ObserverMessage<ObdaRioUserStatus> userStatusCallback;
    private ObserverMessage<ObdaRioSipStatus> sipStatusCallback;
    private ObserverMessage<List<ObdaRioSipMessage>> offlineMsgCallback;
    private ObserverMessage<ObdarioAVCData> avcCallback;

    /**
     * Uuids of received batch messages that have not yet been handed to a callback, mirrored in
     * the preference key "im_KEY_OFFLINE_ALL_MSG_SAVE_" plus the user id; the same uuid can appear
     * twice, and removal takes out one occurrence at a time.
     */
    private List<String> pendingUuids = new ArrayList<>();

    @Override
    public boolean isConnected() {
        // Reads the stored receive switch rather than any connection state; every
        // incoming-message, custom-notification and status observer returns early while it is
        // false.
        return PreferenceStore.getInstance().getBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", defaultEnabled);
    }

    @Override
    public void exitChatRoom(String chatRoomId) {
        if (StringUtils2.isBlank(chatRoomId)) return;
        if (chatRoomId.startsWith("")) {
            chatRoomId = chatRoomId.replace("", "");
        } else if (chatRoomId.startsWith("")) {
            chatRoomId = chatRoomId.replace("", "");
            // Keeps only the text before the first dash, so "123-abc" becomes "123".
            if (chatRoomId.contains("-")) {
                chatRoomId = chatRoomId.substring(0, chatRoomId.indexOf("-"));
            }
        }

        logDebug("", "" + chatRoomId);
        try {
            // Any exception from the SDK call is logged and reported through BuglyHelper instead
            // of reaching the caller.
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
        } catch (Exception e) {
            Logger2.info(TAG, "" + e.getMessage());
            BuglyHelper.reportHint("", "exitChatRoom()->" + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        // Only logs; SDK setup happens in initNim and the logging switch is set in initModule.
        Logger2.debug(TAG, "", "init");
    }

    @Override
    public boolean isReady() {
        // Self-send interception switch, true when unset; sendSipMessage drops a message addressed
        // to the logged-in account only when this and the extension's interceptSendSelf are both
        // true.
        return PreferenceStore.getInstance().getBoolean("im_KEY_INTERCEPT_SEND_SELF", true);
    }

    @Override
    public boolean isPlaying() {
        // Offline-save switch, false when unset; it decides whether chatMsgObserver records batch
        // uuids and whether loadOfflineMessages replays them.
        return PreferenceStore.getInstance().getBoolean("im_KEY_OFFLINE_MSG_SAVE", false);
    }

    @Override
    public boolean isConnecting() {
        // Failure-reporting switch, false when unset; sendSipMessage reports 408, 404 and 416 send
        // failures only while it is true.
        return PreferenceStore.getInstance().getBoolean("im_KEY_PUSH_LOG", false);
    }

    @Override
    public void reconnect() {
        // Searches locally stored messages of all types from the last 12 hours, at most 100, and
        // passes those carrying type "0" ObdaRioSipMessage attachments to offlineMsgCallback as
        // one list.
        try {
            MsgSearchOption option = new MsgSearchOption();
            option.setLimit(100);
            // 12 * 3600 * 1000 is 43,200,000 ms, which fits in int arithmetic before it is
            // subtracted from the long timestamp.
            option.setStartTime(System.currentTimeMillis() - (12 * 3600 * 1000));
            option.setEndTime(System.currentTimeMillis());
            option.setAllMessageTypes(true);//获取全部类型消息

            // The user id is captured before the asynchronous search so that the result can be
            // discarded if another user is logged in when it arrives.
            String oldUserId = UserSession.getInstance().getUserId();
            NIMClient.getService(MsgService.class).searchAllMessage(option).setCallback(new RequestCallback<List<IMMessage>>() {
                @Override
                public void onSuccess(List<IMMessage> param) {
                    if (param != null) {
                        try {
                            List<ObdaRioSipMessage> msgs = new ArrayList<>();
                            for (IMMessage m : param) {
                                if (m.getAttachment() instanceof ObdaRioSipMessage) {
                                    ObdaRioSipMessage sipMessage = (ObdaRioSipMessage) m.getAttachment();
                                    // Only type "0" attachments are collected;
                                    // handleIncomingMessage routes the other types to the call
                                    // callback instead.
                                    if ("0".equals(sipMessage.getMsgType())) {
                                        msgs.add(sipMessage);
                                    }
                                }
                            }

                            if (ObjectChecks.isNotEmpty(msgs)) {
                                String userId = UserSession.getInstance().getUserId();
                                // An empty match list or a changed user id means the callback is
                                // not invoked; any exception in this block is swallowed with the
                                // same effect.
                                if (oldUserId.equals(userId) && offlineMsgCallback != null) {
                                    offlineMsgCallback.onEvent(msgs);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean hasUnread() {
        // Reads the key that setLoginEnabled writes; sendSipMessage posts the reconnection event
        // on a 408 only while it is true.
        return PreferenceStore.getInstance().getBoolean("im_KEY_ONLINE_RECONNECTION", false);
    }

    @Override
    public void clearUnread() {
        // Logs out of the SDK and empties the in-memory pending list, but leaves the persisted
        // uuid list under the user's key, so loadOfflineMessages can pick it up again after the
        // next login.
        try {
            NIMClient.getService(AuthService.class).logout();
            pendingUuids.clear();
        } catch (Exception e) {
            Logger2.info(TAG, "" + e.getMessage());
            BuglyHelper.reportHint("", "imLogOut()->," + e.getMessage());
        }
    }

    @Override
    public boolean isBlocked(String s) {
        // Ignores the argument and returns true only while the SDK status is LOGINED.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public void initNim() {
        // SDK initialization runs only in the app's main process; other processes skip it
        // entirely.
        if (NIMUtil.isMainProcess(GlobalConfig.appContext)) {
            NIMClient.initSDK();
            NIMClient.toggleNotification(false);
            // Registers the parser the SDK uses to turn custom message attachments into objects,
            // which the instanceof ObdaRioSipMessage checks in this class rely on.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new RensaVioAttachParser());
        }
    }

    @Override
    public void queryUserInfo(String account, String sign, DataCallback callback) {
        // Despite the name, this logs in to the SDK with the given account and sign and reports
        // the outcome to the DataCallback.
        logDebug("imLogin()->", "" + account);
        LoginInfo info = new LoginInfo(account, sign);
        RequestCallback<LoginInfo> callbackIm = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                ImServiceImpl.this.logDebug("imLogin->onSuccess()", "account:"
                        + loginInfo.getAccount()
                        + ",key:" + loginInfo.getAppKey());
                // Offline replay is started before the message observers are registered, then the
                // callback receives the LoginInfo.
                loadOfflineMessages();//加载离线消息
                setSoundEnabled(true);
                if (callback != null) {
                    callback.onSuccess(loginInfo);
                }
            }

            @Override
            public void onFailed(int code) {
                // The SDK's failure code is passed on unchanged, with a message that includes the
                // current status value.
                ApiError apiError = new ApiError(code, "");
                apiError.setMessage("登录失败,当前用户在线状态:" + NIMClient.getStatus().getValue());
                ImServiceImpl.this.logDebug("imLogin->onFailed()", "CODE:" + code);
                if (callback != null) {
                    callback.onError(apiError);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                ImServiceImpl.this.logDebug("imLogin->onException()", "exception:" + throwable.getMessage());
                // Exceptions reported by the SDK are given code -1, with the throwable's message
                // and the current status value.
                ApiError apiError = new ApiError(-1,
                        throwable.getMessage() + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                if (callback != null) {
                    callback.onError(apiError);
                }
            }
        };
        try {
            NIMClient.getService(AuthService.class).login(info).setCallback(callbackIm);
        } catch (Exception e) {
            Logger2.info(TAG, "" + e.getMessage());
            String exceptionMsg = e.getMessage();
            if (callback != null && exceptionMsg != null) {
                // Only an exception whose message contains "SDK not initialized" reaches the
                // callback, as code 666; any other exception is only logged and reported, and the
                // callback is never invoked.
                if (exceptionMsg.contains("SDK not initialized")) {
                    callback.onError(new ApiError(666, e.getMessage()));
                }
            }
            BuglyHelper.reportHint("", "imLogin()->" + e.getMessage());
        }
    }

    public void setUserStatusCallback(ObserverMessage<ObdaRioUserStatus> userStatusCallback) {
        // Each call also registers an online-status observer through setVibrateEnabled(true), so
        // status changes reach the new callback.
        setVibrateEnabled(true);
        this.userStatusCallback = userStatusCallback;
    }

    /**
     * Returns login data for the session user, or null when either the user id or the token is
     * empty.
     */
    private LoginInfo buildLoginInfo() {
        String account = UserSession.getInstance().getUserId();
        String token = UserSession.getInstance().getUserToken();
        Logger2.debug(TAG, "account:" + account);
        // A blank session token is replaced by the stored "token" preference, and that value is
        // then written back into the session.
        if (StringUtils2.isBlank(token)) {
            token = PreferenceStore.getInstance().getString("token");
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        } else {
            UserSession.getInstance().setUserToken(token);
            return new LoginInfo(account, token);
        }
    }

    public void setStatusCallback(ObserverMessage<ObdaRioSipStatus> sipStatusCallback) {
        this.sipStatusCallback = sipStatusCallback;
    }

    public String getSdkVersion() {
        // A null SDK version becomes an empty string.
        return StringUtils2.nullToEmpty(NIMClient.getSDKVersion());
    }

    @Override
    public boolean isLoggedIn() {
        // Reads the stored send switch rather than the login state; sendMessage2 and both status
        // observers do nothing while it is false.
        return PreferenceStore.getInstance().getBoolean("im_KEY_IM_YX_SEND_ENABLE", defaultEnabled);
    }

    @Override
    public void setNotificationEnabled(boolean disabled) {
        // Queries the team list asynchronously and sets each team to Mute when the argument is
        // true or to All when it is false; an empty list or a failed query changes nothing.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> teams) {
                if (ObjectChecks.isNotEmpty(teams)) {
                    for (Team team : teams) {
                        TeamMessageNotifyTypeEnum notifyTypeEnum = TeamMessageNotifyTypeEnum.All;
                        if (disabled) {
                            notifyTypeEnum = TeamMessageNotifyTypeEnum.Mute;
                        }
                        muteTeam2(team.getId(), notifyTypeEnum);
                    }
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    @Override
    public void initModule(Context context) {
        Logger2.debug(TAG, "", "initModelConfig");
        // Copies the session flag into logEnabled, which turns this class's debug and body logging
        // on or off.
        logEnabled = UserSession.sFlag;
    }

    @Override
    public void setSoundEnabled(boolean open) {
        // Registers the four message observers when open is true and removes them when it is
        // false; they are instance fields created at construction, so the same objects are passed
        // in both cases and a false call undoes a true one.
        try {
            // 注册消息接收监听
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(chatMsgObserver, open);
            // 注册消息状态监听
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, open);
            // 注册消息系统通知
            NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMsgObserver, open);
            // 注册自定义通知监听
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotifyObserver, open);
        } catch (Exception e) {
            Logger2.info(TAG, "" + e.getMessage());
            BuglyHelper.reportHint("", "registerMsgReceiverObservers()->" + open + "," + e.getMessage());
        }
    }

    /**
     * Handles batches of incoming P2P and team messages when the SIP callback is set and the
     * receive switch is on.
     */
    private Observer<List<IMMessage>> chatMsgObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            Logger2.debug(TAG, "");
            if (sipMessageCallback == null) return;
            if (!isConnected()) return;
            if (!ObjectChecks.isNotEmpty(messages)) return;

            //1.保存离线消息列表
            if (messages.size() > 1 && isPlaying()) {
                for (int i = 0; i < messages.size(); i++) {
                    IMMessage message = messages.get(i);
                    if (message != null
                            && message.getAttachment() != null
                            && StringUtils2.isNotEmpty(message.getUuid())) {
                        if (message.getAttachment() instanceof ObdaRioSipMessage) {
                            pendingUuids.add(message.getUuid());
                        }
                    }
                }

                if (ObjectChecks.isNotEmpty(pendingUuids)) {
                    String json = jsonParser.toJson(pendingUuids);
                    PreferenceStore.getInstance().putStringAsync("im_KEY_OFFLINE_ALL_MSG_SAVE_"
                            + UserSession.getInstance().getUserId(), json);
                }
            }
            //2.分发消息
            for (int i = 0; i < messages.size(); i++) {
                IMMessage message = messages.get(i);
                handleIncomingMessage(message, messages, true);
            }
        }
    };

    /**
     * Routes one message by its SIP type and then removes its uuid from the pending list when it
     * came from a batch or from offline replay; sipMessageCallback is not null-checked here, so
     * callers check it.
     */
    private void handleIncomingMessage(IMMessage message, List<IMMessage> messages, boolean realtime) {
        if (message.getAttachment() == null) return;
        if (message.getAttachment() instanceof ObdaRioSipMessage) {
            ObdaRioSipMessage msg = (ObdaRioSipMessage) message.getAttachment();
            if (logEnabled) {
                logMessageBody("", msg.toJson(false), msg.getBody());
            }

            if ("0".equals(msg.getMsgType())) {
                sipMessageCallback.onEvent(msg);
            } else {
                ObdarioAVCData callData = new ObdarioAVCData();
                callData.setObdaRioSipMessage(msg);

                CallTypeEnum callType;
                // Type "2" becomes a video call and every other non-"0" type becomes audio, so "1"
                // or "5" both map to AUDIO.
                if ("2".equals(msg.getMsgType())) {
                    callType = CallTypeEnum.VIDEO;//视频
                } else {
                    callType = CallTypeEnum.AUDIO;
                }
                callData.setCallTypeEnum(callType);
                if (avcCallback != null) avcCallback.onEvent(callData);
            }

            //3.移除已经回传的离线消息
            if (!realtime || messages.size() > 1) {
                if (jsonParser != null) {
                    if (ObjectChecks.isNotEmpty(pendingUuids)
                            && StringUtils2.isNotEmpty(message.getUuid())) {
                        // List.remove takes out the first matching uuid and returns whether one
                        // was found; the list is re-persisted only when something was removed.
                        boolean remove = pendingUuids.remove(message.getUuid());
                        if (remove) {
                            PreferenceStore.getInstance().putStringAsync("im_KEY_OFFLINE_ALL_MSG_SAVE_"
                                    + UserSession.getInstance().getUserId(), jsonParser.toJson(pendingUuids));
                        }
                    }
                }
            }
        } else {
            // Attachments of other types are only logged and never reach a callback.
            if (logEnabled) {
                logDebug("incomingMessageObserver->onEvent()", "" + message.getAttachment().toJson(false));
            }
        }
    }

    public void registerSipCallback(ObserverMessage<ObdaRioSipMessage> callback) {
        // Starts offline replay and registers the message observers before storing the callback.
        loadOfflineMessages();
        setSoundEnabled(true);
        this.sipMessageCallback = callback;
    }

    /**
     * Replays messages whose uuids were persisted for the current user, provided offline saving is
     * on.
     */
    private void loadOfflineMessages() {
        try {
            if (isPlaying()) {//需要加载离线消息
                String value = PreferenceStore.getInstance().getStringValue("im_KEY_OFFLINE_ALL_MSG_SAVE_"
                        + UserSession.getInstance().getUserId(), "");
                // An empty value or "{}" is skipped; an empty JSON array parses to an empty list
                // and is skipped by the following check.
                if (StringUtils2.isNotEmpty(value) && !"{}".equals(value)) {
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    ArrayList<String> uuids = (ArrayList<String>) jsonParser.fromJson(value, type);
                    if (ObjectChecks.isNotEmpty(uuids)) {
                        // The persisted list replaces the in-memory one, so it is the only source
                        // of uuids that the query and later removals use.
                        pendingUuids.clear();
                        pendingUuids.addAll(uuids);
                        NIMClient.getService(MsgService.class).queryMessageListByUuid(pendingUuids)
                                .setCallback(new RequestCallback<List<IMMessage>>() {
                                    @Override
                                    public void onSuccess(List<IMMessage> param) {
                                        try {
                                            if (ObjectChecks.isNotEmpty(param)) {
                                                List<IMMessage> message = new ArrayList<>();
                                                // Orders the query results by the persisted uuid
                                                // order and drops uuids with no match: stored [a, b,
                                                // c] with results [c, a] are handled as a then c,
                                                // while b stays pending.
                                                for (int i = 0; i < uuids.size(); i++) {
                                                    for (int j = 0; j < param.size(); j++) {
                                                        IMMessage imMessage = param.get(j);
                                                        if (imMessage != null && imMessage.getUuid().equals(uuids.get(i))) {
                                                            message.add(imMessage);
                                                            break;
                                                        }
                                                    }
                                                }
                                                for (int i = 0, size = message.size(); i < size; i++) {
                                                    IMMessage imMessage = message.get(i);
                                                    if (imMessage != null) {
                                                        // Each replayed message is dispatched with realtime
                                                        // false, which removes its uuid and re-persists the
                                                        // shrinking list.
                                                        handleIncomingMessage(imMessage, param, false);
                                                    }
                                                }
                                                // Reports how many stored messages were found and
                                                // replayed.
                                                BuglyHelper.reportHint("离线[成功获取]", message.size() + "");
                                            }
                                        } catch (Exception e) {
                                            BuglyHelper.reportHint("", "queryMessage() : " + e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailed(int i) {

                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("", "receiveOfflineMsg() : " + e.getMessage());
        }
    }

    @Override
    public void setVibrateEnabled(boolean open) {
        try {
            // Registers or removes an online-status observer and turns every status change into an
            // ObdaRioUserStatus carrying the SDK status value; a new observer object is created on
            // each call.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode code) {
                    logDebug("registerUserStatusObservers()->", "用户在线状态status:" + code.getValue());
                    if (code.wontAutoLogin()) {//被踢端通知
                    }
                    //处理状态发生变化
                    if (userStatusCallback != null) {
                        ObdaRioUserStatus userStatus = new ObdaRioUserStatus();
                        userStatus.setStatus(code.getValue());
                        userStatusCallback.onEvent(userStatus);
                    }
                }
            }, open);
        } catch (Exception e) {
            Logger2.info(TAG, "" + e.getMessage());
            BuglyHelper.reportHint("", "registerUserStatusObservers()->" + open + "," + e.getMessage());
        }
    }

    /**
     * System messages are only logged, whether or not the SIP callback is set.
     */
    private Observer<SystemMessage> systemMsgObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {
            Logger2.debug(TAG, "接收到系统通知");
            if (sipMessageCallback == null) return;
        }
    };

    public void setAvcCallback(ObserverMessage<ObdarioAVCData> avcCallback) {
        this.avcCallback = avcCallback;
    }

    /**
     * Parses the notification content as JSON into a new ObdaRioSipMessage with body, from and
     * timestr, leaving msgType unset, and forwards it to the SIP callback; malformed JSON is
     * printed and dropped.
     */
    private Observer<CustomNotification> customNotifyObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            Logger2.debug(TAG, "接收到自定义通知");
            if (sipMessageCallback == null) return;
            if (!isConnected()) return;
            try {
                JSONObject object = new JSONObject(customNotification.getContent());
                ObdaRioSipMessage sipMessage = new ObdaRioSipMessage();
                sipMessage.setBody(object.optString("body", ""));
                sipMessage.setFrom(object.optString("from", ""));
                sipMessage.setTo(object.optString("", ""));
                sipMessage.setTimestr(object.optString("timestr", ""));
                if (logEnabled) {
                    logMessageBody("", sipMessage.toJson(false), sipMessage.getBody());
                }
                sipMessageCallback.onEvent(sipMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Status changes reach handleMessageStatus only when a status callback is set and both the
     * send and the receive switches are on.
     */
    private Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            logDebug("messageStatusObserver->", "");
            if (null == sipStatusCallback) return;
            if (!isLoggedIn()) return;
            if (!isConnected()) return;
            handleMessageStatus(msg);
        }
    };

    /**
     * ChatRoomMessage is an IMMessage, so chat-room status changes go through the same
     * handleMessageStatus path behind the same three checks.
     */
    private Observer<ChatRoomMessage> chatRoomStatusObserver = new Observer<ChatRoomMessage>() {
        @Override
        public void onEvent(ChatRoomMessage chatRoomMessage) {
            if (null == sipStatusCallback) return;
            if (!isLoggedIn()) return;
            if (!isConnected()) return;
            handleMessageStatus(chatRoomMessage);
        }
    };

    public void setOfflineMsgCallback(ObserverMessage<List<ObdaRioSipMessage>> offlineMsgCallback) {
        this.offlineMsgCallback = offlineMsgCallback;
    }

    public void muteTeam2(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        // The mute result is only logged, and the caller is not told whether it succeeded.
        NIMClient.getService(TeamService.class).muteTeam(teamId, notifyType)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        logDebug("", "");
                    }

                    @Override
                    public void onFailed(int code) {
                        logDebug("", "" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * Replaces each <tag...>text</tag> span with its inner text, so "a<tag x>b</tag>c" becomes
     * "abc"; the matches are non-greedy, and any exception returns NumberUtils.toSafeString of the
     * input.
     */
    private static String stripTags(String strName) {
        try {
            Pattern htmlPattern = Pattern.compile("<tag(.*?)>(.*?)</tag>");
            Matcher mcHTMLPattern = htmlPattern.matcher(strName);
            List<String> htmlList = new ArrayList<String>();
            List<String> htmlTextList = new ArrayList<String>();
            while (mcHTMLPattern.find()) {
                String str = mcHTMLPattern.group(0);
                htmlList.add(str);
                str = mcHTMLPattern.group(2);
                htmlTextList.add(str);
            }
            for (int i = 0; i < htmlList.size(); i++) {
                strName = strName.replace(htmlList.get(i), htmlTextList.get(i));
            }
            return strName;
        } catch (Exception e) {
            return NumberUtils.toSafeString(strName);
        }
    }

    @Override
    public void joinChatRoom(String chatRoomId) {
        if (StringUtils2.isBlank(chatRoomId)) return;
        if (chatRoomId.startsWith("")) {
            chatRoomId = chatRoomId.replace("", "");
        } else if (chatRoomId.startsWith("")) {
            chatRoomId = chatRoomId.replace("", "");
            if (chatRoomId.contains("-")) {
                chatRoomId = chatRoomId.substring(0, chatRoomId.indexOf("-"));
            }
        }

        // The normalized id is the room id passed to the SDK.
        EnterChatRoomData enterChatRoomData = new EnterChatRoomData(chatRoomId);

        logDebug("", "" + chatRoomId);
        try {
            // The second argument is the SDK's retry count for entering the room; the outcome is
            // only logged.
            NIMClient.getService(ChatRoomService.class).enterChatRoomEx(enterChatRoomData, 10)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData result) {
                            Logger2.debug(TAG, "room success");
                        }

                        @Override
                        public void onFailed(int code) {
                            Logger2.debug(TAG, "room failed code:" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Logger2.debug(TAG, "room failed exception:" + exception.getMessage());
                        }
                    });

            // 注册或注销聊天室消息接收监听
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomMsgObserver, true);
            // 注册消息状态改变监听
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(chatRoomStatusObserver, true);
        } catch (Exception e) {
            Logger2.info(TAG, "" + e.getMessage());
            BuglyHelper.reportHint("", "enterChatRoom()->" + e.getMessage());
        }
    }

    /**
     * Forwards every ObdaRioSipMessage from chat rooms to the SIP callback whatever its msgType,
     * with no call routing and no offline bookkeeping, unlike handleIncomingMessage.
     */
    private Observer<List<ChatRoomMessage>> chatRoomMsgObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            Logger2.debug(TAG, "收到聊天室消息");
            if (sipMessageCallback == null) return;
            if (!isConnected()) return;
            if (!ObjectChecks.isNotEmpty(messages)) return;

            for (int i = 0; i < messages.size(); i++) {
                IMMessage message = messages.get(i);
                if (message.getAttachment() == null) continue;
                if (message.getAttachment() instanceof ObdaRioSipMessage) {
                    ObdaRioSipMessage msg = (ObdaRioSipMessage) message.getAttachment();
                    if (logEnabled) {
                        logMessageBody("", msg.toJson(false), msg.getBody());
                    }
                    sipMessageCallback.onEvent(msg);
                } else {
                    if (logEnabled) {
                        logDebug("incomingChatRoomMsg->onEvent()", "收到聊天室其他类型消息体:\n" + message.getContent()
                                + "," + message.getAttachment().toJson(false));
                    }
                }
            }
        }
    };

    @Override
    public String getMessageText(int msgType) {
        // Picks the push text for a numeric message type; the listed types from 4 to 20 share one
        // branch, and any type not listed falls through to the final return.
        switch (msgType) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
                return "";
            case 5:
                return "";
            case 6:
                return "";
            case 10:
                return "";
            case 11:
                return "";
            case 17:
                return "";
            case 18:
                return "";
        }
        return "";
    }

    @Override
    public String getChatMessage(String nickname, String headImage) {
        // Hashes nickname, head image and the current millisecond, so equal inputs give different
        // results when the calls fall in different milliseconds.
        return HashUtils.hash(nickname + "-"
                + headImage + "-"
                + System.currentTimeMillis());
    }

    @Override
    public void sendMessage2(String msg, String targetId, String nick, String time, int msgType, Object extData) {
        // With the send switch off, or with a blank target, the message is dropped without any
        // notice to the caller.
        if (!isLoggedIn()) return;
        if (StringUtils2.isBlank(targetId)) return;


        String to = targetId;
        // 房间消息以原始目标作为 from
        String from = to;
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
        // 带参通讯-标签
        if (targetId.startsWith("roomchat_")) {
            try {
                targetId = targetId.split("_")[1];
                if (targetId.startsWith("")) {
                    sessionTypeEnum = SessionTypeEnum.Team;
                    targetId = targetId.replace("", "");
                } else if (targetId.startsWith("")) {
                    sessionTypeEnum = SessionTypeEnum.ChatRoom;
                    targetId = targetId.replace("", "");
                } else if (targetId.startsWith("")) {
                    sessionTypeEnum = SessionTypeEnum.ChatRoom;
                    targetId = targetId.replace("", "");
                    if (targetId.contains("-")) {
                        targetId = targetId.substring(0, targetId.indexOf("-"));
                    }
                } else {
                    // A second piece without a recognized prefix falls back to the full original
                    // target, and the session type stays P2P.
                    targetId = to;
                }
            } catch (Exception e) {
                targetId = to;
            }
        } else {
            from = UserSession.getInstance().getUserId();
        }

        String timestr = time;

        if (StringUtils2.isBlank(timestr)) {
            // A blank time defaults to the current epoch milliseconds as text.
            timestr = String.valueOf(System.currentTimeMillis());
        }
        if (logEnabled) {
            Logger2.info(TAG, "" + targetId + "，from:" + from);
        }

        RensaVioMessageExt imMessageExt;
        if (extData == null) {
            imMessageExt = new RensaVioMessageExt();
        } else {
            // extData must be a RensaVioMessageExt; any other type throws ClassCastException to
            // the caller, because the cast is outside a try.
            imMessageExt = (RensaVioMessageExt) extData;
        }

        if (sessionTypeEnum == SessionTypeEnum.Team) {
            // Team messages get a fixed push text, which sendSipMessage prefers over the text from
            // getMessageText.
            imMessageExt.pushContent = "你收到一条家族消息";
        }
        String text = getMessageText(msgType);
        sendSipMessage(sessionTypeEnum, msg, targetId, from, nick, timestr, text, imMessageExt);
    }

    /**
     * Builds the SIP attachment, applies the extension's type, push and persistence settings, can
     * drop a message addressed to the logged-in account, and sends through ChatRoomService or
     * MsgService.
     */
    private void sendSipMessage(SessionTypeEnum sessionTypeEnum, String body, String targetId
            , String from, String pushTitle, String timestr, String pushContent, RensaVioMessageExt
                                        imMessageExt) {
        ObdaRioSipMessage chatMessage = new ObdaRioSipMessage(body);
        chatMessage.setTo(targetId);
        chatMessage.setTimestr(timestr);
        chatMessage.setFrom(from);

        String title = pushTitle;
        boolean enablePush = true;
        boolean pushSave = true;

        // The extension sets the SIP type, the push and persist flags, and replaces the push text
        // when its own pushContent is not empty.
        if (imMessageExt != null) {
            chatMessage.setMsgType(imMessageExt.sipType);
            enablePush = imMessageExt.enablePush;
            if (StringUtils2.isNotEmpty(imMessageExt.pushContent)) {
                pushContent = imMessageExt.pushContent;
            }
            pushSave = imMessageExt.enablePersist;
        }

        boolean interceptSendSelf = true;
        if (imMessageExt != null) {
            interceptSendSelf = imMessageExt.interceptSendSelf;
        }

        // A message to the logged-in account is dropped when both interception flags are true; the
        // body is decoded from Base64 as JSON only to report its MsgType, Message and cmd fields.
        if (UserSession.getInstance().getUserId().equals(targetId)) {
            if (isReady() && interceptSendSelf) {
                Logger2.info(TAG, "account=登录id,自己给自己发送" + targetId);

                if (body != null) {
                    try {
                        String msgStr = new String(Base64.decode(body.getBytes(), Base64.NO_WRAP));
                        JSONObject jsonmsg = new JSONObject(msgStr);
                        String MsgType = jsonmsg.optString("MsgType", "");
                        String msgBody = jsonmsg.optString("Message", "");
                        String cmd = jsonmsg.optString("cmd", "");
                        BuglyHelper.reportHint("", "" + cmd + " MsgType : " + MsgType + " msgBody ：" + msgBody);
                    } catch (Exception e) {
                        BuglyHelper.reportHint("", "异常拦截到自己与自己发消息");
                    }
                }
                return;
            }
        }

        if (logEnabled) {
            logMessageBody("", chatMessage.toJson(true), chatMessage.getBody());
        }

        // Chat-room messages are sent without the push config or push payload built for the other
        // session types.
        if (SessionTypeEnum.ChatRoom == sessionTypeEnum) {
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(targetId, chatMessage);
            try {
                NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Logger2.info(TAG, "room消息发送成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger2.info(TAG, "room消息发送失败 code:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
            } catch (Exception e) {
                Logger2.info(TAG, "" + e.getMessage());
                BuglyHelper.reportHint("", "sendMessage()->SessionTypeEnum.ChatRoom->" + e.getMessage());
            }
        } else {
            IMMessage message = MessageBuilder.createCustomMessage(targetId, sessionTypeEnum, "", chatMessage);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = enablePush; // 是否需要推送
            config.enablePersist = pushSave; // 消息是否需要存云端
            message.setConfig(config);
            logDebug("", "" + config.enablePush);

            message.setPushContent(pushContent); // 推送内容
            // The push payload with a title is built only when push is enabled; the title comes
            // from the extension when there is one and otherwise from the nick.
            if (config.enablePush) {
                Map<String, Object> pushPayload = new HashMap();
                pushPayload.put("pushTitle", imMessageExt != null ? imMessageExt.pushTitle : title);
                JSONObject vivoField = new JSONObject();
                try {
                    vivoField.put("classification", 1);
                    pushPayload.put("vivoField", vivoField);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.setPushPayload(pushPayload);
            }

            try {
                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Logger2.info(TAG, "消息发送成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger2.info(TAG, "消息发送失败 code:" + code);
                        // Send failures are reported only while the failure-reporting switch is
                        // on; codes other than 408, 404 and 416 are only logged.
                        if (isConnecting()) {
                            if (code == 408) {
                                // A 408 while the SDK still reports LOGINED also posts
                                // "im_EVENT_CODE_CHAT_007" on the event bus, provided the
                                // reconnection switch is on.
                                if (StatusCode.LOGINED == NIMClient.getStatus()) {//发送超时但仍为已登录状态
                                    BuglyHelper.reportHint("", "");
                                    if (hasUnread()) {
                                        //发生重连
                                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("im_EVENT_CODE_CHAT_007"));
                                    }
                                }
                                BuglyHelper.reportHint("", "发送消息408:" + ",当前用户在线状态"
                                        + ":" + NIMClient.getStatus().getValue());
                                Logger2.debug(TAG, "", "发送消息408:"
                                        + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                            } else if (code == 404) {
                                BuglyHelper.reportHint("", "对象不存在出了404:" + targetId + ",当前用户在线状态:"
                                        + NIMClient.getStatus().getValue());
                                Logger2.debug(TAG, "", "发送消息404:" + ",当前用户在线状态:"
                                        + NIMClient.getStatus().getValue());
                            } else if (code == 416) {
                                BuglyHelper.reportHint("", "超过频率控制,416" + ":" + ",当前用户在线状态"
                                        + ":" + NIMClient.getStatus().getValue());
                                Logger2.debug(TAG, "", "发送消息416:"
                                        + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                            }
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        BuglyHelper.reportHint("", "消息发送异常:" + exception.getMessage()
                                + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                        // A send exception while the SDK status is PWD_ERROR produces a second
                        // report with only the exception message.
                        if (StatusCode.PWD_ERROR == NIMClient.getStatus()) {
                            BuglyHelper.reportHint("", exception.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Logger2.info(TAG, "" + e.getMessage());
                BuglyHelper.reportHint("", "sendMessage()->非SessionTypeEnum.ChatRoom->" + e.getMessage());
            }
        }
    }

    /**
     * Turns a status update for a SIP message into an ObdaRioSipStatus for type "0", or into call
     * data for the other types, using the JSON callback extension when there is one.
     */
    private void handleMessageStatus(IMMessage msg) {
        if (msg.getAttachment() instanceof ObdaRioSipMessage) {
            ObdaRioSipMessage bean = (ObdaRioSipMessage) msg.getAttachment();
            ObdaRioSipStatus sipStatus = new ObdaRioSipStatus();
            AVChatExtData chatExtData = null;

            if (logEnabled) {
                String statusDsc = "";
                if (msg.getStatus() == MsgStatusEnum.success) {
                    statusDsc = "";
                } else {
                    statusDsc = "";
                }
                logDebug("", statusDsc);
            }

            sipStatus.setTo(bean.getTo());
            sipStatus.setBody(bean.getBody());

            String callbackExtension = msg.getCallbackExtension();
            logDebug("", callbackExtension);
            if (StringUtils2.isNotEmpty(callbackExtension)) {
                try {
                    JSONObject object = new JSONObject(callbackExtension);
                    // code is read with getInt, so a missing or non-numeric code throws, and the
                    // rest of the extension is skipped; resbody and status then stay unset.
                    int code = object.getInt("code");
                    String body = object.optString("body");

                    String intimacy = object.optString("intimacy", "");
                    if (StringUtils2.isNotEmpty(intimacy)) {
                        sipStatus.setIntimacy(intimacy);
                    }

                    String cpValue = object.optString("cp_value", "");
                    if (StringUtils2.isNotEmpty(cpValue)) {
                        sipStatus.setCp_value(cpValue);
                    }

                    String jifenNum = object.optString("jifen_num", "");
                    if (StringUtils2.isNotEmpty(jifenNum)) {
                        sipStatus.setJifen_num(jifenNum);
                    }

                    String useChatCard = object.optString("use_chat_card", "");
                    if (StringUtils2.isNotEmpty(useChatCard)) {
                        sipStatus.setUse_chat_card(useChatCard);
                    }

                    // Call data is taken from the "data" object only for non-"0" types; a nonzero
                    // state yields call data that carries only that state.
                    if (!"0".equals(bean.getMsgType())) {//如果不是单聊消息
                        if (object.has("data")) {
                            JSONObject sipRes = object.getJSONObject("data");

                            int state = sipRes.optInt("");
                            if (state != 0) {
                                chatExtData = new AVChatExtData();
                                chatExtData.setState(state);
                            } else {
                                String token = sipRes.optString("token");
                                String to_token = sipRes.optString("to_token");
                                String callId = sipRes.optString("call_id");
                                String roomId = sipRes.optString("room_id");
                                // The expiry defaults to 1000 ms when "time_expired_ms" is absent.
                                long timeoutms = sipRes.optLong("time_expired_ms", 1000);

                                // Audio (type "1") needs a non-empty token, and video (type "2")
                                // needs a non-empty call_id; both store call_id as the room id,
                                // video also keeps room_id, and any other type gets no call data.
                                if ("1".equals(bean.getMsgType()) && StringUtils2.isNotEmpty(token)) {//"音频"
                                    chatExtData = new AVChatExtData();
                                    chatExtData.setToken(token);
                                    chatExtData.setTimeOut(timeoutms);
                                    chatExtData.setRoomId(callId);
                                    chatExtData.setState(state);
                                    chatExtData.setToToken(to_token);
                                } else if ("2".equals(bean.getMsgType()) && StringUtils2.isNotEmpty(callId)) {//1v1视频通话
                                    chatExtData = new AVChatExtData();
                                    chatExtData.setToken(token);
                                    chatExtData.setToToken(to_token);
                                    chatExtData.setTimeOut(timeoutms);
                                    chatExtData.setRoomId(callId);
                                    chatExtData.setMsgRoomId(roomId);
                                    chatExtData.setState(state);
                                }
                            }

                        }
                    }

                    sipStatus.setResbody(body);
                    sipStatus.setStatus(code);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without an extension, a failed send still produces call data with state 11, so
                // call types receive a failure event.
                if (msg.getStatus() == MsgStatusEnum.fail) {
                    chatExtData = new AVChatExtData();
                    chatExtData.setState(11);
                }
            }

            // Type "0" always reaches the status callback, whose presence both status observers
            // check; other types reach the call callback only when call data was built and that
            // callback is set.
            if ("0".equals(bean.getMsgType())) {
                sipStatusCallback.onEvent(sipStatus);
            } else {
                if (chatExtData != null && avcCallback != null) {
                    ObdarioAVCData avcData = new ObdarioAVCData();
                    avcData.setObdaRioSipMessage(bean);
                    avcData.setCode(0);
                    avcData.setAvChatExtData(chatExtData);
                    avcCallback.onEvent(avcData);
                }
            }

        }
    }

    /**
     * Logs the message JSON and then the Base64-decoded body at verbose level; a body that cannot
     * be decoded is skipped silently.
     */
    private void logMessageBody(String tag, String content, String bodyEncode) {
        if (!logEnabled) return;
        logDebug(tag, content);
        try {
            String bodyDecode = new String(Base64.decode(bodyEncode,
                    Base64.NO_WRAP));
            Logger2.verbose(TAG, tag + "RensaVio-body:\n" + bodyDecode);
        } catch (Exception e) {
        }
    }

    private void logDebug(String tag, String content) {
        if (!logEnabled) return;
        Logger2.debug(TAG, "RensaVio-" + tag + "\n" + content);
    }

    /* The service under the names IMManager uses. */

    /** The logged-in user is online in the IM. */
    public boolean isOnline(String uid) {
        // The uid is not used; the result is only the SDK login state.
        return isBlocked(uid);
    }

    public void sendMessage(String msg, String targetId, String nick, String time, int msgType, RensaVioMessageExt ext) {
        // The typed extension guarantees that the cast in sendMessage2 succeeds.
        sendMessage2(msg, targetId, nick, time, msgType, ext);
    }

    /** Fetches the last messages from the IM and hands them to the batch observer. */
    public void syncData() {
        // The batch holds only type "0" messages from the last 12 hours, at most 100, and only
        // while the same user is still logged in.
        reconnect();
    }

    private boolean sipRegistered;

    public void updateSipState(boolean registered) {
        // Only stores the flag and logs it.
        sipRegistered = registered;
        logDebug("updateSipState()", "sip registered:" + registered);
    }

    /** Off before a logout, so the IM does not sign back in on its own. */
    public void setLoginEnabled(boolean enabled) {
        // hasUnread reads this same key, so the value also decides whether a 408 send timeout
        // posts the reconnection event.
        PreferenceStore.getInstance().putBoolean("im_KEY_ONLINE_RECONNECTION", enabled);
    }

    public void logout() {
        // Logs out of the SDK and clears the in-memory pending uuids, while the persisted list
        // stays under the user's key.
        clearUnread();
    }

    public void observeSipMessage(ObserverMessage<ObdaRioSipMessage> observer) {
        // Same as registerSipCallback: it starts offline replay and registers the message
        // observers as well as storing the callback.
        registerSipCallback(observer);
    }

    public void observeUserStatus(ObserverMessage<ObdaRioUserStatus> observer) {
        // Also registers an online-status observer each time it is called.
        setUserStatusCallback(observer);
    }

    public void observeSipStatus(ObserverMessage<ObdaRioSipStatus> observer) {
        setStatusCallback(observer);
    }

    public void observeSipMessages(ObserverMessage<List<ObdaRioSipMessage>> observer) {
        setOfflineMsgCallback(observer);
    }

    public void observeAvc(ObserverMessage<ObdarioAVCData> observer) {
        setAvcCallback(observer);
    }

    public void enterChatRoom(String roomId) {
        // Normalizes the id the same way as exitChatRoom and registers the chat-room observers.
        joinChatRoom(roomId);
    }

    /** The IM may send (stored switch, see IMManager.applyImType). */
    public boolean isSendReady() {
        return isLoggedIn();
    }

    /** The IM may receive (stored switch). */
    public boolean isReceiveReady() {
        // Same stored switch that gates every incoming observer.
        return isConnected();
    }

    /** IM accounts are the user ids (see buildLoginInfo). */
    public String getSessionInfo(int uid) {
        // Writes the id in decimal, so 42 becomes "42".
        return String.valueOf(uid);
    }

    public String getAccount() {
        // Returns an empty string when the user id or the token is missing; building the login
        // data may copy the stored token into the session as a side effect.
        LoginInfo info = buildLoginInfo();
        return info == null ? "" : info.getAccount();
    }
}
