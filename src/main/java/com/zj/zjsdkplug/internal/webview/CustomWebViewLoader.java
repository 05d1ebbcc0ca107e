/*
 * Static setup, activity-result and destroy hooks for a CustomWebView2. All three bodies are
 * empty, so calling them changes no view or state.
 */
package com.zj.zjsdkplug.internal.webview;

public class CustomWebViewLoader {
    public static void setup(com.zj.zjsdkplug.internal.widget.CustomWebView2 p0, android.app.Activity p1, java.lang.String p2, java.lang.String p3) {}

    public static void handleActivityResult(android.content.Intent p0) {}

    public static void destroy(com.zj.zjsdkplug.internal.widget.CustomWebView2 p0) {}

}
