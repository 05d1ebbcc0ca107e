/*
 * Maps int keys to raw resource ids; only key 1 is filled in, so every other key returns -1.
 */
package com.obdario.common;

import android.util.SparseIntArray;

import com.obdario.R;

public class CallTipsResources {
    private static SparseIntArray resIdMap = new SparseIntArray();

    static {
        resIdMap.put(1, R.raw.call_tips_charge);
    }

    public static int getRawResId(int key) {
        return resIdMap.get(key, -1);
    }
}
