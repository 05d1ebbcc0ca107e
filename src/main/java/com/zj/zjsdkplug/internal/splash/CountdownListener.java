/*
 * Bridges CountDownTimer2 callbacks to the splash adapter's skip button. Each tick and the final
 * timeout are posted as Runnables onto that button, so UpdateCountdownTask and TimeoutTask change
 * the view through its message queue. Nothing is posted once skipButton has been set to null.
 */
package com.zj.zjsdkplug.internal.splash;

import com.zj.zjsdkplug.internal.common.CountDownTimer2;

public class CountdownListener implements CountDownTimer2.CountDownListener {
    public final KsSplashAdapter2 adapter;
    /**
     * Passed on to TimeoutTask, which calls onAdTimeout only when this is false.
     */
    public final boolean videoStarted;

    public CountdownListener(KsSplashAdapter2 adapter, boolean videoStarted) {
        this.adapter = adapter;
        this.videoStarted = videoStarted;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 在主线程更新UI
        if (adapter.skipButton != null) {
            adapter.skipButton.post(new UpdateCountdownTask(this, millisUntilFinished));
        }
    }

    @Override
    public void onTimeout() {
        // 倒计时结束
        if (adapter.skipButton != null) {
            adapter.skipButton.post(new TimeoutTask(this));
        }
    }
}
