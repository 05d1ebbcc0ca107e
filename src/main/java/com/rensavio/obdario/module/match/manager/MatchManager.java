package com.rensavio.obdario.module.match.manager;

import com.rensavio.obdario.module.match.storage.MatchObjectCache;

/**
 * The match entry of the message tab; its data is kept by {@link MatchObjectCache}.
 */
public final class MatchManager {

    private MatchManager() {
    }

    /**
     * Returns the cache itself, so callers share the instance that MatchObjectCache.getInstance()
     * returns.
     */
    public static MatchObjectCache getInstance() {
        return MatchObjectCache.getInstance();
    }
}
