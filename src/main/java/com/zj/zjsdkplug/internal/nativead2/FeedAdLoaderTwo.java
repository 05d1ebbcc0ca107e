package com.zj.zjsdkplug.internal.nativead2;

public class FeedAdLoaderTwo {
    public FeedAdLoaderTwo(com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<java.util.List<com.zj.zjsdk.api.v2.nativead.ZJNativeAd>> p0, java.lang.Object p1, com.zj.zjsdkplug.internal.slot.AdSlot2 p2) {
    }

}
