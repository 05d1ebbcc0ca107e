/*
 * Wraps an Android CountDownTimer built once in the constructor. start and cancel drive it, and
 * each tick hands the callback the time left and the share of the duration already elapsed.
 */
package com.zj.zjsdkplug.internal.timer;

import android.os.CountDownTimer;

/** counts down a duration (ms), ticking the callback each interval with the share already passed */
public class Intervalometer {

    private final CountDownTimer timer;

    public Intervalometer(final int duration, int interval, final Callback callback) {
        timer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The percentage is elapsed time times 100 divided by duration, rounded down, so
                // duration 5000 with 3000 ms left gives 40.
                callback.onTick(millisUntilFinished, (int) ((duration - millisUntilFinished) * 100 / duration));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }


    public interface Callback {
    
        default void onTick(long millisUntilFinished, int percentage) { }

        default void onFinish() { }
    }

}
