/*
 * Listener for live gift flow: a received LiveGift or text, update flags for value and record, and
 * show, hide, end and clear signals.
 */
package com.obdario.common.interfaces;

import com.obdario.live.entity.LiveGift;

public interface LiveGiftCallback {
    void onGiftReceived(LiveGift liveGift);
    void onTextReceived(String text);
    void onFlags(boolean isNeedUpdateValue, boolean isNeedUpdateRecord);
    void onFlag(boolean isNeedUpdate);
    void onShow();
    void onHide();
    void onEnd();
    void onClear();
}
