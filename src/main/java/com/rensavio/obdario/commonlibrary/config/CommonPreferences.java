/*
 * Lazily created singleton over PreferenceStore. Double-checked locking on a volatile field gives
 * concurrent first calls a single instance. getString only forwards to getStringValue with the
 * same key and default.
 */
package com.rensavio.obdario.commonlibrary.config;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 公共库的偏好设置，读写与 {@link PreferenceStore} 相同的默认文件。
 */
public class CommonPreferences extends PreferenceStore {

    private static volatile CommonPreferences instance;

    public static CommonPreferences getInstance() {
        if (instance == null) {
            synchronized (CommonPreferences.class) {
                if (instance == null) {
                    instance = new CommonPreferences();
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return getStringValue(key, defaultValue);
    }
}
