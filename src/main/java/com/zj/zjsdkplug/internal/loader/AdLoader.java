package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 一个广告源加载器, T为加载得到的广告; 实现方给出 getAdSlot 或 getAdConfig, 广告池经 getConfig 读取
 */
public interface AdLoader<T> {

    default AdSlot2 getAdSlot() {
        return null;
    }

    default AdSlot2 getAdConfig() {
        return null;
    }

    default AdSlot2 getConfig() {
        AdSlot2 slot = getAdSlot();
        return slot != null ? slot : getAdConfig();
    }
}
