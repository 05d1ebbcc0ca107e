package com.rensavio.android.data.store;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * Small key-value settings of the chat screens (e.g. the intimacy voice switch, the last match
 * times), kept in the app preferences.
 */
public class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * defaultValue is handed to PreferenceStore as the fallback for a key with nothing stored.
     */
    public String getString(String key, String defaultValue) {
        return PreferenceStore.getInstance().getStringValue(key, defaultValue);
    }

    /** The stored value, or "" when none. */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Stores the value under key unchanged; getString reads it back.
     */
    public void put(String key, String value) {
        PreferenceStore.getInstance().putString(key, value);
    }
}
