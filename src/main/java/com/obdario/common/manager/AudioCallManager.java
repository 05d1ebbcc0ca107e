/*
 * Keeps one process-wide audio call session. It records the peer and the call direction, drives
 * the call through DorrerelInterface, listens for call-state and audio broadcasts, and reports
 * progress to a single WebActionListener. Call register before any call broadcasts are expected,
 * and call prepareCall before startCall, because endCall only signals the SDK when both the
 * context and callInfo are set. When the call connects, a one-second timer starts pushing the
 * elapsed time to the listener, and endCall stops that timer and resets the count. release
 * unregisters the receiver and drops the context and listener, so register must run again before
 * the next call.
 */
package com.obdario.common.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.CallExt;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.WebActionListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gamecall.GameCallManager;
import com.obdario.e0.display.DateUtil2;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频通话管理类
 * 单例模式
 */
public class AudioCallManager {

    /**
     * The singleton keeps the Context passed to register until release clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AudioCallManager instance;

    /**
     * Set by register and cleared by release; a non-null value blocks a second registration and is
     * required for endCall to signal the SDK or notify the listener.
     */
    private Context                       context;
    private CallStateReceiver             callStateReceiver;
    /**
     * The timer and its task exist only while a connected call is being timed, and both are null
     * after stopCallTimer.
     */
    private Timer                         callTimer;
    private TimerTask                     callTimerTask;
    private WebActionListener             callEventListener;
    /**
     * Created by prepareCall; holds the peer id, whether this side placed the call, and whether
     * the call has connected (set on state 9, cleared by endCall).
     */
    private AudioChatActivity.IntentBean  callInfo;
    /**
     * Mirrors the last value that setMicMuted sent to the SDK, so toggleMic can flip it.
     */
    private boolean                       mMicMuted           = false;
    /**
     * Incremented on the timer thread once per second and reset to 0 by stopCallTimer.
     */
    private long                          callDurationSeconds = 0;    // 通话时长（秒）

    // 私有构造函数
    private AudioCallManager() {
    }

