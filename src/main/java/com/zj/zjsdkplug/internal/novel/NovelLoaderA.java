package com.zj.zjsdkplug.internal.novel;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.LoadableAdapter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * The novel page of network 4. The plug-in holds no novel reader of that network, so the load
 * fails at once and the placement reports it.
 */
public class NovelLoaderA extends LoadableAdapter {
    private final AbstractBidListener callback;
    private final AdSlot2 slot;

    public NovelLoaderA(Activity activity, AbstractBidListener callback, String posId, String novelId, AdSlot2 slot, ZjNovelTraceListener listener) {
        this.callback = callback;
        this.slot = slot;
    }

    @Override
    public void loadAd() {
        // Fails on every call without any network request; callback must be non-null, or this
        // throws NullPointerException.
        callback.onBidFailed(slot, 992013, "SDK版本过低，不支持当前样式", false);
    }
}
