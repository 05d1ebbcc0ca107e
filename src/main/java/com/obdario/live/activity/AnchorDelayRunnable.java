/*
 * Runnable that ends the anchor's live session by calling stopLive(true, true) on the activity it
 * was built with.
 */
package com.obdario.live.activity;

class AnchorDelayRunnable implements Runnable {
    final LiveAnchorActivity activity;

    AnchorDelayRunnable(LiveAnchorActivity liveAnchorActivity) {
        activity = liveAnchorActivity;
    }

    @Override
    public void run() {
        activity.stopLive(true, true);
    }
}
