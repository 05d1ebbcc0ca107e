package com.zj.zjsdkplug.internal.callback;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Told of each network slot's request, load and failure while a placement loads (for reports).
 * The loader calls onAdRequest / onAdLoaded / onAdFailed; they lead to onStart / onSuccess / onFailed.
 */
public interface AdLoadCallback {
    default void onStart(AdSlot2 config) {}

    default void onFailed(AdSlot2 slot, int code, String message) {}

    default void onSuccess(AdSlot2 slot) {}

    /**
     * The loader-facing onAd methods forward to onStart, onSuccess and onFailed. Overriding one
     * without calling through skips its target.
     */
    default void onAdLoaded(AdSlot2 slot) {
        onSuccess(slot);
    }

    default void onAdFailed(AdSlot2 slot, int code, String message) {
        onFailed(slot, code, message);
    }

    default void onAdRequest(AdSlot2 slot) {
        onStart(slot);
    }
}
