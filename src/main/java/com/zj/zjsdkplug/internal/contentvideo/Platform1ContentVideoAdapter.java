package com.zj.zjsdkplug.internal.contentvideo;

import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdAdapter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * The content-video adapter of network 1. The plug-in holds no content-video page of that
 * network, so the load fails at once and the placement reports it.
 */
public class Platform1ContentVideoAdapter extends AdAdapter {
    private final AbstractBidListener callback;
    private final AdSlot2 slot;

    public Platform1ContentVideoAdapter(AbstractBidListener callback, AdSlot2 slot) {
        this.callback = callback;
        this.slot = slot;
    }

    /**
     * Fails every load at once with code 992013 and the message that the SDK version is too low
     * for this style; nothing is requested.
     */
    @Override
    public void loadAd() {
        callback.onBidFailed(slot, 992013, "SDK版本过低，不支持当前样式", false);
    }
}
