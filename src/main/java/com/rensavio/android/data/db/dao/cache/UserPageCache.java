/*
 * Holds a shared LruCache of up to 50 string entries, evicting the least recently used ones beyond
 * that; clear() empties it at once.
 */
package com.rensavio.android.data.db.dao.cache;

import android.util.LruCache;

/**
 * 他人资料页数据的内存缓存（按用户 id）；配置 userpage_del_num_cache 为 "1" 时整体清空
 */
public class UserPageCache {
    private static final UserPageCache INSTANCE = new UserPageCache();

    private final LruCache<String, String> pages = new LruCache<>(50);

    public static UserPageCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        pages.evictAll();
    }
}
