/*
 * Shared by the match tasks to build one form POST from name/value pairs and to return a body only
 * when the request succeeded.
 */
package com.obdario.match.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 速配接口：参数以表单 POST 到后台的 /api/名称（与 ApiRequests 相同的地址规则）。
 * 请求成功且状态 200 时返回回应正文，否则返回 null。
 */
final class MatchRequests {

    private MatchRequests() {
    }

    static String post(String name, String... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // Pairs are read two at a time, in order. A trailing name without a value is dropped, and
        // a repeated name keeps its last value. Example: ("category","chat_room","module",null)
        // gives {category=chat_room, module=}.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        HttpClient.ApiResponse response = HttpClient.post(ApiRequests.getServerUrl(name), params);
        if (response != null && response.success && response.statusCode == 200) {
            return response.body;
        }
        return null;
    }
}
