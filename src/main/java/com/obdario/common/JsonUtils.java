/*
 * Static Gson helpers sharing one Gson instance. fromJson catches any exception and returns null,
 * so callers must null-check the result instead of catching.
 */
package com.obdario.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 序列化与反序列化
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** json 为空或格式错误时返回 null */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
