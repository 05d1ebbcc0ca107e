/*
 * Runs a single shared call timeout. Each register call cancels any pending timer and, if
 * observers remain, starts a new one of 45 s for outgoing calls or 55 s for incoming calls. When
 * the timer fires on the main thread, all observers are removed and each is notified once with 0.
 */
package com.rensavio.im.receiver;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼叫超时：注册后开始计时，到时仍未取消则通知观察者（通话按超时挂断）；取消注册即停止计时。
 * 来电方向等待更久。
 */
public class PhoneEventRegistry {
    private static final long TIMEOUT_OUTGOING_MS = 45 * 1000L;
    private static final long TIMEOUT_INCOMING_MS = 55 * 1000L;

    private static PhoneEventRegistry instance;

    public static synchronized PhoneEventRegistry getInstance() {
        if (instance == null) {
            instance = new PhoneEventRegistry();
        }
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Observer<Integer>> observers = new ArrayList<>(1);

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The list is cleared before notifying, so an observer that registers again inside
            // onEvent starts a new timer and stays registered.
            List<Observer<Integer>> copy = new ArrayList<>(observers);
            observers.clear();
            for (Observer<Integer> observer : copy) {
                observer.onEvent(0);
            }
        }
    };

    public void register(Observer<Integer> timeoutObserver, boolean register, boolean incoming) {
        if (timeoutObserver == null) {
            return;
        }
        observers.remove(timeoutObserver);
        // Every call restarts the wait, unregistering included; removing one of two observers
        // gives the other a full new wait using this call's incoming flag.
        handler.removeCallbacks(timeoutRunnable);
        if (register) {
            observers.add(timeoutObserver);
        }
        if (!observers.isEmpty()) {
            handler.postDelayed(timeoutRunnable, incoming ? TIMEOUT_INCOMING_MS : TIMEOUT_OUTGOING_MS);
        }
    }
}
