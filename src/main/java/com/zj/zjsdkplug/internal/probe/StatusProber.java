package com.zj.zjsdkplug.internal.probe;

import com.zj.zjsdk.api.i.IObject;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.reflect.ConfigReader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * The price (ecpm) of a loaded ad, read through ConfigReader from its slot: the given slot, or
 * else the slot of the given loader.
 */
public class StatusProber {

    /**
     * A given slot always wins over the owner's. An owner of neither type leaves slot null, and
     * that null is passed to ConfigReader.readValue.
     */
    public static IObject<Integer> probe(Object owner, AdSlot2 slot) {
        if (slot == null) {
            if (owner instanceof BidResultHandler) {
                slot = ((BidResultHandler) owner).adSlot;
            } else if (owner instanceof com.zj.zjsdkplug.internal.loader.AdLoader) {
                slot = ((com.zj.zjsdkplug.internal.loader.AdLoader<?>) owner).getConfig();
            }
        }
        return ConfigReader.readValue(slot);
    }
}
