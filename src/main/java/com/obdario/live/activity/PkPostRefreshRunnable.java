/*
 * Runnable that holds its activity and, when run, tells the page fragment at index 1 that the PK
 * state changed, unless the activity is already finishing.
 */
package com.obdario.live.activity;

import com.obdario.live.streaming.Fragment.ContentFragment;

/**
 * PK 流首帧到达、对方画面刷新后，让内容页按新的画面位置摆放 PK 条
 */
class PkPostRefreshRunnable implements Runnable {
    final LiveAnchorActivity activity;

    PkPostRefreshRunnable(LiveAnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // Only a ContentFragment at index 1 is notified; anything else there is ignored.
        if (activity.pageFragments[1] instanceof ContentFragment) {
            ((ContentFragment) activity.pageFragments[1]).onPkStateChanged();
        }
    }
}
