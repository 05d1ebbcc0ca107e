package com.obdario.pushlib;

/**
 * 推送注册结果：pushToken 为厂商推送返回的 token，fallbackRom 为服务端指定的推送通道
 */
public class PushRegister {

    /**
     * Shared static state; both start as empty strings, not null.
     */
    public static String pushToken = "";
    public static String fallbackRom = "";
}
