package com.zj.zjsdkplug.internal.slot;

public class AdSlot2 {
    public java.lang.String adId;

    public java.lang.String codeId;

    public java.lang.String slotId;

    public java.lang.String placementId;

    public Object params;

    public Object extras;

    public Object platform;

    public java.lang.String posId;

    public Object slotType;

    public boolean bidding;

    public int settings;

    public Object appId;

    public boolean config;

    public boolean downloadInfo;

    public boolean adConfig;

    public Object slotIdRaw;

    public Object jsonExtra;

    public int price;

    public String id;

    public boolean dynamic;

    public int baseValue;

    public int amount;

    public Object dynamicValue;

    public int value;

    public Object adPosId;

    public Object adUnitId;

    public java.lang.String channelPosId;

    public java.lang.String adKey;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 pop() { return null; }

    public com.zj.zjsdkplug.internal.slot.AdSlot2 children;

    public int level;

    public boolean isCache;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 slots;

    public Object channelType;

    public Object adType;

    public com.zj.zjsdkplug.internal.bean.AdSlot2Item items;

    public Object typeCode;

    public boolean bidReturned;

    public Object isPriority;

    public Object pdPrice;

    public Object startNum;

    public Object loadedNum;

    public Object exposedNum;

    public Object limitNum;

    public Object extra;

}
