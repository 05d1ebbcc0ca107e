package com.zj.zjsdkplug.internal.callback;

public interface AdLoadCallback {
    default void onStart(com.zj.zjsdkplug.internal.slot.AdSlot2 config) {}

    default void onFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, int code, String message) {}

    default void onSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 slot) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdRequest(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

}
