/*
 * Looks up level badge image addresses in three JSON objects kept in PrefsStore under the xg, th
 * and ml keys. Every public getter ends in getLevelImage, and the type 0, 1 and 2 getters route to
 * the Xg, Th and Ml ones. The stored JSON is read and parsed again on each call, so a newly stored
 * config takes effect at once.
 */
package com.obdario.common.util;

import com.obdario.control.init.PrefsStore;

import org.json.JSONObject;

/**
 * 星光(Xg)、土豪(Th)、魅力(Ml)等级图标：服务端配置缓存为 "等级 -> 图片地址" 的 JSON 对象。
 */
public class LevelImageUtil {

    public static final String KEY_XG_LEVEL_IMG = "xg_level_img";
    public static final String KEY_TH_LEVEL_IMG = "th_level_img";
    public static final String KEY_ML_LEVEL_IMG = "ml_level_img";

    public static String getXgLevelIcon(String level) {
        return getLevelImage(KEY_XG_LEVEL_IMG, level);
    }

    public static String getThLevelIcon(String level) {
        return getLevelImage(KEY_TH_LEVEL_IMG, level);
    }

    public static String getMlLevelIcon(String level) {
        return getLevelImage(KEY_ML_LEVEL_IMG, level);
    }

    /** type 0：星光 */
    public static String getType0LevelImage(String level) {
        return getXgLevelIcon(level);
    }

    /** type 1：土豪 */
    public static String getType1LevelImage(String level) {
        return getThLevelIcon(level);
    }

    /** type 2：魅力 */
    public static String getType2LevelImage(String level) {
        return getMlLevelIcon(level);
    }

    private static String getLevelImage(String key, String level) {
        if (StringUtils2.isEmptyValue(level)) {
            return "";
        }
        // A missing key falls back to "{}", so nothing is found. For level "5" the result is the
        // string stored under "5", or "" when that entry is absent or the parse gives null.
        JSONObject images = JsonUtils.parseJsonObject(PrefsStore.getString(key, "{}"), false);
        return images == null ? "" : images.optString(level, "");
    }
}
