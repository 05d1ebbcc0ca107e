package com.zj.zjsdkplug.internal.report;

/**
 * What one ad load reports to the server: the placement, the network slot that served it, the
 * trade (reward) ids and the voice red-bag state.
 */
public class AdReport {
    public String posId;
    public String adId;
    public int adType;
    public String userId;
    public String tradeId;
    public String rewardId;
    /** when the network slot was selected (ms), sent with the reward check */
    public long selection;
    public long msel;

    public float voiceRedBagReward;
    public int voiceRedBagStep;
    public boolean voiceRedBagMultiple;

    public int platformType;
    public String platformAdId;
    public int platform;
    public String slotId;
    public int channelType;
    public String appId;
    public int slotType;
    public int typeCode;
    public int ecpm;

    /**
     * adId starts as the placement id; platformAdId takes the network's id only when ReportHelper
     * fills in a slot.
     */
    public AdReport(String posId, int adType, String userId) {
        this.posId = posId;
        this.adId = posId;
        this.adType = adType;
        this.userId = userId;
    }
}
