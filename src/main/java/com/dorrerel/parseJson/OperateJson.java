package com.dorrerel.parseJson;

import org.json.JSONObject;

/**
 * JSON 报文解析。
 */
public class OperateJson {

    /**
     * Parses the text into a JSONObject; null when the text is empty or not a JSON object.
     * logError prints the parse failure.
     */
    public static JSONObject ReadJsonString(String json, boolean logError) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // Trimming keeps surrounding whitespace from failing the parse. A JSON array or a bare
            // value throws here and yields null.
            return new JSONObject(json.trim());
        } catch (Exception e) {
            if (logError) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The value of the key as text, "" when the object is null or has no such key.
     */
    public static String getString(JSONObject json, String key) {
        // The isNull check keeps a JSON null from coming back as the text "null". Numbers come
        // back as their text.
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}
