/*
 * Keeps the nearby search filters for the current user: it parses the cached parameter
 * definitions, reads and writes each parameter's chosen value in the per-user preference store,
 * and tracks which keys the user changed. loadSearchParameters picks the new or old cached layout
 * from the app config and keeps only entries whose is_auto is "1". getSearchDefaults,
 * hasChangedParams and saveValuesFromJson each call it afresh. Values live under keys built by
 * buildValueKey, and the changed-key set is stored as a JSON array that saveChangedKeys merges
 * into and clearChangedData empties.
 */
package com.obdario.e0.display;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.bean.SearchItemResult;
import com.obdario.nearby.model.bean.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 搜索参数缓存管理类
 * 用于管理搜索参数的缓存和变更检测
 */
public class SearchParamCache {
    /**
     * 获取各搜索参数当前保存的值，未保存时取第一个选项的值
     * @return 参数键到值的映射
     */
    public static HashMap<String,String> getSearchDefaults() {
        // The cache is parsed again on each call; nothing is held in memory between calls.
        ArrayList<SearchParameterEntity> searchParameterList = loadSearchParameters();
        HashMap<String, String> defaults = new HashMap<>();

        if (EmptyUtils.isEmpty(searchParameterList)) {
            return defaults;
        }

        for (SearchParameterEntity parameter : searchParameterList) {
            if (EmptyUtils.isNotEmpty(parameter.getOptions())) {
                // A parameter with no options is left out of the map entirely. Example: options
                // with values "0" and "1" and nothing saved give "0", while a saved "1" gives "1".
                String defaultValue = parameter.getOptions().get(0).getValue();
                String savedValue = getSavedValue(parameter.getKey(), defaultValue);
                defaults.put(parameter.getKey(), savedValue);
            }
        }

        return defaults;
    }

    /**
     * 加载搜索参数列表
     * @return 参数列表
     */
    public static ArrayList<SearchParameterEntity> loadSearchParameters() {
        ArrayList<SearchParameterEntity> searchParameterList = new ArrayList<>();
        
        // 判断是否新版搜索界面
        if (ApplicationBase.getAppConfig() != null && !StringUtils2.isBlank(ApplicationBase.getAppConfig().getSearch_page_style()) && "2".equals(ApplicationBase.getAppConfig().getSearch_page_style())) {
            // 从缓存加载新版搜索参数
            AppCacheEntity appCacheEntity = CacheManager.getInstance().queryByKey("KEY_SEARCH_NEW_PARMEAR");
            // With no cache entry for the key, the method returns an empty list rather than null.
            if (appCacheEntity != null) {
                String jsonData = appCacheEntity.getJson();
                SearchItemResult searchParameterResult = new GsonParser().fromJson(jsonData, SearchItemResult.class);
                
                if (searchParameterResult != null && EmptyUtils.isNotEmpty(searchParameterResult.data)
                        && EmptyUtils.isNotEmpty(searchParameterResult.data.ordinary)) {
                    
                    // Hot entries are added before senior ones, so callers see that order.
                    if (searchParameterResult.data.ordinary.hot != null && EmptyUtils.isNotEmpty(searchParameterResult.data.ordinary.hot)) {
                        for (SearchParameterEntity searchFlagBean : searchParameterResult.data.ordinary.hot) {
                            // Level is reset on every parsed entry, including those the is_auto
                            // check then drops.
                            searchFlagBean.setLevel(0);
                            // 只收集is_auto为1的参数
                            if ("1".equals(searchFlagBean.getIs_auto())) {
                                searchParameterList.add(searchFlagBean);
                            }
                        }
                    }
                    
                    if (searchParameterResult.data.ordinary.senior != null && EmptyUtils.isNotEmpty(searchParameterResult.data.ordinary.senior)) {
                        for (SearchParameterEntity searchFlagBean : searchParameterResult.data.ordinary.senior) {
                            searchFlagBean.setLevel(0);
                            // 只收集is_auto为1的参数
                            if ("1".equals(searchFlagBean.getIs_auto())) {
                                searchParameterList.add(searchFlagBean);
                            }
                        }
                    }
                }
            }
        } else {
            // 从缓存加载老版搜索参数
            AppCacheEntity appCacheEntity = CacheManager.getInstance().queryByKey("KEY_SEARCH_SAMPLE_PARMEAR");
            if (appCacheEntity != null) {
                String jsonData = appCacheEntity.getJson();
                SearchResult searchParameterResult = new GsonParser().fromJson(jsonData, SearchResult.class);
                
                if (searchParameterResult != null && EmptyUtils.isNotEmpty(searchParameterResult.data) 
                        && EmptyUtils.isNotEmpty(searchParameterResult.data.ordinary)) {
                    // In the old layout ordinary is itself the list, with no hot or senior split.
                    for (SearchParameterEntity searchFlagBean : searchParameterResult.data.ordinary) {
                        searchFlagBean.setLevel(0);
                        // 只收集is_auto为1的参数
                        if ("1".equals(searchFlagBean.getIs_auto())) {
                            searchParameterList.add(searchFlagBean);
                        }
                    }
                }
            }
        }
        
        return searchParameterList;
    }

