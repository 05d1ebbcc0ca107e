package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

public class AdResponse {
    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> groups;

    public com.zj.zjsdkplug.internal.model.AdParams slots;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> adList;

    public java.util.LinkedList<com.zj.zjsdkplug.internal.model.AdRequestItem> requestList;

    public boolean cacheEnabled;

    public Object preload;

    public Object preloadCount;

    public boolean adType;

    public Object posId;

    public Object items;

    public boolean throttled;

    public Object sources;

    public Object options;

    public com.zj.zjsdkplug.internal.slot.AdSlot2 children;

    public Object queue;

    public Object onlyNotifySelf;

    public Object version;

    public Object holdSlots;

    public Object pending;

    public Object zjAdId;

    public Object isService;

    public Object rewardVersion;

    public Object isPdCache;

    public Object requestVersion;

    public Object hbItems;

    public Object pdItems;

}
