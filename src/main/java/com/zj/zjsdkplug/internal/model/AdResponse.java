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

}
