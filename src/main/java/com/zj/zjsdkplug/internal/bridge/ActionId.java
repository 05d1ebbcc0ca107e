package com.zj.zjsdkplug.internal.bridge;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** the action numbers an H5 page may ask the bridge for; ActionDispatcher handles each */
public final class ActionId {
    /**
     * Actions 1 to 13. The set is unmodifiable, so no id can be added at runtime.
     */
    public static final Set<Integer> SUPPORTED_ACTIONS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)));

    private ActionId() {
    }
}
