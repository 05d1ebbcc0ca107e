/*
 * Keeps the state of one video call in a process-wide singleton and turns call-state broadcasts
 * into flags, delayed actions, a per-second duration ticker and gift messages. startCallService
 * must run first: it creates the call helper, registers CallStateReceiver and adds the manager to
 * ChatCallbackRegistry. handleCallIntent then fills the call bean from the launching intent and
 * starts the call in or out. The receiver then drives the connected and alerted flags, schedules
 * the shared PostDelayTask through postCallAlert, and starts the ticker once the call is answered.
 * Gifts go out and come back as room chat messages, and reset undoes all of it.
 */
package com.obdario.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.data.VideoCallBean;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.CallVideoMessage;
import com.obdario.chat.view.VideoCallView;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.LiveGiftCallback;
import com.obdario.common.JsonUtils;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.VideoChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil2;
import com.obdario.e0.display.DateUtil2;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only one instance exists, so every screen sees the same call. It also gets chat events from the
 * time startCallService adds it to ChatCallbackRegistry until reset removes it.
 */
public class ChatCallVideoManager implements ChatCallbackRegistry.ChatEventListener {
    private static final String TAG = "ChatCallVideoManager";
    /**
     * Set through setCalledUserId. When it is not empty, startCallService passes it to the new
     * helper as the room id.
     */
    private String calledUserId;
    private VideoCallBean callBean;
    /**
     * Created only in startCallService and cleared by reset. Every use therefore checks for null
     * first.
     */
    private CallVideoMessage callHelper;
    private LiveRoomEntity liveRoom;
    private boolean calling;
    /**
     * The primary listener gets the per-second time text and the show, hide and clear signals. The
     * secondary listener gets received gifts and a show signal. stopCallbacks sends onEnd to both.
     */
    private LiveGiftCallback callback;
    private LiveGiftCallback secondaryCallback;
    public UserInfo userInfo;
    /**
     * Stays null until the first startCallPing. Its presence then means the helper has already
     * been told that the call is up, so later calls to startCallPing only restart the ticker.
     */
    private DateUtil2 callDuration;

    /**
     * The ticker is a timer and task pair. When either one is null, startCallPing drops both and
     * builds a new pair.
     */
    private Timer pingTimer = null;
    private TimerTask pingTask = null;
    /**
     * Set to true when state 9 arrives and cleared by reset. shouldShowSmallWindow reads it.
     */
    private boolean alerted = false;
    private AVChatNoMoneyDialog noMoneyDialog;
    /**
     * A no-argument Handler binds to the looper of the thread that first calls getInstance, so the
     * delayed tasks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * True while a delayed call-page broadcast is pending. False once postCallAlert has scheduled
     * a hang-up instead.
     */
    private boolean waiting = false;

    private boolean started = false;

    private boolean connected = false;

    private LiveGift liveGift;

    /**
     * The result flag of sendGiftMessage, which sets it to false on entry. The gift receiver reads
     * it straight after the call to decide whether to charge the balance.
     */
    private boolean giftSent = false;

    private long callTime = 0;

    /**
     * When non-null, the receiver is registered on this context. startCallService uses it as its
     * guard and reset uses it to unregister.
     */
    private Context appContext;
    private CallStateReceiver callReceiver;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ChatCallVideoManager instance = null;
    /**
     * There is a single reusable runnable whose type is overwritten on each postCallAlert. Every
     * post is preceded by removeCallbacks, so at most one delayed action is pending at a time.
     */
    private PostDelayTask postDelayTask = new PostDelayTask();

