package com.rensavio.android.data.db.dao.cache;

import com.rensavio.android.data.db.cache.CacheManager;

/**
 * The user cache ({@link CacheManager}: per-user extension data and cached strings) under the name
 * the chat screen uses; getInstance() is CacheManager's.
 */
public class UserCacheManager extends CacheManager {

    /**
     * Protected: instances come from CacheManager.getInstance, which creates a CacheManager.
     */
    protected UserCacheManager() {
    }
}
