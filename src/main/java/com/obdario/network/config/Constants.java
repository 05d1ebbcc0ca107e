package com.obdario.network.config;

/**
 * 网络相关常量
 */
public class Constants {

    /**
     * 回调重定向地址的缺省值：实际地址由服务端下发（CallbackAsyncTask 存入
     * "common_key_callback_redirect"），没有下发时为空。
     */
    public static final String REDIRECT_URL = "";
}
