package com.zj.zjsdkplug.internal.report;

public class AdReport {
    public AdReport(java.lang.String p0, int p1, java.lang.String p2) {
    }

    public Object adId;

    public java.lang.String userId;

    public Object tradeId;

    public Object msel;


    public Object selection;

    public Object posId;

    public AdReport(java.lang.String p0, int p1, java.lang.Object p2) {
    }


    public Object adType;

    public Object rewardId;

    public boolean voiceRedBagReward;

    public Object voiceRedBagStep;

    public Object voiceRedBagMultiple;

    public Object platformType;

    public Object platformAdId;

    public Object platform;

    public Object slotId;

    public Object channelType;

    public Object appId;

    public Object slotType;

    public Object typeCode;

    public Object ecpm;

}
