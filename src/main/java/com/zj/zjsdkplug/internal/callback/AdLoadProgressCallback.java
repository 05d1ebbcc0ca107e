package com.zj.zjsdkplug.internal.callback;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * A load callback that is also told the price of each slot loaded from the bidding pool.
 */
public interface AdLoadProgressCallback extends AdLoadCallback {
    default void onProgress(AdSlot2 config, int progress) {}

    /**
     * The price arrives as progress and is passed on before onSuccess.
     */
    default void onAdLoaded(AdSlot2 slot, int price) {
        onProgress(slot, price);
        onSuccess(slot);
    }
}
