/*
 * Static helpers that turn a string into a JSONObject and read typed values from a JSONObject or
 * JSONArray. Each getter returns its default, or null, for a null source instead of throwing.
 * parse and parseObject simply hand off to parseJson.
 */
package com.obdario.json;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AppLogs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析工具类
 */
public class JsonUtils {
    public static JSONObject parse(String content, boolean defaultToEmpty) {
        return parseJson(content, defaultToEmpty);
    }

    public static JSONObject parseJson(String content, boolean defaultToEmpty) {
        JSONObject result = null;
        if (StringUtils2.isNotEmptyValue(content)) {
            try {
                // Text around the object is dropped, so cb({"a":1}); becomes {"a":1}. If no } is
                // found, as in x{, substring throws, the exception is swallowed and content is
                // left unchanged.
                if (content.indexOf("{") > -1) {
                    // 截取第一个 { 到最后一个 } 之间的内容
                    content = content.substring(content.indexOf("{"), content.lastIndexOf("}") + 1);
                }
            } catch (Exception ex) {
            }

            try {
                // A parse failure is logged and leaves result null. Content with no braces at all,
                // such as a JSON array, fails here.
                result = new JSONObject(content);
            } catch (Exception ex) {
                AppLogs.logException(ex);
            }
        }
        // With defaultToEmpty true, the caller always gets a non-null object, even for empty or
        // unparsable input.
        if (defaultToEmpty && result == null) {
            // 默认未空时，按需返回一个新的实例
            result = new JSONObject();
        }
        return result;
    }

    public static JSONObject optObject(JSONObject source, String key) {
        return getJsonObject(source, key);
    }

    public static JSONObject getJsonObject(JSONObject source, String key) {
        return source != null ? source.optJSONObject(key) : null;
    }

    public static String getString(JSONObject source, String key) {
        // optString with a null fallback gives null for a missing key.
        return getStringOrDefault(source, key, null);
    }

    public static double getDouble(JSONObject source, String key, double defaultValue) {
        return source != null ? source.optDouble(key, defaultValue) : defaultValue;
    }

    public static int getInt(JSONObject source, String key, int defaultValue) {
        return source != null ? source.optInt(key, defaultValue) : defaultValue;
    }

    public static long getLong(JSONObject source, String key, long defaultValue) {
        return source != null ? source.optLong(key, defaultValue) : defaultValue;
    }

    public static String getStringOrDefault(JSONObject source, String key, String defaultValue) {
        return source != null ? source.optString(key, defaultValue) : defaultValue;
    }

    public static JSONArray getJsonArray(JSONObject source, String key) {
        return source != null ? source.optJSONArray(key) : null;
    }

    public static JSONObject getJsonObjectAt(JSONArray source, int index) {
        return source != null ? source.optJSONObject(index) : null;
    }

    /** As parseJson (the name the anchor screen uses). */
    public static JSONObject parseObject(String content, boolean defaultToEmpty) {
        return parseJson(content, defaultToEmpty);
    }
}
