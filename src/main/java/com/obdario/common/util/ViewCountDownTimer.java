/*
 * Extends CountDownTimer to pass its finish and tick callbacks to a single listener set after
 * construction; with no listener set, callbacks are dropped. It also carries two flags, paused and
 * active, that callers set and read but the timer's own code never consults.
 */
package com.obdario.common.util;

import android.os.CountDownTimer;

public class ViewCountDownTimer extends CountDownTimer {

    public interface TickListener {
        void onFinish();

        /**
         * Forwards to onTick by default, so a listener that overrides only onTick still receives
         * ticks; overriding onTick2 bypasses onTick unless it calls onTick itself.
         */
        default void onTick2(long millisUntilFinished) {
            onTick(millisUntilFinished);
        }

        /** onTick2 under the name some listeners implement. */
        default void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Setting this does not stop the underlying countdown.
     */
    private boolean paused;

    private TickListener listener;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            // Routed through onTick2 so that either listener method receives the tick.
            listener.onTick2(millisUntilFinished);
        }
    }

    public ViewCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public boolean getPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Starts true and, like paused, is never read by the timer itself.
     */
    private boolean active = true;

    /** Marks the timer as running or stopped; callers clear it just before cancel. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
