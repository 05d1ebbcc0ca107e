/*
 * Static front over one shared GsonParser: both fromJson overloads pass straight through, the Type
 * one for generic targets such as lists and the Class one for plain classes.
 */
package com.obdario.common.json;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

import java.lang.reflect.Type;

/**
 * JSON 解析的静态入口（GsonParser 的同一套设置）。
 */
public class GsonHelper {

    private static final GsonParser PARSER = new GsonParser();

    private GsonHelper() {
    }

    public static <T> T fromJson(String json, Type type) {
        return PARSER.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return PARSER.fromJson(json, clazz);
    }
}
