/*
 * A plain data holder for one network slot: public mutable fields that other code fills and reads,
 * with no checks or logic of its own. Object fields start as null and numbers as 0 or false,
 * except weightInfo, which is created with every instance. Several fields are themselves AdSlot2
 * references, so a slot can point at other slots.
 */
package com.zj.zjsdkplug.internal.slot;

public class AdSlot2 extends com.zj.zjsdkplug.internal.model.AdSlotInfo {
    public java.lang.String adId;

    public java.lang.String codeId;

    public java.lang.String slotId;

    public java.lang.String placementId;

    public com.zj.zjsdkplug.internal.model.AdParams params;

    public com.zj.zjsdkplug.internal.model.AdParams extras;

    public int platform;

    public int platformType;

    public java.lang.String posId;

    public int slotType;

    public boolean bidding;

    public com.zj.zjsdkplug.internal.model.AdParams settings;

    public String appId;

    public com.zj.zjsdkplug.internal.model.AdParams config;

    public com.zj.zjsdkplug.internal.model.AdParams downloadInfo;

    public com.zj.zjsdkplug.internal.model.AdParams adConfig;

    public String slotIdRaw;

    public org.json.JSONObject jsonExtra;

    public float price;

    public String id;

    public boolean dynamic;

    public int baseValue;

    public int amount;

    public int dynamicValue;

    public int value;

    public String adPosId;

    public String adUnitId;

    public java.lang.String channelPosId;

    public java.lang.String adKey;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 pop() { return null; }

    /**
     * Another AdSlot2 reference; it is null unless other code sets it.
     */
    public com.zj.zjsdkplug.internal.slot.AdSlot2 children;

    public int level;

    public boolean isCache;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 slots;

    public int channelType;

    public int adType;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 items;

    public int typeCode;

    public boolean bidReturned;

    public boolean isPriority;

    public float pdPrice;

    public int startNum;

    public int loadedNum;

    public int exposedNum;

    public int limitNum;

    public com.zj.zjsdkplug.internal.model.AdParams extra;

    /** position of the slot in its placement's configuration */
    public int index;

    public com.zj.zjsdkplug.internal.model.AdParams configStore;

    public com.zj.zjsdkplug.internal.model.AdParams sdkConfig;

    /**
     * Created at construction, so readers can call weightInfo.getWeight() without a null check
     * unless the field is later set to null.
     */
    public WeightInfo weightInfo = new WeightInfo();

    /** the slot's share in a weighted draw (play mode 2) */
    public static class WeightInfo {
        /**
         * Defaults to 0.0; getWeight returns it unchanged.
         */
        public double weight;

        public double getWeight() {
            return weight;
        }
    }

}
