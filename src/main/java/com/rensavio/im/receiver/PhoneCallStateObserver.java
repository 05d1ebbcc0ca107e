/*
 * Tracks the phone's own call state from system broadcasts and tells registered observers whenever
 * that state is not idle. The broadcast receiver is registered on the app context only while at
 * least one observer exists, and it is unregistered when the last observer leaves. Each broadcast
 * is mapped to a state, and the previous raw state is used to tell an answered incoming call from
 * an outgoing one.
 */
package com.rensavio.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.telephony.TelephonyManager;

import com.netease.nimlib.sdk.Observer;
import com.rensavio.android.sdk.base.config.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地（系统）电话状态：监听系统通话广播，记录当前状态；有本地来电或去电时通知已注册的观察者，
 * 用于音视频通话中自动挂断。
 */
public class PhoneCallStateObserver {

    public enum PhoneCallStateEnum {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT,
        DIALING_IN
    }

    private static PhoneCallStateObserver instance;

    public static synchronized PhoneCallStateObserver getInstance() {
        if (instance == null) {
            instance = new PhoneCallStateObserver();
        }
        return instance;
    }

    /**
     * Starts idle and changes only when a broadcast arrives.
     */
    private PhoneCallStateEnum callState = PhoneCallStateEnum.IDLE;
    /**
     * The raw extra from the previous broadcast; an off-hook broadcast looks back at it.
     */
    private String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private final List<Observer<Integer>> observers = new ArrayList<>(1);
    /**
     * Non-null exactly while the receiver is registered on the app context.
     */
    private BroadcastReceiver receiver;

    public PhoneCallStateEnum getCallState() {
        return callState;
    }

    /**
     * 系统通话状态变化：响铃为来电，摘机时若之前是响铃则为接听来电、否则为去电，挂机回到空闲。
     * 有本地来电或去电时通知观察者。
     */
    void onCallStateChanged(String state) {
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            callState = PhoneCallStateEnum.INCOMING_CALL;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // Ringing followed by off-hook gives DIALING_IN; idle followed by off-hook gives
            // DIALING_OUT.
            callState = TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)
                    ? PhoneCallStateEnum.DIALING_IN : PhoneCallStateEnum.DIALING_OUT;
        } else {
            // Any other value, null included, counts as idle.
            callState = PhoneCallStateEnum.IDLE;
        }
        lastState = state;
        if (callState != PhoneCallStateEnum.IDLE) {
            // Iterates over a copy, so an observer that unregisters inside onEvent does not
            // disturb the loop.
            List<Observer<Integer>> copy = new ArrayList<>(observers);
            for (Observer<Integer> observer : copy) {
                // The event value is always 0. Every non-idle broadcast notifies, so ringing
                // followed by answering notifies twice.
                observer.onEvent(0);
            }
        }
    }

    /**
     * Removing first keeps each observer in the list at most once; with register false the
     * observer is only removed.
     */
    public void register(Observer<Integer> observer, boolean register) {
        if (observer == null) {
            return;
        }
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
        Context context = GlobalConfig.appContext;
        // Without an app context only the list changes; a later call made once a context exists
        // brings the receiver in line.
        if (context == null) {
            return;
        }
        if (!observers.isEmpty() && receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onCallStateChanged(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
                }
            };
            context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        } else if (observers.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
