/*
 * Runs one audio call in the background: it reads the call description from its start intent,
 * starts an outgoing or incoming call, then reacts to call-state broadcasts, EventBus events and
 * its own delayed tasks. Each call state leads to calls on CallAudioMessageManager, may start a
 * once-a-second timer after connection, and may schedule one reusable delayed task that later
 * times out, switches to VoIP or hangs up. Results reach the screens as EventMsg posts on RxBus2,
 * keyed by AudioChatActivity, or by FloatingAudioChatService while that one runs. The intentBean
 * set in onStartCommand is shared by every path and also carries mute, timing and low-balance
 * state.
 */
package com.obdario.common.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.listener.FinishCallback;
import com.obdario.chat.message.CallFloatingHelper;
import com.obdario.chat.message.FloatingWindowManager;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.utils.CallAudioMessageManager;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SoundPlayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.e0.display.DateUtil2;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onStartCommand and onDestroy check for this annotation at runtime, and the service joins or
 * leaves the default EventBus only when it is present.
 */
@EventRegister
public class AudioChatService extends Service{

    public static final String TAG = "ChatCallAudioService";
    /**
     * A no-argument Handler binds to the looper of the thread that builds it, the main thread for
     * a service, so timer ticks and delayed tasks run there.
     */
    private TimeHandler timeHandler = new TimeHandler();
    /**
     * One shared instance: scheduleAction overwrites its type and removes any pending post before
     * posting again, so at most one delayed action is pending.
     */
    private DelayedTask delayedTask = new DelayedTask();
    private CallAudioMessageManager callController;

    /**
     * These codes go as the first EventMsg argument on RxBus2, on the same keys that also carry
     * the raw call-state values forwarded by the receiver.
     */
    public static final int MSG_TIME_UPDATE = 10001; // 音视频聊天界面更新时间
    public static final int MSG_NO_MONEY_DIALOG = 10002; // 音视频聊天界面显示余额不足弹窗
    public static final int MSG_CALL_TIMEOUT = 10003; // 音视频聊天界面呼叫超时
    public static final int MSG_CALL_VOIP = 10004; // 音视频聊天界面拨打voip
    public static final int MSG_HANG_UP = 10005; // 音视频聊天界面挂断
    public static final int MSG_RING_STOP = 10006; // 音视频聊天界面停止响铃与震动
    public static final int MSG_NO_MONEY_FLOATING = 10007; // 悬浮窗显示余额不足弹窗

    /**
     * Cancelled by cancelTimers but never set back to null; startPingTimer replaces it with a new
     * Timer.
     */
    private Timer pingTimer;
    private AudioChatActivity.IntentBean intentBean;
    /**
     * Only the value "top" turns on ringing and vibration in initCall and lets finishIfTop stop
     * the service.
     */
    private String operateAction;
    /**
     * Replaced in startPingTimer, so each connected call counts from zero.
     */
    private DateUtil2 timeCounter = new DateUtil2();
    private TimerTask pingTask = null;
    /**
     * Set by startVoipCall; while true, state 10 skips the ring-stop post and the self-stop.
     * States 1 and 4 clear it.
     */
    private boolean voipStarted;
    private Vibrator vibrator = null;
    /**
     * 对方用户id
     */
    private String userId = "";

    /**
     * Static guard read in onStartCommand so only the first start initializes; onDestroy sets it
     * back to false.
     */
    public static boolean isRunning;
    /**
     * Within this class it is only reset to "0" in onDestroy.
     */
    public static String callDuration = "0";

