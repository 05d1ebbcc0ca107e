/*
 * Static wrapper around a single shared GsonParser, created when the class loads.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

/**
 * 本包各 Task 解析接口回应用的 JSON 工具（GsonParser 的静态入口）。
 */
class GsonHelper {

    private static final GsonParser PARSER = new GsonParser();

    /**
     * Private constructor so the helper is never instantiated.
     */
    private GsonHelper() {
    }

    static <T> T fromJson(String json, Class<T> clazz) {
        return PARSER.fromJson(json, clazz);
    }
}
