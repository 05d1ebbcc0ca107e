package com.obdario.view.activity;

import android.app.Activity;

/**
 * The screen a gift sent from a help/H5 page belongs to; GiftSendCallback checks it is still open
 * before announcing the gift.
 */
class SetHelpActivityHolder {
    /**
     * The holder keeps the activity reachable for as long as the holder itself is referenced.
     */
    final Activity activity;

    SetHelpActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
