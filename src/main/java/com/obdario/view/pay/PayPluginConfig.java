/*
 * Shared constants: a plugin APK file name and an empty text.
 */
package com.obdario.view.pay;

public class PayPluginConfig {
    public static final String pluginApkName = "alipay_plugin_20120428msp.apk";
    public static final String emptyText = "";
}
