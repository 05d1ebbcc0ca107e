/*
 * Singleton for the under-age mode configuration, read lazily from JSON stored under a preference
 * key and replaced through saveConfig. shouldShowYouthReminder first checks the scene against the
 * config, then checks whether the time since a stored timestamp exceeds the configured expiry in
 * seconds.
 */
package com.rensavio.obdario.commonlibrary.utils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.UnderAgeConfig;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 青少年模式管理类
 */
public class YouthModelManager {

    private static volatile YouthModelManager instance;
    private UnderAgeConfig config;

    private YouthModelManager() {}

    public static YouthModelManager getInstance() {
        if (instance == null) {
            synchronized (YouthModelManager.class) {
                instance = new YouthModelManager();
            }
        }
        return instance;
    }

    public UnderAgeConfig getConfig() {
        // Once a default object has been created and cached, the stored JSON is not read again
        // unless saveConfig replaces the config.
        if(config == null){
            String configStr = PreferenceStore.getInstance().getStringValue("common_KEY_UNDERAGE_CONFIG", "");
            if(StringUtils2.isNotEmpty(configStr)){
                config = new GsonParser().fromJson(configStr, UnderAgeConfig.class);
            }
        }
        if(config == null){
            //初始化对象
            config = new UnderAgeConfig();
        }
        return config;
    }



    public void saveConfig(String configStr){
        if(StringUtils2.isNotEmpty(configStr)){
            // Only input that parses to a non-null object replaces the cached config and is
            // stored; the original string is persisted as given.
            UnderAgeConfig temp = new GsonParser().fromJson(configStr, UnderAgeConfig.class);
            if(temp != null){
                config = temp;
                PreferenceStore.getInstance().putStringAsync("common_KEY_UNDERAGE_CONFIG", configStr);
            }
        }
    }

    /**
     * 是否需要显示青少年模式提示
     * @param scene 场景
     * @return 距离上次显示超过过期时间时返回true
     */
    public boolean shouldShowYouthReminder(String scene){
        getConfig();
        // scene must be non-null, since equals is called on it.
        if(!scene.equals(config.scene)){
            // 不是特定的场景
            return false;
        }
        // 毫秒
        long expireTime = NumberUtils.parseLong(config.expire) * 1000;
        long lastShowTime = PreferenceStore.getInstance().getLong("common_key_youth_model_show_timestamp");
        return System.currentTimeMillis() - lastShowTime > expireTime ? true : false;
    }

    public boolean shouldShow(String scene) {
        return shouldShowYouthReminder(scene);
    }
}
