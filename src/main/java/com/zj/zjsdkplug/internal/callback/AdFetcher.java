package com.zj.zjsdkplug.internal.callback;

import com.zj.zjsdkplug.internal.adapter.AdInstance;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Creates the loader of one slot of a placement's configuration; the loader reports to listener.
 */
public interface AdFetcher<T> {
    AdSourceLoader<T> createAdLoader(AdSlot2 slot, AdLoader.LoadListener<T> listener);

    /**
     * The created loader is itself the instance, since AdSourceLoader extends AdInstance.
     */
    default AdInstance<T> fetch(AdSlot2 slot, AdLoader.LoadListener<T> listener) {
        return createAdLoader(slot, listener);
    }
}
