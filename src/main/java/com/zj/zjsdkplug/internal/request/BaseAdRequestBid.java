package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.load.AdLoadListener;

public class BaseAdRequestBid {
    public BaseAdRequestBid(com.zj.zjsdkplug.internal.load.AdLoadListener p0, java.lang.String p1, com.zj.zjsdkplug.internal.slot.AdSlot2 p2) {
    }

    public com.zj.zjsdkplug.internal.load.AdLoadListener adRequest;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 callback;

    public String posId;


    public void loadAd() { }

    public java.util.List<com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd> getAdList() { return null; }
}
