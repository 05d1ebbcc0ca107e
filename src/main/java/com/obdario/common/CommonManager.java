/*
 * Eager singleton holding a ConcurrentHashMap cache. clear() empties it and can be called from
 * several threads without extra locking.
 */
package com.obdario.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公共缓存：按 key 暂存的数据；clear() 清空，下一次读取时重新获取（模块服务的 clearCommonCache 调用）。
 */
public class CommonManager {
    private static final CommonManager INSTANCE = new CommonManager();

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static CommonManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        cache.clear();
    }
}
