package com.zj.zjsdkplug.internal.bidding;

public class BiddingRequest {
    public BiddingRequest(java.lang.String p0, com.zj.zjsdkplug.internal.ad3.SplashAdProvider p1, com.zj.zjsdkplug.internal.bid.BidListener p2) {
    }

    public Object callback;

    public Object startRequests(java.lang.Object p0, com.zj.zjsdkplug.internal.slot.AdSlot2 p1) { return null; }

}