    /**
     * 获取单例实例
     *
     * @return AudioCallManager实例
     */
    public static AudioCallManager getInstance() {
        // Double-checked locking: because the field is volatile, threads that skip the lock still
        // see the instance built inside it.
        if (instance == null) {
            synchronized (AudioCallManager.class) {
                if (instance == null) {
                    instance = new AudioCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 挂断通话
     */
    public void hangUp() {
        // A plain hang-up reports isSwitch as false to the listener's onSwitch.
        endCall(false);
    }

    /**
     * 是否是呼出方
     *
     * @return 是否呼出
     */
    public boolean isCallOut() {
        // Returns false until prepareCall has set callInfo.
        if (callInfo != null) {
            return callInfo.isCallOut();
        }
        return false;
    }

    /**
     * 接听通话
     */
    public void answerCall() {
        DorrerelInterface.answerCall(200, 1);
    }

    /**
     * 释放方法
     * 注销广播接收器，停止计时器
     */
    public void release() {
        // Unregistering a receiver that is not registered throws, so the failure is swallowed and
        // the fields below are still cleared.
        if (context != null) {
            try {
                if (callStateReceiver != null) {
                    context.unregisterReceiver(callStateReceiver);
                }
            } catch (Exception e) {
                // 捕获异常，不处理
            }
        }
        callStateReceiver = null;
        context = null;
        callEventListener = null;
        // Also resets the elapsed seconds to 0.
        stopCallTimer();
    }

    /**
     * 切换麦克风状态
     */
    public void toggleMic() {
        // A user toggle passes showWarning as false; only the audio warning broadcasts pass true.
        setMicMuted(!mMicMuted, false);
    }

    /**
     * 设置通话信息
     *
     * @param userid 用户id
     * @param calling 是否是呼出方
     */
    public void prepareCall(String userid, boolean calling) {
        // Replaces any earlier call info with a new bean for the given peer.
        callInfo = new AudioChatActivity.IntentBean();
        callInfo.setCallOut(calling);
        callInfo.setUserid(userid);
    }

    /**
     * 设置通话状态回调
     *
     * @param callEventListener 回调事件监听器
     */
    public void setCallEventListener(WebActionListener callEventListener) {
        this.callEventListener = callEventListener;
    }


    /**
     * 结束通话
     */
    public void endCall(boolean isSwitch) {
        // The timer is stopped and the count zeroed first, even when nothing else below runs.
        stopCallTimer();

        // These resets run on every end, even before register or prepareCall, so local audio is
        // always re-enabled.
        GameCallManager.getInstance().setInGameCall(false);
        AVChatManager.getInstance().setLocalAudioEnabled(true);
        // With no registered context or prepared call, the SDK is not told to end anything and the
        // listener gets no onSwitch.
        if (context != null && callInfo != null) {
            if (callEventListener != null) {
                callEventListener.onSwitch(isSwitch);
            }
            // 呼出方或已接通时结束通话，否则拒接来电
            if (callInfo.isCallOut() || callInfo.isCalling()) {
                // Example: an incoming call that never connected has isCallOut false and isCalling
                // false, so it takes the answerCall branch with 486 instead of endCall.
                DorrerelInterface.endCall(1);
            } else {
                DorrerelInterface.answerCall(486, 1);
            }
            callInfo.setCalling(false);
        }

    }

    /**
     * 启动通话计时器
     */
    private void startCallTimer() {
        // Cancels any earlier timer and zeroes the count, so a repeated connected broadcast
        // restarts timing from 0 instead of running two timers.
        stopCallTimer();

        // A new Timer is built each time because a cancelled Timer cannot be scheduled again.
        callTimer = new Timer("audio_call_" + System.currentTimeMillis());
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The time is formatted before the increment, so the first tick, which fires at
                // once, reports 0 seconds and the nth tick reports n-1.
                String time = DateUtil2.formatMinutesSeconds(callDurationSeconds);

                if (callEventListener != null) {
                    callEventListener.onMessage(time);
                }
                // 通话时长递增
                callDurationSeconds++;
            }
        };
        // Delay 0 and a 1000 ms period; the ticks run on the Timer's own thread, so onMessage is
        // called off the main thread.
        callTimer.schedule(callTimerTask, 0, 1000);
    }

    /**
     * 停止通话计时器
     */
    private void stopCallTimer() {
        // Works when no timer is running; the count is reset either way.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
            callTimerTask = null;
        }
        // 重置通话时长
        callDurationSeconds = 0;
    }

    /**
     * 注册广播接收器
     *
     * @param context 上下文环境
     */
    public void register(Context context) {

        // Only the first context is kept; later calls return at once until release clears it.
        if (this.context != null) {
            return; // 避免重复注册
        }

        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.callingState);
        intentFilter.addAction(BroadcastActions.audioWarning);
        intentFilter.addAction(BroadcastActions.audioStop);
        intentFilter.addAction(BroadcastActions.audioWarningFinish);

        callStateReceiver = new CallStateReceiver();// 注册通话接受广播
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(context, callStateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }


    /**
     * 通话状态广播接收器
     */
    class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (action == null) {
                return;
            }

            if (action.equals(BroadcastActions.callingState)) {
                int state = intent.getIntExtra("calling_state", 0);
                // A call with no call data is still handled; only a known type outside the four
                // game types is ignored.
                ObdarioAVCData avcData = AVChatManager.getInstance().getCallData();
                // 只处理游戏类通话
                if (avcData != null && avcData.getCallTypeEnum() != CallTypeEnum.GAME_CALL && avcData.getCallTypeEnum() != CallTypeEnum.GAME_CALL_MATCH && avcData.getCallTypeEnum() != CallTypeEnum.GAME_CALL_FAMILY && avcData.getCallTypeEnum() != CallTypeEnum.GAME_CALL_ROOM) {
                    return;
                }

                // States 0, 3, 4, 5, 6, 8, 10, 11, 607, 619 and 622 end the call; 1 and 7 only
                // notify the listener; 101 and any unlisted state are ignored.
                switch (state) {
                    case 0:
                        hangUp();
                        break;
                    case 1:
                        if (callEventListener != null) {
                            callEventListener.onStart();
                        }
                        break;
                    case 101:
                        break;
                    case 607:
                        hangUp();
                        break;
                    case 619:
                        // The dialog uses the receiver's context, and then the call ends as it
                        // does for the other ending states.
                        CommonUtils.showCommonDialog(context);
                        hangUp();
                        break;
                    case 622:
                        hangUp();
                        break;
                    case 3:
                        hangUp();
                        break;
                    case 4:
                        hangUp();
                        break;
                    case 5:
                        hangUp();
                        break;
                    case 6:
                        hangUp();
                        break;
                    case 7:
                        if (callEventListener != null) {
                            callEventListener.onReset();
                        }
                        break;
                    case 8:
                        hangUp();
                        break;
                    // Marks the call as connected, so a later endCall ends it instead of answering
                    // with 486, then starts the timer; the listener gets onStop here, not onStart.
                    case 9:                                         // 通话接通
                        if (callInfo != null) {
                            callInfo.setCalling(true);
                        }
                        if (callEventListener != null) {
                            callEventListener.onStop();
                        }

                        // 启动通话计时器
                        startCallTimer();


                        // Audio is routed to the speaker once the call connects.
                        AVChatManager.getInstance().setSpeakerphone(true);
                        break;
                    case 10:
                        hangUp();
                        break;
                    case 11:
                        hangUp();
                        break;
                    default:
                        break;
                }
            } else if (BroadcastActions.audioWarning.equals(action)) {
                // The warning broadcast mutes the mic and its finish broadcast unmutes it, both
                // with showWarning set to true.
                setMicMuted(true, true);
            } else if (BroadcastActions.audioWarningFinish.equals(action)) {
                setMicMuted(false, true);
            } else if (BroadcastActions.audioStop.equals(action)) {
                // Handled exactly like a user hang-up.
                hangUp();
            }
        }
    }

    /**
     * 开始通话
     *
     * @param callTypeEnum 通话类型
     * @param callExt      通话信息扩展
     */
    public void startCall(CallTypeEnum callTypeEnum, CallExt callExt) {
        // prepareCall must run first, because callInfo is dereferenced without a null check.
        DorrerelInterface.startCall(callInfo.getUserid(), callTypeEnum, callExt);
    }

    /**
     * The listener is told before the field and the SDK change, and both are updated even when no
     * listener is set.
     */
    public void setMicMuted(boolean muted, boolean showWarning) {
        if (callEventListener != null) {
            callEventListener.onSwitchState(muted, showWarning);
        }
        mMicMuted = muted;
        DorrerelInterface.setMicMute(muted);
    }

    /**
     * 是否显示小视窗
     *
     * @return 是否显示
     */
    public boolean shouldShowSmallWindow(boolean match, boolean inOpp, boolean calledFrom) {
        // When no call config is present, a fixed rule decides instead of the config strings.
        AfterBean.CallConfig config = ApplicationBase.getAfterBean().getCall_config();
        if (config == null) {
            // Example: match true, inOpp true, calledFrom true gives true && (false || false) =
            // false; with calledFrom false the result is true.
            return match && (!inOpp || !calledFrom); // 默认逻辑
        }

        // In the opp case a false match always hides the window; small_audio_match "1" shows it
        // only when calledFrom is false, "2" only when it is true, "3" always, and any other value
        // never.
        if (inOpp) {
            if (!match) return false;
            if ("1".equals(config.getSmall_audio_match())) return !calledFrom;
            if ("2".equals(config.getSmall_audio_match())) return calledFrom;
            return "3".equals(config.getSmall_audio_match());
        } else {
            // Outside the opp case, small_audio_window "1" always shows the window, "2" only when
            // match is false, "3" only when match is true, and any other value, including null,
            // never does.
            if ("1".equals(config.getSmall_audio_window())) return true;
            if ("2".equals(config.getSmall_audio_window())) return !match;
            return "3".equals(config.getSmall_audio_window()) && match;
        }

    }
}
