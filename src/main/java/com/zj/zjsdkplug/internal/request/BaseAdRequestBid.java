package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.List;

/** a bidding loader of feed full-screen videos: it hands its ads on as a list */
public abstract class BaseAdRequestBid extends BidResultHandler {
    public BaseAdRequestBid(AdLoadListener adRequest, String posId, AdSlot2 callback) {
        super(adRequest, posId, callback);
    }

    public List<ZjExpressFeedFullVideoAd> getAdList() { return null; }
}
