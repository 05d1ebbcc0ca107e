/*
 * Posted for each countdown tick to write the remaining whole seconds on the skip button. It does
 * nothing once the button has been set to null and swallows any exception.
 */
package com.zj.zjsdkplug.internal.splash;

public class UpdateCountdownTask implements Runnable {
    public final CountdownListener countdown;
    public final long remainingMillis;

    public UpdateCountdownTask(CountdownListener countdownListener, long remainingMillis) {
        this.countdown = countdownListener;
        this.remainingMillis = remainingMillis;
    }

    @Override
    public void run() {
        try {
            if (countdown.adapter.skipButton != null) {
                // Integer division drops the fraction, so 4999 ms shows "4" and 999 ms shows "0".
                String text = "" + (remainingMillis / 1000) + "";
                countdown.adapter.skipButton.setText(text);
            }
        } catch (Throwable ignored) {

        }
    }
}
