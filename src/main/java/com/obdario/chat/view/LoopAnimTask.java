/*
 * Plays the second call-animation stream into the view's callImage, then chains to AnimCallback so
 * the cycle can continue.
 */
package com.obdario.chat.view;

import com.obdario.live.utils.RegionAnimationLoader;

class LoopAnimTask implements Runnable {
    final AnimStarter starter;

    LoopAnimTask(AnimStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        RegionAnimationLoader.playStreamRegions(starter.second, 10, 2, 16, 100, 2, starter.view.callImage, null, new AnimCallback(this));
    }
}
