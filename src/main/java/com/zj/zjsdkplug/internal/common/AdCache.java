package com.zj.zjsdkplug.internal.common;

import com.zj.zjsdkplug.internal.adapter.AdInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Loaded ads kept per placement id for the next request of that placement.
 */
public class AdCache {
    public static final Map<String, AdInstance<?>> cacheMap = new HashMap<>();

    /**
     * get and put lock on the class, so each lookup and update is atomic.
     */
    public static synchronized AdInstance<?> get(String placementId) {
        return cacheMap.get(placementId);
    }

    /**
     * Putting null removes the placement's entry rather than storing null.
     */
    public static synchronized void put(String placementId, AdInstance<?> ad) {
        if (ad == null) {
            cacheMap.remove(placementId);
        } else {
            cacheMap.put(placementId, ad);
        }
    }
}
