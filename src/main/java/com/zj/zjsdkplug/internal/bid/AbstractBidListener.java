package com.zj.zjsdkplug.internal.bid;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

public abstract class AbstractBidListener implements BidListener {
    @Override
    public void onBidResult(AdSlot2 slot, BidResultHandler bidResultHandler) {

    }

    public abstract void onBidFailedWithCallback(AdSlot2 slot, AdListProvider<?> adProvider);
}