    /**
     * Handles four broadcast actions registered in registerCallReceiver; only the calling-state
     * action drives the call flow.
     */
    private BroadcastReceiver callStateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null){
                return;
            }
            String s=intent.getAction();
            if(BroadcastActions.callingState.equals(s)){
                int i=intent.getIntExtra("calling_state", 0);
                Logger2.log(TAG, "收到语音通话状态 : "+i);
                if(intentBean != null){
                    intentBean.setCallState(i);
                }
                //清除延时任务
                timeHandler.removeCallbacks(delayedTask);
                // Every state reaches here after the pending delayed task was removed, so a case
                // starts with nothing in flight and may schedule a fresh task.
                switch(i){
                    case 0:
                        notifyCallEnd();
                        break;
                    case 1:
                        voipStarted = false;
                        callController.handleCallWaiting();
                        if(!intentBean.isCallingVoip()){
                            // wait_time is in seconds, e.g. 15 becomes 15000 ms; scheduleAction
                            // may turn this wait into a hang-up with the call timeout as delay.
                            scheduleAction(DelayedTask.TYPE_VOIP_WAIT,intentBean.getVoip_conf().getWait_time()*1000);
                        }
                        break;
                    case 3:
                        // With voip_switch 1, a first offline state starts a VoIP call, while an
                        // offline state during VoIP ends the call.
                        callController.handleOffline();
                        //对方不在线
                        if (intentBean.getVoip_switch() == 1 ){
                            //voip拨打
                            if (intentBean.isCallingVoip()) {
                                notifyCallEnd();
                            } else {
                                startVoipCall();
                            }
                        } else {
                            notifyCallEnd();
                        }
                        break;
                    case 4:
                        //对方占线
                        voipStarted = false;
                        callController.handleBusy();
                        notifyCallEnd();
                        break;
                    case 5:
                        callController.handleBusy();
                        notifyCallEnd();
                        break;
                    case 7: //通话振铃提示，对方接到开始响铃
                        if(!intentBean.isCallingVoip()){
                            // alert_time is in seconds; when AVChatManager allows mode 1,
                            // scheduleAction replaces this delay with the call timeout.
                            scheduleAction(DelayedTask.TYPE_VOIP_CHECK,intentBean.getVoip_conf().getAlert_time()*1000);
                        }
                        break;
                    case 8:
                        callController.handleUnanswered();
                        notifyCallEnd();
                        break;
                    // States 607 and 6 both reject the call, but only 6 also stops a service
                    // started as "top".
                    case 607:
                        //忽略
                        callController.rejectCall(false);
                        notifyCallEnd();
                        break;
                    case 6:
                        callController.rejectCall(false);
                        notifyCallEnd();
                        finishIfTop();
                        break;
                    case 9:
                        //通话连接成功
                        if(intentBean != null){
                            // The controller's call id becomes the message id once the call is
                            // connected.
                            intentBean.setMsgID(callController.getCallId());
                            intentBean.setCalling(true);
                        }
                        callController.handleOnThePhone();
                        // Starts the per-second tick; the first tick fires at once.
                        startPingTimer();
                        break;
                    case 11:
                        //取消呼叫
                        callController.cancelCallOut(false);
                        notifyCallEnd();
                        finishIfTop();
                        break;
                    case 10:
                        //通话挂断
                        cancelTimers();
                        // A call hung up before the first tick has no time string, so "00:00" is
                        // passed as duration.
                        if (intentBean.isCalling()) {
                            callController.hangUp(
                                    !TextUtils.isEmpty(intentBean.getTimeStr())
                                            ? intentBean.getTimeStr() : "00:00");
                        } else if(intentBean.isCallOut())  {
                            callController.handleUnanswered();
                        } else {
                            callController.touchRecentMessage();
                        }
                        // After startVoipCall this block is skipped, so no ring-stop post,
                        // outgoing timeout or self-stop runs while voipStarted is true.
                        if(!voipStarted){
                            notifyCallEnd();
                            finishIfTop();
                        }
                        break;
                    case 619:
                        callController.cancelCallOut(false);
                        // Unlike most states, 619 cancels the outgoing call and raises
                        // EVENT_CODE_0103 without calling notifyCallEnd.
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0103"));
                        break;
                    case 622:
                        // 勿扰
                        callController.hangUpNotDisturb();
                        notifyCallEnd();
                        break;
                    default:
                        break;
                }
                // The raw state goes to the activity key in every case, and to the floating
                // service key only while it runs.
                RxBus2.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(i, null));
                if (FloatingAudioChatService.running) {
                    RxBus2.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(i, null));
                }
            } else if(BroadcastActions.audioWarning.equals(s)) {
                if (intentBean != null && !intentBean.isMute()) {
                    // The muted flag records that this service muted the microphone, so the finish
                    // broadcast unmutes only in that case and a mute the user set stays.
                    muted = true;
                    intentBean.setMute(true);
                    DorrerelInterface.setMicMute(true);
                }
            } else if(BroadcastActions.audioWarningFinish.equals(s)) {
                if (intentBean != null && muted) {
                    muted = false;
                    intentBean.setMute(false);
                    DorrerelInterface.setMicMute(false);
                }
            } else if(BroadcastActions.audioStop.equals(s)) {
                // 在语音通话界面 忽略通知通话停止事件
                if(ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() instanceof AudioChatActivity){
                    return;
                }
                // Past the activity check, this path ends the call itself: timers stop, then the
                // call is cancelled if it never connected or hung up if it did.
                if(null == intentBean) return;
                cancelTimers();
                DorrerelInterface.endCall(1);
                if(intentBean.isCallOut() && !intentBean.isCalling()){
                    getCallController().cancelCallOut(false);
                    DorrerelInterface.stopVoice(1);
                } else if (intentBean.isCalling()){
                    getCallController().hangUp((!TextUtils.isEmpty(intentBean.getTimeStr()) ? intentBean.getTimeStr() : "00:00"));
                    // The recent-message update passes 16 and the call duration, falling back to
                    // "00:00" like the hang-up.
                    RecentMessagePoster.postRecentMessageUpdate(intentBean.getUserid(), 16, (!TextUtils.isEmpty(intentBean.getTimeStr()) ? intentBean.getTimeStr() : "00:00"));
                }
            }

        }
    };

    /**
     * Called on each timer tick; the remaining time is endTime minus now, e.g. an end 30000 ms
     * after showing, 12000 ms later, gives 18000.
     */
    private void updateNoMoneyDialog() {
        if(noMoneyDialog== null){
            return;
        }
        if(!noMoneyDialog.isShowing()){
            return;
        }
        // Without stored low-balance data there is no end time, so a still-showing dialog is
        // closed.
        if(intentBean == null || intentBean.getNoMoneyData() == null){
            noMoneyDialog.dismiss();
            return;
        }
        long endTime = intentBean.getNoMoneyData().getEndTime();
        noMoneyDialog.updateCountdown(endTime - System.currentTimeMillis());
    }

    /**
     * Set and cleared only by the audio-warning broadcasts.
     */
    private boolean muted = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger2.log(TAG, "onBind");

        // Each bind returns a new binder, whose getService hands in-process callers this service
        // instance.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder{

        public AudioChatService getService(){
            return AudioChatService.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.log(TAG, "onCreate");
        // Created here so onStartCommand and the receiver always find a controller.
        callController = new CallAudioMessageManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Unregistering a receiver that was never registered throws, as when no start with an
            // intent arrived, so the failure is ignored.
            unregisterReceiver(callStateReceiver);
        } catch (Exception ignored) {

        }

        try {
            if(this.getClass().isAnnotationPresent(EventRegister.class)){
                EventBus.getDefault().unregister(this);
            }
        }catch (Exception e){
            BuglyHelper.reportHint("音视频通话","语音服务销毁时EventBus注销异常 : "+e.getLocalizedMessage());
        }


        if(callController != null){
            callController.release(intentBean);
        }
        // Every destroy posts EventMsg 1 with the peer's id to the NewChatActivity key.
        RxBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(1, userId));

        if(noMoneyDialog != null){
            noMoneyDialog.dismiss();
            noMoneyDialog = null;
        }

        // Stops ticking, ringing and vibration, then resets the statics so the next start
        // initializes again.
        cancelTimers();
        releaseTopCall();
        isRunning = false;
        callDuration = "0";
        // Removes the pending delayed task so it cannot run after the service is gone.
        timeHandler.removeCallbacks(delayedTask);

        FloatingWindowManager.getInstance().dismissFloatingViews();

        Logger2.log(TAG, "onDestroy");
    }

    /**
     * Kept after dismissal; updateNoMoneyDialog skips it while not showing, and a new 0101 event
     * can replace it.
     */
    private AVChatNoMoneyDialog noMoneyDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {

        // The low-balance event is handled only for outgoing calls and only when its value is
        // NoMoneyData.
        if ("EVENT_CODE_0101".equals(event.getKey())) {
            if (intentBean == null || !intentBean.isCallOut()) {
                return;
            }
            if (!(event.getValue() instanceof TalkTimeResult.NoMoneyData)) {
                return;
            }
            final TalkTimeResult.NoMoneyData noMoney = (TalkTimeResult.NoMoneyData) (event.getValue());
            // At most one dialog shows at a time. A later 0101 event shows a new one only after
            // the previous dialog was dismissed.
            if (noMoneyDialog != null && noMoneyDialog.isShowing()) {
                return;
            }
            // In background with the floating window running, no dialog is shown; the end time,
            // e.g. now plus 30000 ms for countdown "30", goes to the floating window instead.
            if (CommonUtils.isAudioCallActive() && FloatingAudioChatService.running && ActivityLifecycleManager.getInstance().isAppInBackground()) {
                noMoney.setEndTime(System.currentTimeMillis() + StringUtil.parseInt(noMoney.getCountdown_time()) * 1000L);
                RxBus2.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(MSG_NO_MONEY_FLOATING, noMoney));
                return;
            }
            // A dialog needs a live activity as its context, so without one the event is dropped.
            if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() == null
                    || ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() == null) {
                return;
            }
            Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
            // The dialog is built only during an active audio call; with the floating window
            // running it is shown only in foreground, and the window also gets
            // MSG_NO_MONEY_DIALOG.
            if (CommonUtils.isAudioCallActive()) {
                if (!FloatingAudioChatService.running) {
                    noMoneyDialog = new AVChatNoMoneyDialog(ActivityLifecycleManager.getInstance().getCurrentActivityRef().get());
                    noMoney.setEndTime(System.currentTimeMillis() + StringUtil.parseInt(noMoney.getCountdown_time()) * 1000L);
                    // Storing the data on intentBean lets each tick recompute the countdown from
                    // the same end time.
                    intentBean.setNoMoneyData(noMoney);
                } else {
                    if (!ActivityLifecycleManager.getInstance().isAppInBackground()) {
                        noMoneyDialog = new AVChatNoMoneyDialog(activity);
                        noMoney.setEndTime(System.currentTimeMillis() + StringUtil.parseInt(noMoney.getCountdown_time()) * 1000L);
                        intentBean.setNoMoneyData(noMoney);
                        RxBus2.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(MSG_NO_MONEY_DIALOG, noMoney));
                    }
                }
                if (noMoneyDialog != null) {
                    noMoneyDialog.setupDialog(noMoney.getPopup_conf(), noMoney.getMsg(), noMoney.getButton_text(),
                            StringUtil.parseInt(noMoney.getCountdown_time()), noMoney.getNew_charge_popup());
                    // execute raises EVENT_CODE_0105 with the same low-balance data.
                    noMoneyDialog.setCallback(new FinishCallback() {
                        @Override
                        public void execute() {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0105", noMoney));
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown runs out, the call is ended both through the
                            // event bus and directly through DorrerelInterface.
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0103"));
                            DorrerelInterface.endCall(1);
                        }
                    });
                    noMoneyDialog.show();
                    // The first countdown value is set right after show; later values come from
                    // updateNoMoneyDialog on each tick.
                    long endTime = noMoney.getEndTime();
                    noMoneyDialog.updateCountdown(endTime - System.currentTimeMillis());
                }
            }
        } else if ("EVENT_CODE_0102".equals(event.getKey())) {
            // Only dismisses; the reference stays for updateNoMoneyDialog's early return.
            if (noMoneyDialog != null) {
                noMoneyDialog.dismiss();
            }
        } else if ("EVENT_CODE_0182".equals(event.getKey())) {
            // Stops ring and vibration, which only does something for a "top" start.
            releaseTopCall();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.log(TAG, "onStartCommand : "+isRunning);
        // Only the first start with a non-null intent initializes; later starts are ignored until
        // onDestroy clears isRunning.
        if(!isRunning && intent!=null){
            isRunning = true;
            intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
            operateAction = intent.getStringExtra("KEY_CALL_OPERATE");
            this.initCall();
            // The receiver is registered after initCall, so the call is already set up when the
            // first state arrives.
            this.registerCallReceiver();

                try {
                    if (this.getClass().isAnnotationPresent(EventRegister.class)) {
                        EventBus.getDefault().register(this);

                    }
                }catch (Exception e){
                    BuglyHelper.reportHint("音视频通话","语音服务初始化时EventBus注册异常 : "+e.getLocalizedMessage());
                }


            if(intentBean!=null){
                // When the call id matches the user id held by CallFloatingHelper, the service
                // stops right after initializing.
                if(StringUtils2.isNotEmpty(intentBean.getCallId())&&TextUtils.equals(intentBean.getCallId(),CallFloatingHelper.getInstance().getUserId())){
                    stopSelf();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 执行voip拨号
     */
    private void startVoipCall() {
        Logger2.log(TAG, "callVoip");
        // Both flags are set before the post, so later states see the VoIP call as started.
        voipStarted = true;
        intentBean.setCallingVoip(true);

        // The floating window takes the post while it runs; otherwise the activity does.
        if (FloatingAudioChatService.running) {
            RxBus2.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(MSG_CALL_VOIP, null));
        } else {
            RxBus2.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(MSG_CALL_VOIP, null));
        }

    }

    /**
     * 停止响铃
     */
    private void notifyCallEnd() {
        // The ring-stop always goes to the activity; an outgoing call then gets a TIMEOUT task
        // that posts MSG_CALL_TIMEOUT after 2000 ms.
        RxBus2.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(MSG_RING_STOP, null));

        if (intentBean.isCallOut()) {
            scheduleAction(DelayedTask.TYPE_TIMEOUT, 2000);
        }
    }

    private void finishIfTop() {
        // A service not started as "top" keeps running here.
        if (!"top".equals(operateAction)) {
            return;
        }
        SoundPlayer.stopPlayback(this);
        stopVibrate();
        stopSelf();
    }

    /**
     * 通知界面挂断
     */
    private void hangup() {
        Logger2.log(TAG, "hangup");

        if (FloatingAudioChatService.running) {
            RxBus2.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(MSG_HANG_UP, null));
        } else {
            RxBus2.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(MSG_HANG_UP, null));
        }
    }

    private void initCall() {
        userId = intentBean.getUserid();
        callController.setCallIntent(intentBean);
        // Outgoing calls start a direct VoIP match, an ordinary audio call, or nothing when they
        // come from a match, and always notify the controller.
        if (intentBean.isCallOut()) {
            if (intentBean.isDirectCallVoip()) {
                DorrerelInterface.startMatch(intentBean.getUserid(), "V", true);
                intentBean.setCallingVoip(true);
            } else if(!intentBean.isFromMatch()){
                DorrerelInterface.startCall(intentBean.getUserid(),CallTypeEnum.AUDIO,null);
            }
            callController.startOutgoingCall();
        } else {
            callController.startIncomingCall();
        }

        // Ringing and vibration start only for "top"; releaseTopCall and finishIfTop stop them.
        if ("top".equals(operateAction)) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            DorrerelInterface.playVoice(1, false, true);
            startVibrate();
        }
        // 被叫且msgid为空时，按通话超时时间检查
        if(StringUtils2.isBlank(intentBean.getMsgID()) && !intentBean.isCallOut() && !intentBean.isFromMatch()){
            // The if governs only the next line, so an incoming call with a blank msgID is checked
            // after the call timeout only when mode 1 is available.
            if(isAvcAvailable())
            scheduleAction(DelayedTask.TYPE_VOIP_CHECK, (int) AVChatManager.getInstance().getCallTimeout());
        }
        // Runs on every initCall, after any check was scheduled.
        AVChatManager.getInstance().pauseCallTimeout();
    }

    private boolean isAvcAvailable(){
        return AVChatManager.getInstance().isCallModeAvailable(1);
    }

    private void startVibrate(){
        // The Android pattern starts with an off time: wait 700 ms, vibrate 250, wait 700, vibrate
        // 250; repeat index 0 loops it until cancel.
        long[] ring = new long[] { 700, 250, 700, 250 };
        if (vibrator != null) {
            vibrator.vibrate(ring, 0);
        }
    }

    private void registerCallReceiver() {
        IntentFilter filter=new IntentFilter();
        filter.addAction(BroadcastActions.callingState);
        filter.addAction(BroadcastActions.audioWarning);
        filter.addAction(BroadcastActions.audioStop);
        filter.addAction(BroadcastActions.audioWarningFinish);
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, callStateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void startPingTimer() {
        // Stops any earlier timer first, so a repeated connected state never leaves two timers
        // ticking.
        cancelTimers();
        timeCounter = new DateUtil2();
        pingTimer = new Timer("call_ping_audio"+System.currentTimeMillis());
        pingTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = timeHandler.obtainMessage();
                msg.what = 1;
                AVTimeData timeData = new AVTimeData();
                timeData.timeStr = timeCounter.tickAndFormat(false);
                // Total seconds from the counter's parts, e.g. 1 h 2 min 5 s gives 3600 + 120 + 5
                // = 3725.
                timeData.callTime = timeCounter.hours * 60 * 60 + timeCounter.minutes * 60 + timeCounter.seconds;
                msg.obj = timeData;
                // The tick is handed to the handler, so intentBean and the RxBus2 posts are
                // touched only on the handler's thread.
                timeHandler.sendMessage(msg);
            }
        };
        // No initial delay, then one tick every 1000 ms.
        pingTimer.schedule(pingTask, 0, 1000);
    }

    private void releaseTopCall() {
        // Only a "top" start plays sound and vibrates, so other starts have nothing to stop.
        if(!"top".equals(operateAction)){
            return;
        }
        SoundPlayer.stopPlayback(this);
        stopVibrate();
    }

    private void stopVibrate(){
        //停止震动
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
    /**
     * Turns each tick into UI updates and keeps intentBean's time fields current.
     */
    private class TimeHandler extends Handler {

        public static final int MSG_UPDATE_TIME = 1;

        @Override
        public void handleMessage(@org.jetbrains.annotations.NotNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    AVTimeData timeData = (AVTimeData) msg.obj;
                    if (timeData != null) {
                        // The latest formatted time is kept so a hang-up can report it as the
                        // duration.
                        intentBean.setTimeStr(timeData.timeStr);
                        if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
                            // 通话时间显示更新
                            RxBus2.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(MSG_TIME_UPDATE, timeData));
                            if (FloatingAudioChatService.running) {
                                RxBus2.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(MSG_TIME_UPDATE, timeData));
                            }
                            if(getTimeCounter() != null){
                                // time gets the counter's seconds field alone, while realTime gets
                                // the total, e.g. 5 and 3725 at 1:02:05.
                                intentBean.setTime(getTimeCounter().seconds);
                            }
                            intentBean.setRealTime(timeData.callTime);
                        }
                        // Runs on every tick with data, even when the time string is empty.
                        updateNoMoneyDialog();
                    }
                    break;
            }
        }
    }

    private void cancelTimers() {
            if(pingTimer!= null){
                pingTimer.cancel();
            }
            if(pingTask!=null){
                pingTask.cancel();
            }
    }

    /**
     * The delay is set by scheduleAction; run picks its action from the type stored last.
     */
    private class DelayedTask implements Runnable {
        public static final int TYPE_TIMEOUT = 1;
        public static final int TYPE_VOIP_CHECK = 2;
        public static final int TYPE_VOIP_WAIT = 3;
        public static final int TYPE_HANGUP = 4;

        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public void run() {
            switch (type) {
                case TYPE_TIMEOUT:
                    RxBus2.getInstance().post(AudioChatActivity.class.getName(),
                            new EventMsg(MSG_CALL_TIMEOUT, null));
                    break;
                // Both VoIP types switch to VoIP when voip_switch is 1 and otherwise ask the
                // screen to hang up.
                case TYPE_VOIP_CHECK:
                case TYPE_VOIP_WAIT:
                    Logger2.log(TAG, "check_voip :"+intentBean.getVoip_switch());
                    if (intentBean.getVoip_switch() == 1) {
                        startVoipCall();
                    } else {
                        hangup();
                    }
                    break;
                case TYPE_HANGUP:
                    hangup();
                    break;
            }

        }
    }

    public DateUtil2 getTimeCounter() {
        return timeCounter;
    }

    public CallAudioMessageManager getCallController() {
        return callController;
    }

    /*延时处理*/
    private void scheduleAction(int what,int delay){
        // Balance defaults to 0 when the gold string is empty.
        int money = 0;
        if(!TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold())){
            money = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
        //通用时长设置
        if(isAvcAvailable()&&what == DelayedTask.TYPE_VOIP_WAIT&& (intentBean.getVoip_switch() != 1 || money < intentBean.getVoip_conf().getLimit_gold() )){
            // With mode 1 available, a VoIP wait when VoIP is off or the balance is too low
            // becomes a hang-up after the call timeout, e.g. gold 50 under a limit of 100.
            what = DelayedTask.TYPE_HANGUP;
            delay =  (int) AVChatManager.getInstance().getCallTimeout();
        }
        if(isAvcAvailable()&&what == DelayedTask.TYPE_VOIP_CHECK){
            delay =  (int) AVChatManager.getInstance().getCallTimeout();
        }
        // A task is posted only as a retry type, a timeout, or while VoIP is on, not yet in use
        // and affordable; e.g. a wait with VoIP off and mode 1 unavailable is dropped.
        Logger2.log(TAG,"postDelay : "+what+" : "+delay);
        /*一些用不到的任务不执行*/
        if((isRetryType(what) || what == DelayedTask.TYPE_TIMEOUT || (!intentBean.isCallingVoip() && intentBean.getVoip_switch()==1 && money >= intentBean.getVoip_conf().getLimit_gold()))){
            delayedTask.setType(what);
            timeHandler.removeCallbacks(delayedTask);
            timeHandler.postDelayed(delayedTask,delay);
        }
    }

    /**
     * Checks and hang-ups count as retries only while AVChatManager reports mode 1 available.
     */
    private boolean isRetryType(int what){
        return isAvcAvailable() && (what == DelayedTask.TYPE_VOIP_CHECK || what == DelayedTask.TYPE_HANGUP);
    }


}
