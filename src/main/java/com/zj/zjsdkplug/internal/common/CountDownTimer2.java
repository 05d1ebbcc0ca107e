/*
 * Runs countdowns on one shared daemon scheduler thread. start records a wall-clock deadline and
 * schedules tick at a fixed rate; tick compares the clock with that deadline; cancel, or reaching
 * the deadline, stops the schedule. The flags and the future are guarded by the instance lock, but
 * the listener is called only after tick releases it.
 */
package com.zj.zjsdkplug.internal.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时: start() 时回调 onStart, 每个间隔回调 onTick(剩余毫秒), 到时回调 onTimeout.
 * 回调在计时线程上执行.
 */
public class CountDownTimer2 {

    private static final long DEFAULT_INTERVAL = 100L;

    /**
     * One thread serves every timer, so a slow listener delays the ticks of all timers; it is a
     * daemon, so it never keeps the process alive.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "zj-timer");
            t.setDaemon(true);
            return t;
        }
    });

    private final long total;
    private final long interval;
    private final CountDownListener listener;
    private ScheduledFuture<?> future;
    private long endAt;
    private boolean cancelled;
    private boolean timedOut;

    public interface CountDownListener {
        void onStart();

        void onTick(long millisUntilFinished);

        void onTimeout();
    }

    public CountDownTimer2(long total, long interval, CountDownListener listener) {
        this.total = total;
        // scheduleAtFixedRate rejects a period of zero or less, so any such interval falls back to
        // 100 ms.
        this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
        this.listener = listener;
    }

    public CountDownTimer2(long total, CountDownListener listener) {
        this(total, DEFAULT_INTERVAL, listener);
    }

    public CountDownTimer2(int total, CountDownListener listener) {
        this((long) total, DEFAULT_INTERVAL, listener);
    }

    public synchronized CountDownTimer2 start() {
        cancelled = false;
        timedOut = false;
        // For example, total 3000 at clock 10000 gives endAt 13000, and a tick at 12900 then
        // reports 100 ms left.
        endAt = System.currentTimeMillis() + total;
        if (listener != null) {
            listener.onStart();
        }
        // The first tick comes one interval after start, not at once, so onStart is always the
        // first callback.
        future = SCHEDULER.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
        return this;
    }

    private void tick() {
        long left;
        synchronized (this) {
            if (cancelled || timedOut) {
                return;
            }
            // Once left reaches zero or below, timedOut is set and the schedule is cancelled, so
            // onTimeout fires at most once per start and no later tick reaches the listener.
            left = endAt - System.currentTimeMillis();
            if (left <= 0) {
                timedOut = true;
                if (future != null) {
                    future.cancel(false);
                }
            }
        }
        if (listener == null) {
            return;
        }
        if (left <= 0) {
            listener.onTimeout();
        } else {
            listener.onTick(left);
        }
    }

    public synchronized void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(false);
        }
    }

    public synchronized boolean isTimedOut() {
        return timedOut;
    }

}
