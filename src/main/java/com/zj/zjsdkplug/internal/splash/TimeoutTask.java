/*
 * Runs on the skip button's queue when the countdown ends. It clears the button text and, for a
 * countdown started without video, tells adCallback that the splash timed out. It does nothing if
 * the skip click has already nulled the button, and it swallows any exception.
 */
package com.zj.zjsdkplug.internal.splash;

public class TimeoutTask implements Runnable {
    public final CountdownListener countdownListener;

    public TimeoutTask(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    @Override
    public void run() {
        try {
            if (countdownListener.adapter.skipButton != null) {
                countdownListener.adapter.skipButton.setText("");

                if (countdownListener.adapter.adCallback != null && !countdownListener.videoStarted) {
                    countdownListener.adapter.adCallback.onAdTimeout(countdownListener.adapter.callback);
                }
            }
        } catch (Throwable ignored) {

        }
    }
}
