/*
 * Runs one game voice call with a single target user on top of AudioCallManager and AVChatManager.
 * loadFromIntent stores the target user, scene and game type. startCall then either dials, toggles
 * the mic or hangs up. dialCall sends a DialogButtonTask request, and its result leads to a tip
 * dialog, an error toast or dialog, or connectCall, which starts the audio call.
 * setCallStateListener wraps the caller's listener so call events also drive the low-balance
 * dialog through a Handler. All of this state lives in one shared instance, and reset tears it
 * down.
 */
package com.obdario.gamecall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.CallExt;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.receiver.StatusCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.asynctask.DialogButtonTask;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.listener.FinishCallback;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.WebActionListener;
import com.obdario.common.manager.AudioCallManager;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.v.game.view.LoadingView2;
import com.obdario.callback.ResultListener2;
import com.obdario.searchcache.FriendDataManager;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.HashMap;
import java.util.Map;

public class GameCallManager {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private volatile static GameCallManager instance;
    /**
     * Call start times in epoch milliseconds, keyed by peer user ID. recordCallTime writes them
     * and onCallMessageDeleted reads them; reset does not clear them.
     */
    private Map<String, Long> lastCallTimes = new HashMap<>();
    /**
     * The window is given in seconds but always compared against millisecond differences, hence
     * the later multiplication by 1000.
     */
    private long timeoutSeconds = 15;
    /**
     * Set by connectCall and startOutgoingCall; cleared by cancelCall and reset.
     */
    private boolean inGameCall = false;
    private boolean fromIntent = false;
    private String gameUserId = "";
    private String gameScene = "";
    private String showCallText = "";
    private String callDesc = "";
    private String gameType = "";
    private LoadingView2 callListener;
    /**
     * Blocks a second dial while a request is pending; only the task's success callback clears it.
     */
    private boolean calling = false;
    /**
     * Taken from the last dial result. When it is non-empty, hanging up an outgoing call asks for
     * confirmation first.
     */
    private String closeTips = "";
    private WebActionListener callStateListener;
    private StatusCallback imListener;
    private Handler handler;
    private AVChatNoMoneyDialog noMoneyDialog;
    private TalkTimeResult.NoMoneyData noMoneyData;

