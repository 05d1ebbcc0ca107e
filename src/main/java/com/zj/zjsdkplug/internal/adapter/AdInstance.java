package com.zj.zjsdkplug.internal.adapter;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * A loaded (or loading) ad of one network slot as the request loader sees it.
 */
public interface AdInstance<T> extends com.zj.zjsdkplug.internal.loader.AdLoader<T> {

    /**
     * The slot is the loader's config, so both calls give the same AdSlot2.
     */
    default AdSlot2 getSlot() {
        return getConfig();
    }
}
