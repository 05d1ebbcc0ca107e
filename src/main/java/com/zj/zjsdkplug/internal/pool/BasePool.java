/*
 * Keeps a map from each pooled item to an integer state: 0 idle, 1 pending, 2 done, and 3 for idle
 * entries that have expired. markPending and markDone accept an item only when keyOf gives one of
 * allowedKeys, while reset accepts any item. Subclasses supply keyOf and pollBest, and the state
 * queries read the whole map.
 */
package com.zj.zjsdkplug.internal.pool;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePool<T> extends HashMap<T, Integer> {
    public static final Integer STATE_IDLE = 0;
    public static final Integer STATE_DONE = 2;
    public final ArrayList<String> allowedKeys;

    public BasePool(Collection<String> allowedKeys) {
        super();
        this.allowedKeys = new ArrayList<String>(allowedKeys);
    }

    /**
     * An empty pool counts as available; a non-empty one is available only while no entry is done.
     */
    public final boolean isAvailable() {
        if (size() > 0) {
            return !values().contains(STATE_DONE);
        }
        // only check done state, default is available
        return true;
    }

    public @Nullable
    abstract Pair<T, Integer> pollBest();

    @Nullable
    @Override
    public final Integer put(@NonNull T key, @NonNull Integer value) {
        return super.put(key, value);
    }

    @NonNull
    public abstract String keyOf(@NonNull T obj);

    /**
     * The value 1 is the pending state that isExhausted tests for.
     */
    public final boolean markPending(@NonNull T obj) {
        String key = keyOf(obj);
        // check if allowed to be in pool
        if (allowedKeys.contains(key)) {
            put(obj, 1);
            return true;
        } else {
            return false;
        }
    }

    public final boolean markDone(@NonNull T obj) {
        String key = keyOf(obj);
        // check if allowed to be in pool
        if (allowedKeys.contains(key)) {
            put(obj, STATE_DONE);
            return true;
        } else {
            return false;
        }
    }

    public final void reset(@NonNull T obj) {
        put(obj, STATE_IDLE);
    }

    /**
     * For example, with allowed keys a and b and one entry, this returns true. When both counts
     * are zero it returns false; otherwise it is true only if some entry is idle.
     */
    public boolean needsRefill() {
        if (allowedKeys.size() != size()) {
            return true;
        }
        if (size() == 0) {
            return false;
        }
        return values().contains(STATE_IDLE);
    }

    /**
     * True only for a non-empty pool with no done and no pending entry, so only idle or expired
     * entries remain.
     */
    public final boolean isExhausted() {
        if (size() == 0) {
            return false;
        } else {
            return !values().contains(STATE_DONE)
                    && !values().contains(1);
        }
    }

    /**
     * Changes only the values of existing keys, turning idle entries into state 3.
     */
    public final void expireIdle() {
        for (Map.Entry<T, Integer> entry : entrySet()) {
            if (STATE_IDLE.equals(entry.getValue())) {
                put(entry.getKey(), 3);
            }
        }
    }
}
