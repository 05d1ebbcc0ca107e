package com.obdario.family.asynctask;

import com.google.gson.Gson;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 家族请求结果的本地缓存：按实体类名存为 JSON（如最近加入的家族、邀请卡片），load 读回。
 */
public class FamilyCacheUtils {

    private static final String KEY_PREFIX = "family_cache_";
    private static final Gson GSON = new Gson();

    public static void save(Object bean) {
        if (bean == null) {
            return;
        }
        PreferenceStore.getInstance().putString(KEY_PREFIX + bean.getClass().getSimpleName(), GSON.toJson(bean));
    }

    public static <T> T load(Class<T> clazz) {
        String json = PreferenceStore.getInstance().getStringValue(KEY_PREFIX + clazz.getSimpleName(), "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }
}
