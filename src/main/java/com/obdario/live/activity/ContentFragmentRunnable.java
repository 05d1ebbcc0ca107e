/*
 * Runnable that passes the activity's isPkInvited flag to the ContentFragment at pageFragments
 * index 1 and then clears the flag. Any exception, such as another fragment type at that index, is
 * swallowed before the flag is cleared, so the flag stays set.
 */
package com.obdario.live.activity;

import com.obdario.live.streaming.Fragment.ContentFragment;

class ContentFragmentRunnable implements Runnable {
    final LiveAnchorActivity activity;

    ContentFragmentRunnable(LiveAnchorActivity liveAnchorActivity) {
        activity = liveAnchorActivity;
    }

    @Override
    public void run() {
        try {
            ((ContentFragment) activity.pageFragments[1]).onPkInvited(activity.isPkInvited);
            activity.isPkInvited = false;
        } catch (Exception unused) {
        }
    }
}