    private GameCallManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static GameCallManager getInstance() {
        if (instance == null) {
            synchronized (GameCallManager.class) {
                if (instance == null) {
                    instance = new GameCallManager();
                }
            }
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        if (handler != null) {
            return;
        }
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // What 1 is sent by the wrapped listener's onMessage to refresh the low-balance
                // countdown.
                if (msg.what == 1) {
                    updateNoMoneyCountdown();
                }
            }
        };
    }

    /**
     * Remaining time is the stored end time minus now. For example, an end time 12000 ms ahead
     * passes 12000 to the dialog. Nothing happens once the dialog is gone or hidden.
     */
    private void updateNoMoneyCountdown() {
        if (noMoneyDialog == null || noMoneyData == null) {
            return;
        }
        if (!noMoneyDialog.isShowing()) {
            return;
        }
        long time = noMoneyData.getEndTime() - System.currentTimeMillis();
        noMoneyDialog.updateCountdown(time);
    }

    /**
     * cancelCall must run first, while inGameCall is still true, or endCall would be skipped.
     * closeTips, noMoneyData, timeoutSeconds and lastCallTimes keep their values.
     */
    public void reset() {
        cancelCall();
        AudioCallManager.getInstance().release();
        callStateListener = null;
        callListener = null;
        imListener = null;
        calling = false;
        gameUserId = "";
        gameScene = "";
        showCallText = "";
        callDesc = "";
        gameType = "";
        inGameCall = false;
        fromIntent = false;
        AVChatManager.getInstance().setVolumeListener((StatusCallback) null);
        noMoneyDialog = null;
        if (handler != null) {
            // Drops any queued countdown refresh or dismiss post, so none of them runs after the
            // dialog field is nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        AVChatManager.getInstance().setRtcCodecEnabled(false);
    }

    /**
     * Package-private; records now as the start of the call with this user, which opens the
     * timeout window.
     */
    void recordCallTime(String userID) {
        if (lastCallTimes == null)
            return;
        lastCallTimes.put(userID, System.currentTimeMillis());
    }

    /**
     * True only for the four game call type values; any other string, including null, gives false.
     */
    public boolean isGameCallType(String type) {
        if (CallTypeEnum.GAME_CALL.getValue().equals(type) ||
                CallTypeEnum.GAME_CALL_MATCH.getValue().equals(type) ||
                CallTypeEnum.GAME_CALL_FAMILY.getValue().equals(type) ||
                CallTypeEnum.GAME_CALL_ROOM.getValue().equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * A blank value keeps the previous timeout. Any other value goes through StringUtil.toLong
     * unchecked.
     */
    public void setTimeoutSeconds(String timeout) {
        if (StringUtils2.isBlank(timeout))
            return;
        timeoutSeconds = StringUtil.toLong(timeout);
    }

    public boolean isInGameCall() {
        return inGameCall;
    }

    /**
     * Has two paths. With a blank msgId, it only saves a system message for gameUserId when the
     * entrance switch is "1", a game user is set, and the call is at least timeoutSeconds old.
     * With a msgId, it acts only inside that window.
     */
    public void onCallMessageDeleted(String friendUserId, String msgId) {
        if (lastCallTimes == null)
            return;
        Long lastCallTime = lastCallTimes.get(friendUserId);
        // No recorded call, or a zero time, means there is no call window for this friend.
        if (lastCallTime == null || lastCallTime == 0)
            return;

        if (StringUtils2.isBlank(msgId)) {
            String switch_ = StringUtils2.nullToEmpty(PreferenceStore.getInstance().getString4("im_CREATE_CHAT_GAME_ENTRANCE"));
            if (switch_.equals("1") && StringUtils2.isNotEmpty(gameUserId) && (System
                    .currentTimeMillis() - lastCallTime) >= timeoutSeconds * 1000) {
                ChatModuleManager.getInstance().saveSystemMessage(gameUserId, "");
            }
            return;
        }

        // Example with the default 15 s: a call recorded 10 s ago gives 10000 < 15000 and goes on;
        // one 20 s ago returns here.
        if ((System.currentTimeMillis() - lastCallTime) >= timeoutSeconds * 1000) {
            // 大于指定时间的消息不做任何处理
            return;
        }

        String loginUserID = UserSession.getInstance().getUserId();
        ChatMessage message = ChatMessageDao.getInstance(loginUserID).getMessage(msgId);
        if (message == null)
            return;
        // The peer is whichever side of the message is not the logged-in user.
        String userId = loginUserID.equals(message.getFromUserid()) ? message.getToUserid() : message.getFromUserid();
        if (StringUtils2.isBlank(userId))
            return;

        // If the ack update fails, the peer's recent-list entry is deleted; otherwise its first
        // message is refreshed.
        boolean updateResult = ChatMessageDao.getInstance(loginUserID).updateAckSync(userId, 1);
        ChatMessageDao.getInstance(loginUserID).markAsRead(msgId);
        if (!updateResult) {
            RecentMessageDao.getInstance(loginUserID).delete(userId);
        } else {
            //刷新最近列表里的第一条消息
            ChatModuleManager.getInstance().refreshFirstMessage(loginUserID, userId);
        }

        // 更新界面
        MsgUserData model = new MsgUserData();
        // The event and the broadcast both carry the change to chat screens so they redraw.
        model.setMsgId(msgId);
        model.setUserId(userId);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_028", model));
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
    }

    public boolean isFromIntent() {
        return fromIntent;
    }

    public String getShowCallText() {
        return showCallText;
    }

    /**
     * Refuses while another audio or video call is active. It dials if no game call is running,
     * toggles the mic on an incoming call, and otherwise hangs up or asks first.
     */
    public void startCall(Context context) {
        if (CommonUtils.isAudioCallActive()) {
            ToastUtil.showToast("正在语音通话，请稍后再试");
            return;
        }
        if (CommonUtils.isInVideoCall()) {
            ToastUtil.showToast("正在视频通话，请稍后再试");
            return;
        }
        if (!inGameCall) {
            CallTypeEnum type = CallTypeEnum.GAME_CALL;
            // Scene "1" to "4" maps to the four game call types. Any other value, or an empty one,
            // keeps GAME_CALL.
            if (StringUtils2.isNotEmpty(gameScene)) {
                switch (gameScene) {
                    case "1":
                        type = CallTypeEnum.GAME_CALL;
                        break;
                    case "2":
                        type = CallTypeEnum.GAME_CALL_MATCH;
                        break;
                    case "3":
                        type = CallTypeEnum.GAME_CALL_FAMILY;
                        break;
                    case "4":
                        type = CallTypeEnum.GAME_CALL_ROOM;
                        break;
                }
            }
            dialCall(context, gameUserId, type, true);
            return;
        }

        // isCallOut false means this side did not place the call, so the button acts as a mic
        // toggle.
        if (!AudioCallManager.getInstance().isCallOut()) {
            AudioCallManager.getInstance().toggleMic();
            return;
        }

        if (inGameCall) {
            // With no close tips, the call ends at once without a dialog.
            if (!StringUtils2.isNotEmpty(closeTips)) {
                cancelCall();
                return;
            }
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(context);
            customObdarioDialogs.setButtonTexts("取消", "确定", "");
            // Only the cancel pick ends the call; every pick closes the dialog.
            customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (button, text, color, onClick) -> {
                if (button == DialogEnum.DialogPick.cancel) {
                    cancelCall();
                }
                customObdarioDialogs.dismiss();
            });
            customObdarioDialogs.setMessageText(closeTips);
            customObdarioDialogs.show();
        }
    }

    public String getCallDesc() {
        return callDesc;
    }

    public void setInGameCall(boolean inGameCall) {
        this.inGameCall = inGameCall;
    }

    public void openCallPage(Context context) {
        AudioCallManager.getInstance().register(context);
    }

    /**
     * For an Activity on API 23 and up, a missing RECORD_AUDIO permission routes to the permission
     * screen before any request. calling then blocks repeats, and the task is sent the user IDs,
     * "game_call" and the type value.
     */
    public void dialCall(final Context context, String userId, CallTypeEnum type, boolean autoDialog) {
        if (type == null) {
            return;
        }
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (!PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    //没有录音权限
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
                    return;
                }
            }
        }
        if (calling)
            return;
        calling = true;
        if (callListener != null) {
            callListener.showEmpty();
        }
        String myUserId = UserSession.getInstance().getUserId();
        new DialogButtonTask(new ResultListener2() {
            @Override
            public void onError3(int requestCode, Map<String, Object> map) {

            }

            @Override
            public void onSuccess3(int requestCode, Map<String, Object> map) {

                calling = false;

                // The cast requires the task's map to hold an Integer under "errno".
                int errno = (int) map.get("errno");
                if (errno != 0) {
                    if (callListener != null) {
                        callListener.showLoading();
                    }
                }
                Object tipsPop = map.get("tips_pop");
                String popEveryTime = (String) map.get("pop_every_time");
                closeTips = (String) map.get("close_tips");
                // The tip dialog takes priority when autoDialog is true. If it is shown, the
                // result is dropped here, and the dialog's confirm button dials again with
                // autoDialog false.
                if (autoDialog && tipsPop instanceof String) {
                    if (showCallTipDialog(context, userId, type, (String) tipsPop, "0".equals(popEveryTime))) {
                        return;
                    }
                }
                // -1 is treated as a network failure.
                if (errno == -1) {
                    ToastUtil.showToast("呼叫失败，请检查网络");
                    return;
                }

                if (errno == 0) {
                    if (context instanceof Activity) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            // Permission is checked again because it may have been revoked while
                            // the request was running.
                            if (!PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                                //没有录音权限
                                ARouter.getInstance().build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
                                if (callListener != null) {
                                    callListener.showLoading();
                                }
                                return;
                            }
                        }
                        if (callListener != null) {
                            callListener.hideLoading();
                        }
                        // A result only connects if gameUserId still names the dialed user, so a
                        // late result for another user is ignored.
                        if (StringUtils2.isNotEmpty(gameUserId) && gameUserId.equals(userId)) {
                            connectCall(userId, type);
                        }
                    }
                } else {
                    // The error dialogs below need a live current Activity; without one the result
                    // is dropped.
                    if (ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() == null) {
                        return;
                    }
                    Object object = map.get("dialogButton");
                    if (object instanceof DialogButton) {
                        // 502 shows the offline dialog, with the peer's avatar looked up from
                        // FriendDataManager when a userId is given. Other codes go through
                        // DialogHelper.
                        if (errno == 502) {
                            String avatar = "";
                            if (StringUtils2.isNotEmpty(userId)) {
                                MsUserInfoBean userInfoBean = new FriendDataManager().getUserInfo(userId);
                                if (userInfoBean != null) {
                                    avatar = userInfoBean.getAvatar();
                                }
                            }
                            CommonUtils.showOfflineDialog(ActivityLifecycleManager.getInstance().getCurrentActivityRef().get(), (DialogButton) object, avatar);
                        } else {
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.handleButtonClick(ActivityLifecycleManager.getInstance().getCurrentActivityRef().get(), 0, "", (DialogButton) object);
                        }
                    }
                }
            }

            @Override
            public void onProgress(int requestCode, Map<String, Object> map) {

            }

            @Override
            public void onStart2(int requestCode, Map<String, Object> map) {

            }
        }, type.getValue()).execute(myUserId, userId, "game_call");
    }

    /**
     * Marks the game call active before starting it. The game type travels in CallExt, and the
     * codec and volume listener are set around AudioCallManager.startCall.
     */
    private void connectCall(String userId, CallTypeEnum callType) {
        inGameCall = true;
        AudioCallManager.getInstance().prepareCall(userId, true);
        CallExt callExt = new CallExt();
        callExt.setGame(gameType);
        AVChatManager.getInstance().setRtcCodecEnabled(true);
        AudioCallManager.getInstance().startCall(callType, callExt);
        AVChatManager.getInstance().setVolumeListener(imListener);
    }


    /**
     * Returns true when it shows a dialog, which tells dialCall to stop. If popEveryTime is "0",
     * showEveryTime is true, so the tip appears once per user and then the stored flag turns
     * false. Any other popEveryTime shows it on every auto dial.
     */
    private boolean showCallTipDialog(final Context context, String userId, CallTypeEnum type, String tipsPop, boolean showEveryTime) {
        boolean needTip = PreferenceStore.getInstance().getBoolean4("common_KEY_GAME_CALL_FIRST" + UserSession.getInstance().getUserId(), true);
        // The stored flag defaults to true, so the first dial for a user always reaches the
        // parsing step.
        if (!needTip && showEveryTime)
            return false;
        if (!(StringUtils2.isNotEmpty(tipsPop)))
            return false;
        GsonParser gsonParser = new GsonParser();
        DialogButton dialogButton = gsonParser.fromJson(tipsPop, DialogButton.class);
        if (dialogButton == null) {
            return false;
        }
        if (showEveryTime) {
            PreferenceStore.getInstance().putBooleanAsync("common_KEY_GAME_CALL_FIRST" + UserSession.getInstance().getUserId(), false);
        }
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEventWithArgs(int eventCode, Object sender, Object data, Object clicked) {
                DialogButton clickButton = ((DialogButton) clicked);
                // Only a button whose text is "确定" dials again; any other button calls
                // showLoading.
                if (clickButton.getText().equals("确定")) {
                    dialCall(context, userId, type, false);
                } else {
                    if (callListener != null) {
                        callListener.showLoading();
                    }
                }
            }

            @Override
            public void onEvent(int eventCode, Object data) {

            }
        });
        dialogHelper.handleButtonClick(context, 1, "", dialogButton);
        // Not cancelable, so the dialog can only close through one of its buttons.
        if (dialogHelper.customDialog != null) {
            dialogHelper.customDialog.setCancelable(false);
        }
        return true;
    }

    /**
     * Calling this more than once is harmless. The flag is cleared before endCall, so a second
     * call does nothing.
     */
    public void cancelCall() {
        if (inGameCall) {
            inGameCall = false;
            AudioCallManager.getInstance().endCall(true);
        }
    }

    /**
     * True only for a game call type that is not yet connected, with userId matching the stored
     * game user.
     */
    public boolean isCallingWith(String type, String userId) {
        if (CallTypeEnum.GAME_CALL.getValue().equals(type) ||
                CallTypeEnum.GAME_CALL_MATCH.getValue().equals(type) ||
                CallTypeEnum.GAME_CALL_FAMILY.getValue().equals(type) ||
                CallTypeEnum.GAME_CALL_ROOM.getValue().equals(type)) {
            if (inGameCall) {
                return false;
            }
            return StringUtils2.isNotEmpty(gameUserId) && gameUserId.equals(userId);
        }
        return false;
    }

    /**
     * Unlike connectCall, this prepares with false and calls answerCall instead of startCall. No
     * CallExt or game type is passed.
     */
    public void startOutgoingCall(String userId) {
        inGameCall = true;
        AudioCallManager.getInstance().prepareCall(userId, false);
        AVChatManager.getInstance().setRtcCodecEnabled(true);
        AudioCallManager.getInstance().answerCall();
        AVChatManager.getInstance().setVolumeListener(imListener);
    }

    /**
     * Inside the anonymous class, callStateListener refers to the captured parameter, not the
     * field, so the wrapper forwards to the caller's listener rather than to itself. A null
     * parameter still installs the wrapper, which then only does its Handler work.
     */
    public void setCallStateListener(WebActionListener callStateListener) {
        this.callStateListener = new WebActionListener() {
            @Override
            public void onSwitch(boolean enable) {
                if (callStateListener != null) {
                    callStateListener.onSwitch(enable);
                }
                if (handler != null) {
                    // The dismiss is posted to the Handler's thread, since onSwitch may arrive on
                    // another thread.
                    handler.post(() -> {
                        if (noMoneyDialog != null) {
                            noMoneyDialog.dismiss();
                            noMoneyDialog = null;
                        }
                    });
                }
            }

            @Override
            public void onStop() {
                if (callStateListener != null) {
                    callStateListener.onStop();
                }
            }

            @Override
            public void onReset() {
                if (callStateListener != null) {
                    callStateListener.onReset();
                }
            }

            @Override
            public void onStart() {
                if (callStateListener != null) {
                    callStateListener.onStart();
                }
            }

            @Override
            public void onSwitchState(boolean b, boolean b1) {
                if (callStateListener != null) {
                    callStateListener.onSwitchState(b, b1);
                }
            }

            @Override
            public void onMessage(String message) {
                if (callStateListener != null) {
                    callStateListener.onMessage(message);
                }

                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        AudioCallManager.getInstance().setCallEventListener(this.callStateListener);
        // The Handler is created after the wrapper is registered. Events arriving in between skip
        // their Handler work through the null checks.
        initHandler();
    }

    /* The listeners under the names the game view uses. */
    public void setCallListener(WebActionListener callStateListener) {
        setCallStateListener(callStateListener);
    }

    /**
     * The argument's static type is LoadingView2, so Java picks setCallListener(LoadingView2) and
     * stores it as the loading view. It does not become a call listener.
     */
    public void setLoadingListener(LoadingView2 loadingListener) {
        setCallListener(loadingListener);
    }

    public void setCallListener(LoadingView2 callListener) {
        this.callListener = callListener;
    }

    /**
     * Each value replaces the previous one. fromIntent marks that the target came from an Intent.
     */
    public void loadFromIntent(Intent intent) {
        gameUserId = intent.getStringExtra("common_key_game_user_id");
        gameScene = intent.getStringExtra("common_key_game_scene");
        showCallText = intent.getStringExtra("common_key_game_show_call");
        callDesc = intent.getStringExtra("common_key_game_call_desc");
        gameType = intent.getStringExtra("common_key_game_type");
        fromIntent = true;
    }

    public void setImListener(StatusCallback imListener) {
        this.imListener = imListener;
    }

    /**
     * Shows at most one dialog, and only during an outgoing game call when no floating audio
     * service or other audio call is active. A countdown of "30" sets the end time to now + 30000
     * ms, and the finished countdown ends the call.
     */
    public void showNoMoneyDialog(Context context, TalkTimeResult.NoMoneyData text) {
        if (!inGameCall || !AudioCallManager.getInstance().isCallOut()) {
            return;
        }
        if (noMoneyDialog != null) {
            return;
        }
        if (FloatingAudioChatService.running || CommonUtils.isAudioCallActive()) {
            return;
        }
        noMoneyDialog = new AVChatNoMoneyDialog(context);
        text.setEndTime(System.currentTimeMillis() + StringUtil.toInt(text.getCountdown_time()) * 1000L);
        if (noMoneyDialog != null) {
            noMoneyDialog.setupDialog(text.getPopup_conf(), text.getMsg(), text.getButton_text(), StringUtil.toInt(text.getCountdown_time()), text.getNew_charge_popup());
            noMoneyDialog.setCallback(new FinishCallback() {
                @Override
                public void execute() {

                }

                @Override
                public void onFinish() {
                    DorrerelInterface.endCall(1);
                }
            });
            noMoneyDialog.show();
            long endTime = text.getEndTime();
            // Stored so that later Handler refreshes recompute the countdown from the same end
            // time.
            noMoneyData = text;
            noMoneyDialog.updateCountdown(endTime - System.currentTimeMillis());
        }
    }

    /**
     * The flag goes straight to setLocalAudioEnabled, so true turns local audio on despite the
     * method's name.
     */
    public void setAudioMuted(boolean open) {
        AVChatManager.getInstance().setLocalAudioEnabled(open);
    }
}
