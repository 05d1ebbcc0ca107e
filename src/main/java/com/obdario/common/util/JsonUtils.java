/*
 * Wraps org.json parsing and lookups so that bad text or a null container gives null or a
 * caller-supplied default instead of an exception. parseJsonObject is the single parser, and
 * parseJson and parseObject forward to it. Each getter checks for a null container and otherwise
 * defers to the matching opt* call, so lookups can be chained on results that may be null.
 */
package com.obdario.common.util;

import com.obdario.control.tools.AppLogs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 安全地JSON解析
 */

  public class JsonUtils {

    /** 同 parseJsonObject */
    public static JSONObject parseJson(String json, boolean createIfException) {
        return parseJsonObject(json, createIfException);
    }

    /**
     * Keeps only the text from the first '{' to the last '}', so "abc{\"a\":1}xyz" parses as
     * {"a":1}. Null input or invalid JSON is logged under tag "Mira" and gives null, or an empty
     * JSONObject when createIfException is true.
     */
    public static JSONObject parseJsonObject(String json, boolean createIfException) {
        JSONObject object = null;
        try {
            // If '{' or '}' is absent, an index is -1 and substring throws, which lands in the
            // catch.
            json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
            object = new JSONObject(json);

        } catch (Exception e) {
            AppLogs.logWarningWithTag("Mira", e.getLocalizedMessage());
        }

        if (object == null && createIfException) {
            object = new JSONObject();
        }
        return object;
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String name) {
        if (jsonObject != null) {
            return jsonObject.optJSONObject(name);
        }
        return null;
    }

    public static String getString(JSONObject jsonObject, String name) {
        // A missing key gives null here.
        return getString(jsonObject, name, null);
    }



    public static double getDouble(JSONObject jsonObject, String name, double defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optDouble(name, defaultValue);
        }
        return defaultValue;
    }


    public static int getInt(JSONObject jsonObject, String name, int defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optInt(name, defaultValue);
        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObject, String name, long defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optLong(name, defaultValue);
        }
        return defaultValue;
    }
    public static String getString(JSONObject jsonObject, String name, String defaultValue) {
        if (jsonObject != null) {
            // optString returns a non-string value in its string form.
            return jsonObject.optString(name, defaultValue);
        }
        return defaultValue;
    }

    public static JSONArray getJsonArray(JSONObject object, String name) {
        if (object != null) {
            return object.optJSONArray(name);
        }
        return null;
    }

    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int index) {
        if (jsonArray != null) {
            // An out-of-range index or a non-object element gives null.
            return jsonArray.optJSONObject(index);
        }
        return null;
    }

    /** 同 parseJson */
    public static JSONObject parseObject(String json, boolean createIfException) {
        return parseJson(json, createIfException);
    }

    /** 同 getJsonArray */
    public static JSONArray getJSONArray(JSONObject object, String name) {
        return getJsonArray(object, name);
    }
}
