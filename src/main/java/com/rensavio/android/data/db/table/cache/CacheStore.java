/*
 * Process-wide string key-value store over the shared PreferenceStore; reads give "" for a missing
 * key.
 */
package com.rensavio.android.data.db.table.cache;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 本地缓存的字符串键值，存于应用的 PreferenceStore。
 */
public class CacheStore {

    private static final CacheStore INSTANCE = new CacheStore();

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return PreferenceStore.getInstance().getStringValue(key, "");
    }

    public void putString(String key, String value) {
        PreferenceStore.getInstance().putString(key, value);
    }

    /** 属于某个对象（如对方用户）的缓存值 */
    public String getValue(String owner, String key) {
        // Owner-scoped keys are key + "_" + owner, e.g. key "note" and owner "42" give the stored
        // key "note_42"; putValue builds the same name.
        return getString(key + "_" + owner);
    }

    public void putValue(String owner, String key, String value) {
        putString(key + "_" + owner, value);
    }
}
