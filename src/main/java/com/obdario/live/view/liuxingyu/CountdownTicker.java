/*
 * Adapts Android's CountDownTimer into a listener callback: each onTick and onFinish the timer
 * fires is forwarded to the TickListener set through setListener, and is dropped while none is
 * set. The running flag is only stored, and nothing here changes it when the timer starts or
 * finishes, so callers keep it current through setRunning.
 */
package com.obdario.live.view.liuxingyu;

import android.os.CountDownTimer;

public class CountdownTicker extends CountDownTimer {

    public interface TickListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    private TickListener listener;
    private boolean running;

    public CountdownTicker(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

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
            listener.onTick(millisUntilFinished);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
