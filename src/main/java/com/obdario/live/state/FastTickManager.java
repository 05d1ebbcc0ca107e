/*
 * Drives a shared half-second tick and drops each registered listener once it reports finished. A
 * java.util.Timer thread posts what=1 messages to a Handler. Adds (what=3), removals (what=2) and
 * the finished sweep all run in handleMessage, so the listener list is only changed on the
 * Handler's thread. When a sweep leaves the list empty, the timer is cancelled and cleared, and
 * the next register or startTimer creates a new one. isFinished is the only call a listener
 * receives, so any per-tick work has to happen inside it.
 */
package com.obdario.live.state;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FastTickManager {

    public interface FastTickListener {
        boolean isFinished();
    }

    private static volatile FastTickManager instance;

    private List<FastTickListener> listeners = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper and every listener call runs on it.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Finished listeners are collected first and removed afterwards, since
                    // removing from listeners while iterating it would throw
                    // ConcurrentModificationException.
                    List<FastTickListener> removeList = new ArrayList<>();
                    for (FastTickListener listener : listeners) {
                        if (listener.isFinished()) {
                            removeList.add(listener);
                        }
                    }

                    for (FastTickListener listener : removeList) {
                        listeners.remove(listener);
                    }

                    // E.g. with two listeners where one finishes, the list keeps one and the timer
                    // runs on; when the last one finishes, the timer stops and both fields are
                    // nulled so startTimer builds a new one.
                    if (listeners.size() == 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;
                        tickTask = null;
                    }
                    break;
                case 2:
                    if (msg.obj instanceof FastTickListener) {
                        listeners.remove(msg.obj);
                    }
                    break;
                case 3:
                    if (msg.obj instanceof FastTickListener) {
                        FastTickListener listener = (FastTickListener) msg.obj;
                        if (!listeners.contains(listener)) {
                            listeners.add((FastTickListener) msg.obj);
                        }
                    }
                    break;
            }
        }
    };

    private Timer timer;

    private TimerTask tickTask;

    public static FastTickManager getInstance() {
        if (instance == null) {
            synchronized (FastTickManager.class) {
                if (instance == null) {
                    instance = new FastTickManager();
                }
            }
        }

        return instance;
    }

    private FastTickManager() {
    }

    /**
     * 注册倒计时
     *
     * @param listener 具体实现的类。
     */
    public void register(FastTickListener listener) {
        addListener(listener);
        startTimer();
    }

    public void addListener(FastTickListener listener) {
        Message message = new Message();
        message.what = 3;
        message.obj = listener;
        tickHandler.sendMessage(message);
    }

    public void startTimer() {
        if (timer == null) {
            synchronized (FastTickManager.class) {
                if (timer == null) {
                    tickTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = System.currentTimeMillis();
                            tickHandler.sendMessage(msg);
                        }
                    };

                    if (timer == null) {
                        timer = new Timer();
                    }
                    // First tick after 500 ms, then every 500 ms; calling startTimer with no
                    // listeners still runs one tick, which finds the list empty and stops the
                    // timer.
                    timer.schedule(tickTask, 500, 500);
                }
            }
        }
    }

    /**
     * Removal is deferred to the Handler, so a tick already queued may still call isFinished on
     * this listener once more.
     */
    public void removeListener(FastTickListener listener) {
        Message message = new Message();
        message.what = 2;
        message.obj = listener;
        tickHandler.sendMessage(message);
    }
}
