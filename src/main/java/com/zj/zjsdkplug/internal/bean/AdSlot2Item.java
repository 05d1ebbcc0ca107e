package com.zj.zjsdkplug.internal.bean;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/** 广告位配置项, 即 AdSlot2 */
public class AdSlot2Item extends AdSlot2 {

}
