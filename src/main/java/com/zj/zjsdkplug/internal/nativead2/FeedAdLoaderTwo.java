package com.zj.zjsdkplug.internal.nativead2;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.List;

/** the Pangle (platform 20) native feed loader under the name the native placement creates it by */
public class FeedAdLoaderTwo extends PangleNativeAdLoader {
    /**
     * Adds nothing to PangleNativeAdLoader; loading and the callback belong to the superclass.
     */
    public FeedAdLoaderTwo(LoadListener<List<ZJNativeAd>> callback, String adCode, AdSlot2 adSlot) {
        super(callback, adCode, adSlot);
    }
}
