package com.zj.zjsdkplug.internal.callback;

public interface AdFetcher<T> {
    default Object fetch(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.request.AdLoader.LoadHandler<T> p1) { return null; }

}