    private ChatCallVideoManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static ChatCallVideoManager getInstance() {
        if (instance == null) {
            synchronized (ChatCallVideoManager.class) {
                if (instance == null) {
                    instance = new ChatCallVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the AV chat manager reports video model 1. isImCallOutgoing tests model 2, so
     * any other model makes both false.
     */
    public boolean calledByIM() {
        return AVChatManager.getInstance().getVideoModel() == 1 ? true : false;
    }

    private VoipConfig voipConfig;

    public boolean isCalling() {
        return this.calling;
    }

    /**
     * getCallBean never returns null. It creates an empty bean when none exists, so this check can
     * leave a bean behind.
     */
    public boolean isOutgoingCall() {
        if (getCallBean() != null) {
            return getCallBean().isCallOut();
        }
        return false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isAlerted() {
        return this.alerted;
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isWaiting() {
        return this.waiting;
    }

    /** calledByIM under the name the floating video window uses. */
    public boolean isImCallIncoming() {
        return calledByIM();
    }

    /** getCallActivityClass / isRtcStreaming under the names CallManager uses. */
    public static Class getVideoActivityClass() {
        return getCallActivityClass();
    }

    public static boolean isInVideoCall() {
        return isRtcStreaming();
    }

    public boolean isImCallOutgoing() {
        return (AVChatManager.getInstance().getVideoModel() == 2) ? true : false;
    }

    /**
     * Unregisters the receiver, leaves the chat room, clears the per-call fields, drops pending
     * delayed work, stops the ticker and tells VideoChatService to finish. An exception from
     * unregistering, for example when nothing is registered, is ignored. started, callTime,
     * giftSent and voipConfig keep their values.
     */
    public void reset() {
        try {
            if (this.appContext != null && this.callReceiver != null) {
                this.appContext.unregisterReceiver(this.callReceiver);
            }
        } catch (Exception e) {
        }
        // This must run before liveRoom is cleared below, because it needs the room id. The room
        // is left only when the IM state refresh reports true.
        if(liveRoom != null && IMManager.getInstance().refreshYxState()){
            IMManager.getInstance().exitChatRoom(liveRoom.roomid);
        }
        this.callReceiver = null;
        this.appContext = null;
        this.callback = null;
        this.secondaryCallback = null;
        this.callBean = null;
        this.liveRoom = null;
        this.callHelper = null;
        this.calling = false;
        this.userInfo = null;
        this.callDuration = null;
        this.calledUserId = null;
        this.noMoneyDialog = null;
        this.alerted = false;
        this.connected = false;
        this.waiting = false;
        this.liveGift = null;


        // removeCallbacksAndMessages(null) already removes everything posted to this handler, the
        // delayed task included.
        if (handler != null) {
            handler.removeCallbacks(postDelayTask);
            handler.removeCallbacksAndMessages(null);
        }
        // These static flags outlive the instance fields, so they are put back to "0" and false by
        // hand.
        VideoCallView.ownMaskShow = "0";
        VideoCallView.otherMaskShow = "0";
        RTCStreamingActivity.isRunning = false;
        // Stops the ticker, so no time updates are posted after teardown.
        cancelTimers();
        ChatCallbackRegistry.listeners.remove(this);
        RxBus2.getInstance().post(VideoChatService.class.getName(), new EventMsg(VideoChatService.EVENT_FINISH, null));
    }

    /**
     * Drops a pending call-page broadcast or hang-up without touching the waiting flag.
     */
    public void cancelPostDelay() {
        handler.removeCallbacks(postDelayTask);
    }

    /**
     * Sends onEnd to the secondary listener first and then to the primary one. Either listener may
     * be missing.
     */
    public void stopCallbacks() {
        if (this.secondaryCallback != null) {
            this.secondaryCallback.onEnd();
        }
        if (this.callback != null) {
            this.callback.onEnd();
        }
    }

    /**
     * Asks VideoChatService to show its floating window.
     */
    public void sendEventStart() {
        RxBus2.getInstance().post(VideoChatService.class.getName(), new EventMsg(VideoChatService.EVENT_SHOW_FLOATING, null));
    }

    public void setCallback(LiveGiftCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the call duration counter, which stays null until startCallPing first runs.
     */
    public DateUtil2 getPeerCallback() {
        return this.callDuration;
    }

    public LiveGift getLiveGift() {
        return this.liveGift;
    }

    public CallVideoMessage getCallHelper() {
        return this.callHelper;
    }

    public String getCalledUserId() {
        return this.calledUserId;
    }

    /**
     * Lazily created, so this never returns null. After reset clears the field, the next call
     * returns a fresh bean.
     */
    public VideoCallBean getCallBean() {
        if (this.callBean == null) {
            this.callBean = new VideoCallBean();
        }
        return this.callBean;
    }

    /**
     * Same lazy pattern as getCallBean. When no room is known, callers get an empty entity, and
     * its roomid field decides whether a room exists.
     */
    public LiveRoomEntity getLiveRoom() {
        if (this.liveRoom == null) {
            this.liveRoom = new LiveRoomEntity();
        }
        return this.liveRoom;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * Loads the config once. If the loader returns null, every later call tries again.
     */
    public VoipConfig getVoipConfig() {
        if (this.voipConfig == null) {
            loadVoipConfig();
        }
        return this.voipConfig;
    }

    public void loadVoipConfig() {
        this.voipConfig = VoipConfigLoader.loadVoipConfig();
    }

    public void checkBeforeCall() {
        if (isVideoChatForeground()) {
        } else {
        }
    }

    /**
     * On the first call, tells the helper the call is up and creates the duration counter. It uses
     * onThePhone when small windows are enabled and the call is not from a match, and reconnect
     * otherwise. It then starts a ticker that runs right away and every 1000 ms after that, unless
     * one is already running. Each tick advances the counter and posts its text and total seconds,
     * but only while a primary callback is set.
     */
    public void startCallPing() {
        if (this.callDuration == null) {
            if (getCallHelper() != null) {
                if (isSmallWindowEnabled() && !getCallBean().isFromMatch()) {
                    getCallHelper().onThePhone();
                } else {
                    getCallHelper().reconnect();
                }
            }
            this.callDuration = new DateUtil2();
        }
        // If only one of the pair survived, cancelling first clears it before a new pair is built.
        if (this.pingTimer == null || pingTask == null) {
            cancelTimers();
            // A java.util.Timer runs its tasks on its own background thread, so the callback and
            // the event post below run off the main thread. The millisecond suffix makes each
            // thread name distinct.
            this.pingTimer = new Timer("call_ping_video" + System.currentTimeMillis());
            pingTask = new TimerTask() {
                public void run() {
                    try {
                        if (callback != null) {
                            String timeStr = callDuration.tickAndFormat(false);
                            AVTimeData data = new AVTimeData();
                            data.timeStr = timeStr;
                            // Total whole seconds of the call. For example, 1 h 2 min 5 s gives
                            // 3600 + 120 + 5 = 3725.
                            data.callTime = (callDuration.hours * 60 * 60 + callDuration.minutes * 60 + callDuration.seconds);
                            RxBus2.getInstance().post(VideoChatService.class.getName(), new EventMsg(VideoChatService.EVENT_TIME_UPDATE, data));
                            callback.onTextReceived(timeStr);
                        }
                    } catch (Exception e) {
                        // Any failure in a tick stops the ticker for good. A later startCallPing
                        // sees both fields null and builds a new pair.
                        try {
                            if (pingTimer != null) {
                                pingTimer.cancel();
                                pingTimer = null;
                            }
                            if (pingTask != null) {
                                pingTask.cancel();
                                pingTask = null;
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
            };
            if (this.pingTimer != null && pingTask != null)
                this.pingTimer.schedule(pingTask, 0L, 1000L);
        }
    }

    /**
     * Types 2 and 3 both broadcast videoVoipCallPage, which CallStateReceiver handles. Type 4 ends
     * or rejects the call. Any other type does nothing.
     */
    public class PostDelayTask implements Runnable {
        private int type;
        public final static int TYPE_BROADCAST = 2;
        public final static int TYPE_SHOW_ACTIVITY = 3;
        public final static int TYPE_HANG_UP = 4;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        @Override
        public void run() {
            Logger2.debug(TAG, "MyRunnable run : " + this.type);
            if (this.type == TYPE_BROADCAST || this.type == TYPE_SHOW_ACTIVITY) {
                // The broadcast is sent only while the receiver is registered. After reset,
                // appContext is null and a late run does nothing.
                if (appContext != null) {
                    appContext.sendBroadcast(new Intent(BroadcastActions.videoVoipCallPage));
                }
            } else if(this.type == TYPE_HANG_UP) {
                // reset nulls both fields, so a hang-up that fires after teardown returns here.
                if (callBean == null || callHelper == null) {
                    return;
                }
                // An outgoing call is ended and the helper cancels it. An incoming call is
                // answered with the codes shown and the helper rejects it.
                if(callBean.isCallOut()){
                    DorrerelInterface.endCall(2);
                    callHelper.cancelCallOut(true);
                }else{
                    DorrerelInterface.answerCall(408, 1);
                    callHelper.rejectCall(true);
                }
            }
        }
    }

    /**
     * Ignores the network flag and always does a full reset.
     */
    public void resetOnDisconnect(boolean isNetWorkAvaliable) {
        this.reset();
    }

    /**
     * Handles the four actions that startCallService registers: call page, voip call page, gift
     * send and calling state.
     */
    class CallStateReceiver extends BroadcastReceiver {
        CallStateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // Opens VideoChatActivity with the small_icon extra unless it is already in the
            // foreground. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
            // the application context, not from an activity.
            if (action.equals(BroadcastActions.videoCallPage)) {
                if (isVideoChatForeground()) {
                    return;
                }
                Intent callIntent = new Intent(ApplicationBase.instance, VideoChatActivity.class);
                callIntent.putExtra("small_icon", true);

                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(callIntent);
            } else if (action.equals(BroadcastActions.videoVoipCallPage)) {

                // When the current activity is a resumed VideoChatActivity, it shows the busy tips
                // and nothing is launched. Otherwise VideoChatActivity is opened with the voip
                // extra as well.
                if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null && ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() != null) {

                    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                    if (activity instanceof VideoChatActivity) {
                        if (((VideoChatActivity) activity).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            ((VideoChatActivity) ActivityLifecycleManager.getInstance().getCurrentActivityRef().get()).showCallBusyTips();
                            return;
                        }
                    }
                }

                Intent callIntent = new Intent(ApplicationBase.instance, VideoChatActivity.class);
                callIntent.putExtra("small_icon", true);
                callIntent.putExtra("voip", true);

                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(callIntent);
            } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {
                // Gift sends are handled here only when VideoChatActivity is not visible, the
                // scene is "chat_video" and a peer is known.
                if (VideoChatActivity.isActivityVisible) {
                    return;
                }
                String giftJumpScene = intent.getStringExtra("giftScene");
                if (!"chat_video".equals(giftJumpScene)) {
                    return;
                }
                if (getUserInfo() == null) {
                    return;
                }
                Gift gift = (Gift) intent.getSerializableExtra("gift");
                if (gift != null) {
                    String num = intent.getStringExtra("multiClickNum");
                    String goldcoin = PrefsStore.getString("goldcoin", "0");
                    int totalgoldcoin = StringUtils2.parseInt(goldcoin);
                    // Rejects the gift when the balance is zero or less, or when it is below price
                    // times count. For example, a balance of 25 with price 10 and count 3 needs
                    // 30, so a toast is shown and nothing is sent.
                    if (totalgoldcoin <= 0 || totalgoldcoin < StringUtils2.parseInt(gift.getPrice()) * StringUtils2.parseInt(num)) {
                        ToastUtil2.showToast("余额不足");
                        return;
                    }
                    LiveGift liveGift = new LiveGift();
                    liveGift.setId(gift.getId());
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
                    liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                    // The gift count stays "1", while the multi-click count goes into the gift
                    // number below.
                    liveGift.setGiftCount("1");
                    liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    liveGift.setGiftNum(num);

                    liveGift.setGiftReceiverId(getUserInfo().getUserid());
                    liveGift.setGiftReceiver(getUserInfo().getNickname());
                    gift.setDesc(getUserInfo().getNickname());
                    // Sends the room message first, then deducts the local balance and plays the
                    // local animation. For example, 50 coins, price 10, count 3 leaves 20.
                    sendGiftMessage(gift, num);
                    // The balance is charged and the animation played only when sendGiftMessage
                    // actually sent the room message.
                    if (!giftSent) {
                        return;
                    }
                    totalgoldcoin = totalgoldcoin - StringUtils2.parseInt(gift.getPrice()) * StringUtils2.parseInt(num);
                    PrefsStore.commitString("goldcoin", totalgoldcoin + "");

                    broadcastLiveGift(liveGift);
                } else {
                    ToastUtil2.showToast("礼物赠送失败(10)");
                }
            } else if (action.equals(BroadcastActions.callingState)) {
                // Every state first drops any pending delayed task. States 1, 7 and 9 then change
                // the call state. The other listed states call checkBeforeCall, and states not
                // listed do nothing more.
                int state = intent.getIntExtra("calling_state", 0);
                handler.removeCallbacks(postDelayTask);
                Logger2.debug(TAG, "CALLING_STATE_ACTION : " + state);
                switch (state) {
                    case 11:
                        checkBeforeCall();
                        break;
                    case 607:
                        checkBeforeCall();
                        break;
                    case 619:
                        if (!isVideoChatForeground()) {
                            // Shows the common dialog only when the video chat screen is not
                            // already in the foreground.
                            CommonUtils.showCommonDialog(context);
                        }
                        handler.removeCallbacks(postDelayTask);
                        checkBeforeCall();
                        break;
                    case 622:
                        checkBeforeCall();
                        break;
                    case 0:
                        checkBeforeCall();
                        break;
                    case 1:
                        connected = true;
                        if (callback != null) {
                            callback.onClear();
                        }
                        // Schedules the call-page broadcast after the configured wait time,
                        // converted from seconds to ms. For example, 5 gives 5000 ms, and no
                        // config gives 3000 ms. postCallAlert may still schedule a hang-up
                        // instead.
                        postCallAlert(3, voipConfig == null ? 3000 : 1000 * voipConfig.getVideo_wait_time());
                        break;
                    case 3:
                        checkBeforeCall();
                        break;
                    case 4:
                        checkBeforeCall();
                        break;
                    case 5:
                        checkBeforeCall();
                        break;
                    case 6:
                        checkBeforeCall();
                        break;
                    case 7:
                        connected = true;
                        if (callback != null) {
                            callback.onHide();
                        }
                        // Same as state 1, but hides the primary callback's view and uses the
                        // alert time with broadcast type 2.
                        postCallAlert(2, voipConfig == null ? 3000 : 1000 * voipConfig.getVideo_alert_time());
                        break;
                    case 8:
                        checkBeforeCall();
                        break;
                    case 9:
                        // State 9 is the answered call. It marks the bean as calling, cancels any
                        // pending timeout and sets alerted before the small-window check, because
                        // that check reads alerted.
                        connected = true;
                        if (getCallBean() != null) {
                            getCallBean().setCalling(true);
                        }

                        handler.removeCallbacks(postDelayTask);
                        setAlerted(true);
                        if (isSmallWindowActive()) {
                            if (calledByIM() || isImCallOutgoing()) {
                                // For IM calls in small-window mode, mutes local video and takes
                                // the room id from the call data after decrypting it. The helper
                                // and onCallSetup are used only when that id is not empty.
                                AVChatManager.getInstance().setLocalVideoMuted(true);
                                if (AVChatManager.getInstance().getCallData() != null) {
                                    if (liveRoom == null) {
                                        liveRoom = new LiveRoomEntity();
                                    }
                                    String msgRoomId = AVChatManager.getInstance().getCallData().getMsgRoomId();
                                    liveRoom.roomid = DeviceInfoUtils.decryptString(msgRoomId);
                                    // getInstance() returns this same object, so this stores the
                                    // room that was just filled in.
                                    getInstance().setLiveRoom(liveRoom);
                                    if (StringUtil.isNotEmpty(liveRoom.roomid)) {
                                        if (getCallHelper() != null) {
                                            getCallHelper().setRoomId(liveRoom.roomid);
                                        }
                                        onCallSetup();
                                    }
                                }
                            }
                            if (callback != null) {
                                callback.onShow();
                            }
                        }
                        if (secondaryCallback != null) {
                            secondaryCallback.onShow();
                        }
                        // Starts the duration ticker, which also creates the counter and notifies
                        // the helper if this is the first start.
                        startCallPing();
                        AVChatManager.getInstance().setSpeakerphone(true);
                        if ("1".equals(VideoCallView.ownMaskShow)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (RTCStreamingActivity.isRunning) {
                                        if ("1".equals(VideoCallView.ownMaskShow)) {
                                        }
                                    }
                                }
                            }, 500);
                        }
                        break;
                    case 10:
                        checkBeforeCall();
                        break;
                }
            }
        }
    }

    public void onCallSetup() {
    }

    /**
     * Reads the user's gold and the configured limit, each 0 when missing. Only types 2 and 3,
     * with peer info present, voip_switch 1 and gold of at least the limit, schedule that type
     * after delayMillis. Every other case schedules a hang-up after the alert time instead. For
     * example, gold 80 with limit 100 and type 3 hangs up after 3000 ms when there is no config.
     * Type 4 always takes the hang-up branch.
     */
    public void postCallAlert(int type, int delayMillis) {
        int myGold = 0;
        if(!TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold())){
            // Integer.parseInt throws NumberFormatException on a non-empty value that is not a
            // number.
            myGold = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
        int limitGold = 0;
        // getVoipConfig loads the config when it is missing, so the voipConfig field read in the
        // else branch is set whenever the loader returns one.
        if(getVoipConfig() != null){
            limitGold = getVoipConfig().getLimit_gold();
        }
        Logger2.debug(TAG, "postDelay : " + type + " : " + delayMillis);
        if ((type == PostDelayTask.TYPE_BROADCAST || type == PostDelayTask.TYPE_SHOW_ACTIVITY) && getUserInfo() != null &&
                getUserInfo().getVoip_switch() == 1 && myGold >= limitGold) {
            waiting = true;
            postDelayTask.setType(type);
            // Removing before posting makes the new schedule replace the pending one, so the task
            // never runs twice.
            handler.removeCallbacks(postDelayTask);
            handler.postDelayed(postDelayTask, delayMillis);
        } else {
            waiting = false;
            postDelayTask.setType(PostDelayTask.TYPE_HANG_UP);
            handler.removeCallbacks(postDelayTask);
            // The hang-up delay always comes from the alert time, not from the delayMillis
            // argument.
            handler.postDelayed(postDelayTask, voipConfig == null ? 3000 : voipConfig.getVideo_alert_time() * 1000);
        }
    }

    public void setCalling2(boolean calling) {
        this.calling = calling;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setAlerted(boolean alerted) {
        this.alerted = alerted;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setLiveGift(LiveGift gift) {
        this.liveGift = gift;
    }

    public long getCallTime() {
        return this.callTime;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * Does nothing while a context is stored, so repeated calls before reset do not register a
     * second receiver. It must run before handleCallIntent, which skips its helper steps when no
     * helper exists.
     */
    public void startCallService(Context context) {
        if (this.appContext != null)
            return;
        callHelper = new CallVideoMessage();
        if (StringUtil.isNotEmpty(getCalledUserId())) {
            callHelper.setRoomId(getCalledUserId());
        }
        if (userInfo != null) {
            callHelper.setPeerInfo(userInfo);
        }
        RTCStreamingActivity.isRunning = true;
        // The manager is added as a chat listener, so onChatMessage sees room messages until reset
        // removes it.
        ChatCallbackRegistry.listeners.add(this);
        this.appContext = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.callingState);
        intentFilter.addAction(BroadcastActions.videoCallPage);
        intentFilter.addAction(BroadcastActions.videoVoipCallPage);
        intentFilter.addAction(BroadcastActions.giftLiveSend);
        this.callReceiver = new CallStateReceiver();
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps do not reach this receiver. The
        // same context is kept in appContext so that reset can unregister it.
        ContextCompat.registerReceiver(context, this.callReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onStateChanged(boolean isNetWorkAvaliable) {

    }

    @Override
    public void onMessageSent(String sessionID, String msgID) {

    }

    @Override
    public void onMessageStatus(String sessionID, String toid, String msgID, int status, int MsgType, String topiccount) {

    }

    @Override
    public void onReadMessage(String sessionID) {

    }

    public void setSecondaryCallback(LiveGiftCallback secondaryCallback) {
        this.secondaryCallback = secondaryCallback;
    }

    /**
     * Copies the intent extras into the call bean and starts the call through the helper. An
     * incoming call counts as connected at once. The config is reloaded for every call.
     */
    public void handleCallIntent(Intent intent) {
        boolean isMatch = intent.getBooleanExtra("fromMatch", false);
        int mRole = intent.getIntExtra("role", -1);
        this.userInfo = (UserInfo) intent.getSerializableExtra("userinfo");
        boolean isCallOut = intent.getBooleanExtra("call_out", false);
        String callingUserId = intent.getStringExtra("called_userid");
        String mCallId = intent.getStringExtra("KEY_CALL_ID");
        // Called for its side effect of creating callBean, so the lines below can use the field
        // directly.
        getCallBean();
        callBean.setFromMatch(isMatch);
        callBean.setmRole(mRole);
        callBean.setCallOut(isCallOut);
        callBean.setCallingUserid(callingUserId);
        callBean.setCallId(mCallId);
        if(!isCallOut){
            setConnected(true);
        }
        loadVoipConfig();
        if(callHelper != null){
            callHelper.setPeerId(callingUserId);
            if (!isCallOut) {
                callHelper.callIn();
            } else {
                callHelper.callOut();
            }
        }

        // An incoming IM call that is not from a match gets a timeout. Type 4 always takes the
        // hang-up branch of postCallAlert, so the call is rejected after the alert time unless a
        // later state cancels it.
        if (!isCallOut && !isMatch && calledByIM()) {
            postCallAlert(4, voipConfig == null ? 3000 : 1000 * voipConfig.getVideo_alert_time());
        }
    }

    public void setLiveRoom(LiveRoomEntity room) {
        this.liveRoom = room;
    }

    /**
     * Only room messages matter here. The sender id has the form sendGiftMessage builds,
     * "roomchat_<room>_<sender>". For example, "roomchat_12_34" gives room 12 and sender 34. A
     * message is handled only when its room matches the current live room id.
     */
    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        String sessionID = chatMessage.getFromUserid();
        if (StringUtils2.isEmptyValue(sessionID) || !sessionID.contains("roomchat")) {
            return;
        }
        String[] tids = sessionID.split("_");
        String currentId = getLiveRoom().roomid;
        if (StringUtils2.isNotEmptyValue(currentId) && currentId.equals(tids[1])) {
            // Type 0 carrying a mask flag of "0" or "1" stores the peer's flag and ends both
            // callbacks. Type 6 is a gift, whose body has the keys that sendGiftMessage writes.
            if (chatMessage.getCommType() == 0) {
                if (chatMessage.getUserExt() != null && ("0".equals(chatMessage.getUserExt().maskshow)
                        || "1".equals(chatMessage.getUserExt().maskshow))) {
                    VideoCallView.otherMaskShow = chatMessage.getUserExt().maskshow;
                    stopCallbacks();
                    return;
                }
            } else if (chatMessage.getCommType() == 6) {
                try {
                    JSONObject jobtem = new JSONObject(chatMessage.getBody());
                    String giftStr = jobtem.getJSONObject("gift").toString();
                    Gift gift = GiftJsonParser.parseGift(giftStr);

                    String userRanksString = jobtem.getJSONArray("Forward").toString();
                    JSONArray rankArray = new JSONArray(userRanksString);
                    // The receiver is the first Forward entry, or empty when the array is empty.
                    String forward = rankArray.length() > 0 ? rankArray.getString(0) : "";
                    String avatar = jobtem.has("avatar") ? jobtem.getString("avatar") : "";


                    LiveGift liveGift = new LiveGift();
                    liveGift.setId(gift.getId());
                    liveGift.setPrice(gift.getPrice());
                    liveGift.setGiftSenderAvatar(avatar);
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSender(!StringUtils2.isEmptyValue(chatMessage.getShowName()) ? chatMessage.getShowName() : "");
                    // The count comes from the message's file length, which sendGiftMessage fills
                    // with the click count.
                    liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));

                    // Without a third id segment there is no sender, so the gift is dropped.
                    if (tids.length <= 2) return;
                    liveGift.setGiftSenderId(tids[2]);


                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    liveGift.setGiftReceiverId(forward);
                    liveGift.setGiftReceiverAvatar(ApplicationBase.getUserInfo().getAvatar());
                    liveGift.setGiftReceiver(StringUtil.nullToEmpty(ApplicationBase.getUserInfo().getNickname()));
                    liveGift.setGiftNum(jobtem.has("giftNum") ? jobtem.getString("giftNum") : "1");
                    if (jobtem.has("version")) liveGift.setVersion(jobtem.getString("version"));

                    // Gifts are delivered only to the secondary callback. Any parse failure above
                    // drops the gift without notice.
                    if (secondaryCallback != null) {
                        secondaryCallback.onGiftReceived(liveGift);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * When the current activity is VideoChatActivity, the answer is whether it is STARTED or
     * RESUMED. When there is no current activity, or it is a different one, the static visibility
     * flag decides.
     */
    public static boolean isVideoChatForeground() {
        if (!(ActivityLifecycleManager.getInstance().getCurrentActivityRef() == null || ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() == null)) {
            Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
            if (activity instanceof VideoChatActivity) {
                Lifecycle.State curState = ((VideoChatActivity) activity).getLifecycle().getCurrentState();
                return curState == Lifecycle.State.RESUMED || curState == Lifecycle.State.STARTED;
            }
        }
        return VideoChatActivity.isActivityVisible;
    }

    public void setCalledUserId(String calledUserId) {
        this.calledUserId = calledUserId;
    }

    /**
     * Without call config the answer is false. For match calls it needs alerted; then
     * small_video_match "1" allows only incoming, "2" only outgoing, "3" both, and anything else
     * none. For other calls, small_video_window "1" always allows, "2" only before the alert and
     * "3" only after it. For example, window "2" with alerted true gives false.
     */
    public boolean shouldShowSmallWindow(boolean alerted, boolean isFromMatch, boolean isCallOut) {
        AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
        if (callConfig == null) {
            return false;
        }
        if (isFromMatch) {
            if (!alerted) {
                return false;
            }
            if ("1".equals(callConfig.getSmall_video_match())) {
                return !isCallOut;
            }
            if ("2".equals(callConfig.getSmall_video_match())) {
                return isCallOut;
            }
            if ("3".equals(callConfig.getSmall_video_match())) {
                return true;
            }
        } else {
            if ("1".equals(callConfig.getSmall_video_window())) {
                return true;
            }
            if ("2".equals(callConfig.getSmall_video_window()) && !alerted) {
                return true;
            }
            if ("3".equals(callConfig.getSmall_video_window()) && alerted) {
                return true;
            }


        }
        return false;
    }

    public AVChatNoMoneyDialog getNoMoneyDialog() {
        return noMoneyDialog;
    }

    public void setNoMoneyDialog(AVChatNoMoneyDialog noMoneyDialog) {
        this.noMoneyDialog = noMoneyDialog;
    }

    /**
     * Reads the flags of the shared instance. getCallBean creates an empty bean when no call is
     * set up.
     */
    public static boolean isSmallWindowActive() {
        VideoCallBean callBean = ChatCallVideoManager.getInstance().getCallBean();
        return ChatCallVideoManager.getInstance().shouldShowSmallWindow(ChatCallVideoManager.getInstance().isAlerted(), callBean.isFromMatch(), callBean.isCallOut());
    }

    /**
     * Uses the configured text and falls back to a built-in default when that text is missing or
     * blank.
     */
    public static String getCallTipText() {
        String text = "";
        AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
        if (callConfig != null) {
            text = callConfig.getVideo_chat_call_tips_text();
        }
        if (StringUtil.isBlank(text)) {
            text = "等待对方接受邀请";
        }
        return text;
    }

    /**
     * Same fallback rule as getCallTipText, using the wait-tip setting and its own default.
     */
    public static String getWaitTipText() {
        String text = "";
        AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
        if (callConfig != null) {
            text = callConfig.getVideo_chat_wait_tips_text();
        }
        if (StringUtil.isBlank(text)) {
            text = "邀请你视频通话";
        }
        return text;
    }

    /**
     * In small-window mode the running flag decides. Otherwise the answer is whether
     * RTCStreamingActivity has a live instance.
     */
    public static boolean isRtcStreaming() {
        if (isSmallWindowEnabled()) {
            return RTCStreamingActivity.isRunning;
        } else {
            return RTCStreamingActivity.instance != null;
        }
    }

    /**
     * Cancels both parts and sets them to null, so startCallPing builds a fresh pair next time.
     */
    private void cancelTimers() {
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
        if (pingTask != null) {
            pingTask.cancel();
            pingTask = null;
        }
    }

    /**
     * VideoChatActivity is used in small-window mode and RTCStreamingActivity otherwise.
     */
    public static Class getCallActivityClass() {
        if (isSmallWindowEnabled()) {
            return VideoChatActivity.class;
        } else {
            return RTCStreamingActivity.class;
        }
    }

    /**
     * Enabled whenever call config exists and small_video_window is anything but "-1", including
     * null.
     */
    public static boolean isSmallWindowEnabled() {
        AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
        if (callConfig == null) {
            return false;
        }
        if (!"-1".equals(callConfig.getSmall_video_window())) {
            return true;
        }
        return false;
    }

    /**
     * Sends the gift app-wide so that a registered animation receiver can play it.
     */
    public void broadcastLiveGift(LiveGift liveGift) {
        Intent intent = new Intent(BroadcastActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    /**
     * Sends a gift as a type 6 room message to the session "roomchat_<room>_<own login id>". The
     * body holds the gift JSON, a Forward array with the peer id, giftNum and an empty Type. It
     * then broadcasts a local copy that names the receiver. giftSent stays false when there is no
     * peer, when the peer id is empty or "8000", when there is no room id, or when an exception is
     * thrown before the send.
     */
    public void sendGiftMessage(Gift gn, String multiClickNum) {
        giftSent = false;
        if (getUserInfo() == null || getLiveRoom() == null) {
            return;
        }
        try {
            SharePreferenceHelp shareHelp = SharePreferenceHelp
                    .getInstance(ApplicationBase
                            .instance);
            String userid = shareHelp
                    .getStringValue("userid");
            if (StringUtils2.isNotEmptyValue(getUserInfo().getUserid())
                    && !getUserInfo().getUserid().equals("8000")
                    ) {
                ChatMessage chatMessage = new ChatMessage();
                String jsongn = JsonUtils.toJson(gn);
                JSONObject mainObject = new JSONObject();
                mainObject.put("gift", new JSONObject(jsongn));
                mainObject.put("Forward", new JSONArray("["
                        + getUserInfo().getUserid() + "]"));
                mainObject.put("giftNum", multiClickNum);
                mainObject.put("Type", "");
                chatMessage.setBody(mainObject.toString());
                Date d = new Date();
                chatMessage.setCreateTime(d.getTime());
                // The message id is the stored user id followed by the current time in ms.
                chatMessage.setMsgID(userid + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);

                chatMessage.setFromUserid(userid);
                chatMessage.setToUserid(getLiveRoom().roomid);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo()
                        .getNickname());
                chatMessage.setLocalFileName("played");
                // The click count is carried as the file length. onChatMessage reads it back as
                // the gift count.
                chatMessage.setFileLength(StringUtils2.parseInt(multiClickNum));

                if (getLiveRoom() != null && !(StringUtils2.isEmptyValue(getLiveRoom().roomid))) {
                    ChatMessageManager.sendMessageByType(
                            "gift",
                            ChatMessageManager.buildGiftForwardMsg(
                                    chatMessage, "", "", null, null, null, null),
                            "roomchat_"
                                    + getLiveRoom().roomid
                                    + "_"
                                    + ApplicationBase.getUserLoginInfo().getUserid());
                    // Set immediately after the send call. An exception from the local broadcast
                    // below still leaves it true.
                    giftSent = true;

                    chatMessage.setGiftReceiver(gn.getDesc());
                    BroadcastSender.sendChatMessageBroadcast(chatMessage);
                } else {
                    ToastUtil2.showToast("送礼失败");
                    return;
                }
            }

        } catch (Exception e) {
        }
    }
}
