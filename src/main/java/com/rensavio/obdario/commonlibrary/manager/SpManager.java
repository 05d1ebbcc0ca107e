/*
 * Singleton over PreferenceStore for string preferences. Reads go through getStringOrDefault, so
 * getString turns a missing key into "", and writes go straight to PreferenceStore.putString.
 */
package com.rensavio.obdario.commonlibrary.manager;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * String values kept in the app preferences (PreferenceStore).
 */
public class SpManager {

    private static final SpManager INSTANCE = new SpManager();

    public static SpManager getInstance() {
        return INSTANCE;
    }

    /** The stored value, or "" when none. */
    public String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return PreferenceStore.getInstance().getStringValue(key, defaultValue);
    }

    public void putString(String key, String value) {
        PreferenceStore.getInstance().putString(key, value);
    }
}
