package com.zj.zjsdkplug.internal.bean;

import com.zj.zjsdkplug.internal.model.AdParams;

public class AdSlot2Item {
    public com.zj.zjsdkplug.internal.model.AdParams params;

    public Object platformType;

    public Object adId;

}
