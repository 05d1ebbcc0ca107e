/*
 * Holds process-wide network settings as mutable static fields with defaults;
 * ServerListParser.setChargeType overwrites networkMode.
 */
package com.obdario.control.init;

/**
 * 网络配置 holder
 */
public class NetworkConfig {
    public static String networkMode = "1";
    public static String proxyAddress = "";
    public static int timeoutMs = 15000;
    public static String encoding = "UTF-8";
    public static boolean cacheEnabled = true;
    public static int errorCount = 0;
    public static boolean enabled = false;
    public static int retryBase = 0;
    public static int retryCount = 3;
    public static final String eventTagKey = "event_tag";

    /**
     * Returns 20000 when shortTimeout is true and 25000 otherwise, independent of timeoutMs.
     */
    public static int timeoutFor(boolean shortTimeout) {
        return shortTimeout ? 20000 : 25000;
    }
}
