/*
 * Runs on the main thread when a splash countdown ends. If the skip button is still attached and
 * enabled, it clears the button's text and, unless keepOpen is set, closes and releases the ad
 * view. Any exception is swallowed.
 */
package com.zj.zjsdkplug.internal.splash2;

public class CountdownFinishRunnable implements Runnable {

    private final KsSplashAdLoader.KsSplashAdView.CountdownListener countdownListener;

    public CountdownFinishRunnable(KsSplashAdLoader.KsSplashAdView.CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    @Override
    public void run() {
        try {
            if (countdownListener.skipButton.getParent() != null && countdownListener.skipButton.isEnabled()) {
                countdownListener.skipButton.setText("");
                // 判断参数
                if (!countdownListener.keepOpen) {
                    countdownListener.view.onAdClose();
                    countdownListener.view.release();
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
