/*
 * Caches the beauty and filter option lists, parsed on demand from JSON strings kept in
 * PreferenceStore, and looks up each option's default value by key. A getter reads and parses its
 * preference only while its cached list is empty, so a missing or empty preference is read again
 * on every call, and a non-empty cache is kept for the life of the process. The save methods write
 * the raw JSON asynchronously and leave the caches alone, so a saved value is not seen by a getter
 * whose cache is already filled.
 */
package com.obdario.common.manager;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtil;
import com.obdario.live.entity.BeautyConfigData;
import com.obdario.live.entity.BeautyFilterConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜相关配置
 */
public class BeautyConfigManager {

    private static volatile BeautyConfigManager instance;
    /**
     * Both lists start empty, and that empty state is what triggers the first load.
     */
    private List<BeautyConfigData>       beautyConfigs = new ArrayList<>();
    private List<BeautyFilterConfigData> filterConfigs = new ArrayList<>();

    // 私有构造函数
    private BeautyConfigManager() {}

    /**
     * 获取单例实例
     * @return BeautyConfigManager实例
     */
    public static BeautyConfigManager getInstance() {
        if (instance == null) {
            synchronized (BeautyConfigManager.class) {
                if (instance == null) {
                    instance = new BeautyConfigManager();
                }
            }
        }
        return instance;
    }

    public List<BeautyConfigData> getBeautyConfigs() {
        if (ObjectChecks.isEmpty(beautyConfigs)) {
            String beautyConfig = PreferenceStore.getInstance().getStringValue("chat_KEY_BEAUTY_LIST_CONFIG", "");
            if (StringUtils2.isNotEmpty(beautyConfig)) {
                // The TypeToken gives Gson the element type behind the unchecked cast; a null
                // result leaves the empty list in place.
                List<BeautyConfigData> configs = (List<BeautyConfigData>) new GsonParser().fromJson(beautyConfig, new TypeToken<List<BeautyConfigData>>() {
                }.getType());
                if (configs != null) {
                    beautyConfigs = configs;
                }
            }
        }
        return beautyConfigs;
    }

    public List<BeautyFilterConfigData> getFilterConfigs() {
        if (ObjectChecks.isEmpty(filterConfigs)) {
            String filterConfig = PreferenceStore.getInstance().getStringValue("chat_KEY_FILTER_LIST_CONFIG", "");
            if (StringUtils2.isNotEmpty(filterConfig)) {
                List<BeautyFilterConfigData> configs = (List<BeautyFilterConfigData>) new GsonParser().fromJson(filterConfig, new TypeToken<List<BeautyFilterConfigData>>() {
                }.getType());
                if (configs != null) {
                    filterConfigs = configs;
                }
            }
        }
        return filterConfigs;
    }

    public void saveFilterConfigs(String filters) {
        PreferenceStore.getInstance().putStringAsync("chat_KEY_FILTER_LIST_CONFIG", filters);
    }

    public void saveBeautyConfigs(String bias) {
        PreferenceStore.getInstance().putStringAsync("chat_KEY_BEAUTY_LIST_CONFIG", bias);
    }

    public int getBeautyValue(String key) {
        // Called only to fill the cache before the loop reads the field directly.
        getBeautyConfigs();
        for (BeautyConfigData beautyConfigData : beautyConfigs) {
            // key must not be null; the first matching entry wins, and an unknown key or an empty
            // list returns 0.
            if (key.equals(beautyConfigData.getKey())) {
                return StringUtil.parseInt(beautyConfigData.getDefault_value());
            }
        }
        return 0;
    }

    public int getFilterValue(String key) {
        getFilterConfigs();
        for (BeautyFilterConfigData beautyConfigData : filterConfigs) {
            if (key.equals(beautyConfigData.getKey())) {
                return StringUtil.parseInt(beautyConfigData.getDefault_value());
            }
        }
        return 0;
    }

    /** 滤镜配置列表，同 getFilterConfigs（直播美颜面板使用的名字） */
    public List<BeautyFilterConfigData> getFilterConfigList() {
        return getFilterConfigs();
    }

    /** 美颜配置列表，同 getBeautyConfigs */
    public List<BeautyConfigData> getBeautyConfigList() {
        return getBeautyConfigs();
    }
}
