/*
 * Carries one placement's parsed ad configuration: request groups as AdRequestItem lists, network
 * slots as AdSlot2 lists under several names, and flags for caching, preloading, throttling and
 * versions. It has only public mutable fields and no logic, so the code that fills it and the code
 * that reads it must agree on which of the like-named lists are set.
 */
package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

public class AdResponse {
    public java.util.LinkedList<com.zj.zjsdkplug.internal.model.AdRequestItem> groups;

    /**
     * Holds an AdParams object, not a list of AdSlot2 like the other slot fields.
     */
    public com.zj.zjsdkplug.internal.model.AdParams slots;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> adList;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.model.AdRequestItem> requestList;

    public boolean cacheEnabled;

    public boolean preload;

    public int preloadCount;

    public int adType;

    public String posId;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> items;

    public boolean throttled;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> sources;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.model.AdRequestItem> options;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.model.AdRequestItem> children;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> queue;

    public boolean onlyNotifySelf;

    public int version;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> holdSlots;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> pending;

    public String zjAdId;

    public boolean isService;

    public int rewardVersion;

    public boolean isPdCache;

    public int requestVersion;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> hbItems;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.model.AdRequestItem> pdItems;

}
