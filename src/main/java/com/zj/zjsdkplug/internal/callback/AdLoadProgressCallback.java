package com.zj.zjsdkplug.internal.callback;

public interface AdLoadProgressCallback {
    default void onProgress(com.zj.zjsdkplug.internal.slot.AdSlot2 config, int progress) {}

    default void onStart(com.zj.zjsdkplug.internal.slot.AdSlot2 config) {}

    default void onFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, int code, String message) {}

    default void onSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 slot) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1) {}

}
