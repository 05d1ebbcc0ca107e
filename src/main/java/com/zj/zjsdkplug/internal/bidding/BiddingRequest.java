/*
 * Extends the request handler so that each slot's load or failure, after the handler's own
 * handling, is also passed to an optional per-request callback.
 */
package com.zj.zjsdkplug.internal.bidding;

import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.o1.AdRequestHandler;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * The splash placement's request: the request handler, with its per-slot report listener under
 * the name callback.
 */
public class BiddingRequest extends AdRequestHandler {
    /**
     * Volatile, so a callback set or cleared on one thread is seen by the thread that reports slot
     * results; null means no extra report.
     */
    public volatile AdLoadListener.RequestCallback callback;

    public BiddingRequest(String tag, AdLoadListener.AdAdapterCreator loaderFactory, BidListener bidListener) {
        super(tag, loaderFactory, bidListener);
    }

    @Override
    public void notifySlotLoaded(AdSlot2 s) {
        super.notifySlotLoaded(s);
        // Read into a local once, so a concurrent change to callback cannot make the null check
        // and the call use different objects; a null slot is never forwarded.
        AdLoadListener.RequestCallback c = callback;
        if (c != null && s != null) {
            c.onLoaded(s);
        }
    }

    @Override
    public void notifySlotFailed(AdSlot2 s, int code, String msg) {
        super.notifySlotFailed(s, code, msg);
        AdLoadListener.RequestCallback c = callback;
        if (c != null && s != null) {
            c.onFailed(s, code, msg);
        }
    }
}
