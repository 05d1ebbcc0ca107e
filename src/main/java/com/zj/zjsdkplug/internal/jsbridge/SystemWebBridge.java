/*
 * A bridge built from an activity, a custom web view and a string; its constructor and callJs
 * bodies are empty.
 */
package com.zj.zjsdkplug.internal.jsbridge;

public class SystemWebBridge {
    public SystemWebBridge(android.app.Activity p0, com.zj.zjsdkplug.internal.widget.CustomWebView2 p1, java.lang.String p2) {
    }

    public void callJs(java.lang.String p0, java.lang.String p1) {}

}
