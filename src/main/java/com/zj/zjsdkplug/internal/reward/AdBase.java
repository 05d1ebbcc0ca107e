package com.zj.zjsdkplug.internal.reward;

public class AdBase {
    public int getAdStatus() { return 0; }

    public void showAd() {}

    public void show(android.app.Activity p0) {}

    public AdBase(com.zj.zjsdkplug.internal.load.AdLoadListener p0, com.zj.zjsdkplug.internal.event.AdEventListener p1, java.lang.String p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, com.zj.zjsdkplug.internal.model.RewardReportRequest p4) {
    }


    public AdBase(Object p0, com.zj.zjsdkplug.internal.event.AdEventListener p1, Object p2, Object p3, Object p4) {
    }

    public void loadAd() {}

    public int getStatus() { return 0; }

    public Object extras;

    public Object ready;

    public com.zj.zjsdkplug.internal.load.AdLoadListener adRequest;

    public Object adConfig;

    public Object adSlot;

    public com.zj.zjsdkplug.internal.event.AdEventListener eventListener;

    public com.zj.zjsdkplug.internal.model.RewardReportRequest request;

    public Object pendingUserIds;

    public com.zj.zjsdkplug.internal.event.AdEventListener adView;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 giftView;

    public com.zj.zjsdkplug.internal.load.AdLoadListener loadListener;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 callback;

    public com.zj.zjsdkplug.internal.model.RewardReportRequest userInfoView;

    public Object guardianView;

    public Object loaded;

    public com.zj.zjsdkplug.internal.model.RewardReportRequest reportRequest;

    public Object params;

    public String posId;

    public boolean callback5;

    public Object rewardExtra;

}
