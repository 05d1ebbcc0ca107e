package com.zj.zjsdkplug.internal.coordinator;

import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * The load listener as the feed video loaders take it: it hands each slot's result on to the
 * request handler it stands for.
 */
public class AdLoadCoordinator extends com.zj.zjsdkplug.internal.load.AdLoadListener {
    private final com.zj.zjsdkplug.internal.load.AdLoadListener target;

    public AdLoadCoordinator(com.zj.zjsdkplug.internal.load.AdLoadListener target) {
        this.target = target;
    }

    @Override
    public void callSuccess(Object slot, Object adapter) {
        // With no target, the call falls to the base listener, which updates this coordinator's
        // own trackers instead.
        if (target != null) {
            target.callSuccess(slot, adapter);
        } else {
            super.callSuccess(slot, adapter);
        }
    }

    @Override
    public void callFail(Object slot, int code, String msg) {
        if (target != null) {
            target.callFail(slot, code, msg);
        } else {
            super.callFail(slot, code, msg);
        }
    }

    /** a creator that names its factory createAdapter and takes the coordinator */
    public interface AdAdapterCreator extends com.zj.zjsdkplug.internal.load.AdLoadListener.AdAdapterCreator {
        BidResultHandler createAdapter(AdSlot2 slot, AdLoadCoordinator coordinator);

        @Override
        default BidResultHandler create(AdSlot2 slot, com.zj.zjsdkplug.internal.load.AdLoadListener listener) {
            // A coordinator is reused as given. Any other listener is wrapped, so its results
            // still reach it through the delegation above.
            return createAdapter(slot, listener instanceof AdLoadCoordinator
                    ? (AdLoadCoordinator) listener : new AdLoadCoordinator(listener));
        }
    }

    /** the per-slot report listener of the feed video loaders */
    public static class AdLoadListener {

        public void onItemLoad(AdSlot2 adRequestData) { }

        public void onItemError(AdSlot2 adRequest, int errorCode, String message) { }
    }
}
