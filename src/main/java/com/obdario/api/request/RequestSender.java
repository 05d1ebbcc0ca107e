package com.obdario.api.request;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * 异步发送表单请求
 */
public class RequestSender {

    public static Call send(String url, Map<String, ?> params, Callback callback) {
        return HttpClient.post(url, params, callback);
    }
}
