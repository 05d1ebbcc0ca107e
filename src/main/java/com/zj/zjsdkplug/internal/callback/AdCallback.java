package com.zj.zjsdkplug.internal.callback;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * The show events of a loaded ad as some adapters report them; {@link
 * com.zj.zjsdkplug.internal.event.AdEventListener} is the full listener.
 */
public interface AdCallback {
    /**
     * Every event does nothing by default, so an adapter overrides only the events it reports.
     */
    default void onAdError(AdSlot2 slot, int code, String msg) {}

    default void onAdExposed(AdSlot2 slot) {}

    default void onAdClicked(AdSlot2 slot) {}

    default void onAdClosed(AdSlot2 slot) {}

    default void onVideoCompleted(AdSlot2 slot) {}

    default void onRewarded(AdSlot2 slot, Object data) {}
}
