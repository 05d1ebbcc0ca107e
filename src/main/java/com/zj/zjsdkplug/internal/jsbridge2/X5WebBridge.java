/*
 * A bridge built from an activity, an X5 WebView and a string; its bodies are empty.
 */
package com.zj.zjsdkplug.internal.jsbridge2;

public class X5WebBridge {
    public void sendToJs(java.lang.String p0, java.lang.String p1) {}

    public X5WebBridge(android.app.Activity p0, com.tencent.smtt.sdk.WebView p1, java.lang.String p2) {
    }

}
