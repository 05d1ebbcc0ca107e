/*
 * Singleton that reads a setting by key straight from PreferenceStore.getString, with no default
 * or caching of its own.
 */
package com.rensavio.obdario.commonlibrary.module;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 服务端下发并存于本地的配置项（如 common_KEY_AIRDROP_GIFT_RESET），读自 PreferenceStore。
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return PreferenceStore.getInstance().getString(key);
    }
}
