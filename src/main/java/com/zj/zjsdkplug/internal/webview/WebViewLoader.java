/*
 * Static setup, activity-result and destroy hooks for a com.tencent.smtt.sdk WebView; each body is
 * empty.
 */
package com.zj.zjsdkplug.internal.webview;

public class WebViewLoader {
    public static void handleActivityResult(android.content.Intent p0) {}

    public static void setup(com.tencent.smtt.sdk.WebView p0, android.app.Activity p1, java.lang.String p2, java.lang.String p3) {}

    public static void destroy(com.tencent.smtt.sdk.WebView p0) {}

}
