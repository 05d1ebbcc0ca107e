/*
 * Keeps a one-second countdown tick for registered listeners and forgets each listener as soon as
 * its isFinished returns true. Ticks come from a java.util.Timer thread as what=1 messages.
 * Registration (what=3) and removal (what=2) also go through the Handler, so the list is read and
 * changed only inside handleMessage. An empty list after a sweep stops and clears the timer, and a
 * later register starts a fresh one.
 */
package com.obdario.live.state;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播房间倒计时管理类
 */
public class LiveTickManager {

    public interface LiveTickListener {
        boolean isFinished();
    }

    private static volatile LiveTickManager instance;

    private List<LiveTickListener> listeners = new ArrayList<>();

    /**
     * Built with the no-argument Handler constructor, it uses the Looper of whichever thread first
     * calls getInstance; isFinished calls happen on that thread.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Collecting first and removing afterwards keeps the for-each loop from
                    // hitting ConcurrentModificationException.
                    List<LiveTickListener> removeList = new ArrayList<>();
                    for (LiveTickListener listener : listeners) {
                        if (listener.isFinished()) {
                            removeList.add(listener);
                        }
                    }

                    for (LiveTickListener listener : removeList) {
                        listeners.remove(listener);
                    }

                    // E.g. with three listeners that all finish on one tick, all three are
                    // removed, the timer is cancelled and both fields become null, so startTimer's
                    // null check builds a new timer next time.
                    if (listeners.size() == 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;
                        tickTask = null;
                    }
                    break;
                case 2:
                    if (msg.obj instanceof LiveTickListener) {
                        listeners.remove(msg.obj);
                    }
                    break;
                case 3:
                    if (msg.obj instanceof LiveTickListener) {
                        LiveTickListener listener = (LiveTickListener) msg.obj;
                        // A duplicate registration is ignored, so a listener never sits twice in
                        // the list.
                        if (!listeners.contains(listener)) {
                            listeners.add((LiveTickListener) msg.obj);
                        }
                    }
                    break;
            }
        }
    };

    private Timer timer;

    private TimerTask tickTask;

    private LiveTickManager() {
    }

    public static LiveTickManager getInstance() {
        if (instance == null) {
            synchronized (LiveTickManager.class) {
                if (instance == null) {
                    instance = new LiveTickManager();
                }
            }
        }

        return instance;
    }

    /**
     * 注册倒计时
     *
     * @param listener 具体实现的类。
     */
    public void register(LiveTickListener listener) {
        // The add message is queued ahead of the first tick, which comes a second later on the
        // same queue, so a new listener is in place for the first sweep.
        addListener(listener);
        startTimer();
    }

    public void addListener(LiveTickListener listener) {
        Message message = new Message();
        message.what = 3;
        message.obj = listener;
        tickHandler.sendMessage(message);
    }

    public void startTimer() {
        if (timer == null) {
            synchronized (LiveTickManager.class) {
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
                    timer.schedule(tickTask, 1000, 1000);
                }
            }
        }
    }

    /**
     * Removal only takes effect when the Handler processes it, so a tick queued earlier can still
     * ask this listener isFinished once.
     */
    public void removeListener(LiveTickListener listener) {
        Message message = new Message();
        message.what = 2;
        message.obj = listener;
        tickHandler.sendMessage(message);
    }
}
