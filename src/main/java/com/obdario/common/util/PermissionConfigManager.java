/*
 * Holds the permission explanation list as a JSONArray, read from PreferenceStore under
 * KEY_PERMISSION_CONFIG_LIST. The singleton loads it once when it is created, and each later
 * reload call replaces it.
 */
package com.obdario.common.util;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.json.JSONArray;

/**
 * 权限说明配置：服务端下发的 permission_config_list 存在 common_KEY_PERMISSION_CONFIG_LIST，
 * reload 把它重新读进内存。
 */
public class PermissionConfigManager {
    public static final String KEY_PERMISSION_CONFIG_LIST = "common_KEY_PERMISSION_CONFIG_LIST";
    private static volatile PermissionConfigManager instance;
    private JSONArray configList = new JSONArray();

    public static PermissionConfigManager getInstance() {
        // Double-checked locking on the volatile field; reload runs right after creation, still
        // inside the class lock.
        if (instance == null) {
            synchronized (PermissionConfigManager.class) {
                if (instance == null) {
                    instance = new PermissionConfigManager();
                    instance.reload();
                }
            }
        }
        return instance;
    }

    public synchronized void reload() {
        try {
            String json = PreferenceStore.getInstance().getString(KEY_PERMISSION_CONFIG_LIST, "");
            // An empty stored string gives an empty list. Text that isn't a JSON array also gives
            // an empty list, because the parse failure lands in the catch.
            configList = StringUtils2.isEmpty(json) ? new JSONArray() : new JSONArray(json);
        } catch (Exception e) {
            configList = new JSONArray();
        }
    }
}
