/*
 * Runnable that, when run, resizes the activity's PK layout through applyLayoutSize(true),
 * skipping the call if the activity is finishing or has no PK layout.
 */
package com.obdario.live.activity;

/**
 * PK 流首帧到达后稍等再调整：按主播一侧重新计算 PK 画面的大小
 */
class PkPreRefreshRunnable implements Runnable {
    final LiveAnchorActivity activity;

    PkPreRefreshRunnable(LiveAnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.getPkLayout() == null) {
            return;
        }
        activity.getPkLayout().applyLayoutSize(true);
    }
}