    /**
     * 获取变更数据
     * @return 变更键集合的JSON
     */
    public static String getChangedData() {
        // Stored in the file for the current user id; an empty string comes back when nothing was
        // saved.
        return PreferenceStore.getInstance().getStringInFile(UserSession.getInstance().getUserId(), "KEY_NEARBY_SEARCH_CHANGE_DATA_KEY", "");
    }

    /**
     * 判断是否有参数变更
     * @return 是否有变更
     */
    public static boolean hasChangedParams() {
        ArrayList<SearchParameterEntity> searchParameterList = loadSearchParameters();

        if (EmptyUtils.isEmpty(searchParameterList)) {
            return false;
        }

        for (SearchParameterEntity parameter : searchParameterList) {
            if (EmptyUtils.isNotEmpty(parameter.getOptions())) {
                String defaultValue = parameter.getOptions().get(0).getValue();
                String savedValue = getSavedValue(parameter.getKey(), defaultValue);

                // nullToEmpty makes null and "" compare equal. The loop returns on the first
                // difference, such as a default "0" against a saved "3"; parameters without
                // options are never compared.
                if (!StringUtils2.nullToEmpty(defaultValue).equals(StringUtils2.nullToEmpty(savedValue))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 重置变更标记
     */
    public static void clearChangedData() {
        // Writes an empty string rather than removing the entry, so later reads get "" as the
        // stored JSON.
        PreferenceStore.getInstance().putStringInFileAsync(UserSession.getInstance().getUserId(), "KEY_NEARBY_SEARCH_CHANGE_DATA_KEY", "");
    }

    /**
     * 获取保存的名称
     * @param key 参数键
     * @param defaultName 默认名称
     * @return 保存的名称
     */
    public static String getSavedName(String key, String defaultName) {
        return PreferenceStore.getInstance().getStringInFile(UserSession.getInstance().getUserId(), buildNameKey(key), defaultName);
    }

    /**
     * 构建名称键
     * @param key 参数键
     * @return 名称键
     */
    private static String buildNameKey(String key) {
        // Name and value keys share the prefix but differ in suffix; key "sort" gives
        // "KEY_NEARBY_sort_NAME".
        return "KEY_NEARBY_" + key + "_NAME";
    }

    /**
     * 保存变更的键
     * @param changedKeys 变更的键集合
     */
    public static void saveChangedKeys(HashSet<String> changedKeys) {
        GsonParser parser = new GsonParser();
        String changedData = getChangedData();
        HashSet<String> savedKeys = parser.fromJson(changedData, new TypeToken<HashSet<String>>() {
        }.getType());
        // A null parse result falls back to an empty set so the incoming keys can still be merged.
        if (savedKeys == null) {
            savedKeys = new HashSet<>();
        }

        // Keys are merged as a union and only grow until clearChangedData; an empty argument
        // writes nothing back. Example: stored {a} plus {b, a} saves {a, b}.
        if (EmptyUtils.isNotEmpty(changedKeys)) {
            savedKeys.addAll(changedKeys);
            String jsonData = parser.toJson(savedKeys);
            PreferenceStore.getInstance().putStringInFileAsync(UserSession.getInstance().getUserId(), "KEY_NEARBY_SEARCH_CHANGE_DATA_KEY", jsonData);
        }
    }

    /**
     * 从JSON对象保存值
     * @param valuesObj JSON对象
     * @return 是否有值被保存
     */
    public static boolean saveValuesFromJson(JSONObject valuesObj) {
        ArrayList<SearchParameterEntity> searchParameterList = loadSearchParameters();

        if (EmptyUtils.isEmpty(searchParameterList)) {
            return false;
        }

        boolean hasChanged = false;

        for (SearchParameterEntity parameter : searchParameterList) {
            // optString returns "" for a missing key, so parameters absent from the JSON are
            // skipped; keys in the JSON that match no loaded parameter are ignored.
            String newValue = valuesObj.optString(parameter.getKey());

            // An empty value is never written, so this cannot clear a saved choice, and hasChanged
            // turns true on any write even if the value is the same as before.
            if (StringUtils2.isNotEmpty(newValue)) {
                PreferenceStore.getInstance().putStringInFileAsync(UserSession.getInstance().getUserId(), buildValueKey(parameter.getKey()), newValue);
                hasChanged = true;
            }
        }

        return hasChanged;
    }

    /**
     * 获取保存的值
     * @param key 参数键
     * @param defaultValue 默认值
     * @return 保存的值
     */
    public static String getSavedValue(String key, String defaultValue) {
        return PreferenceStore.getInstance().getStringInFile(UserSession.getInstance().getUserId(), buildValueKey(key), defaultValue);
    }

    /**
     * 构建值键
     * @param key 参数键
     * @return 值键
     */
    public static String buildValueKey(String key) {
        // Key "sort" maps to "KEY_NEARBY_sort_VALUE", read by getSavedValue and written by
        // saveValuesFromJson.
        return "KEY_NEARBY_" + key + "_VALUE";
    }
}
