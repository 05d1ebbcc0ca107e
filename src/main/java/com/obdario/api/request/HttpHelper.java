package com.obdario.api.request;

import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

import org.apache.http.HttpRequest;

/**
 * 下载请求的公共请求头（User-Agent；withToken 时带上登录 token）
 */
public class HttpHelper extends HttpClient {

    public static void prepareRequest(HttpRequest request, boolean withToken) {
        request.setHeader("User-Agent", getUserAgent());
        request.setHeader("X-API-UA", getUserAgent());
        if (withToken) {
            request.setHeader("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
        }
    }
}
