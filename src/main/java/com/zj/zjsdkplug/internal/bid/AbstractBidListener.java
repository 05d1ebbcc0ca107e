package com.zj.zjsdkplug.internal.bid;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Adapts the interface's single bid-result callback into two hooks, onBidResult then onBidSuccess.
 * Subclasses override only the hooks they need.
 */
public abstract class AbstractBidListener implements BidListener {
    @Override
    public void onBidResult(AdSlot2 slot, BidResultHandler bidResultHandler) {
        // the winning loader hands its ads on as a list provider
        if (bidResultHandler instanceof AdListProvider) {
            // A handler that is not an AdListProvider is dropped here, and no hook runs for it.
            onBidFailedWithCallback(slot, (AdListProvider<?>) bidResultHandler);
        }
    }

    /**
     * Calls onBidResult before onBidSuccess, so a subclass can rely on that order.
     */
    public void onBidFailedWithCallback(AdSlot2 slot, AdListProvider<?> adProvider) {
        onBidResult(slot, adProvider);
        onBidSuccess(slot, adProvider);
    }

    @Override
    public void onAdLoaded(AdSlot2 slot, AdListProvider<?> adProvider) {
        // A loaded ad goes through the same two hooks as a bid result.
        onBidFailedWithCallback(slot, adProvider);
    }

    // the result under the names the placements take it by
    public void onBidResult(AdSlot2 slot, AdListProvider<?> adProvider) {
    }

    public void onBidSuccess(AdSlot2 slot, AdListProvider<?> adProvider) {
    }
}
