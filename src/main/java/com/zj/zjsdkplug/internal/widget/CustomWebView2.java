package com.zj.zjsdkplug.internal.widget;

public class CustomWebView2 {
    public CustomWebView2(android.app.Activity p0) {
    }

    public void setLayoutParams(android.view.ViewGroup.LayoutParams p0) {}

    public void removeJavascriptInterface(java.lang.String p0) {}

    public void addJavascriptInterface(com.zj.zjsdkplug.internal.jsbridge.SystemWebBridge p0, java.lang.String p1) {}

    public void addJavascriptInterface(com.zj.zjsdkplug.internal.activity.H5Page.JsBridge p0, java.lang.String p1) {}

    public void loadUrl(java.lang.String p0, java.util.Map<java.lang.String,java.lang.String> p1) {}

    public boolean canGoBack() { return false; }

    public void goBack() {}

    public void loadUrl(java.lang.String p0) {}

    public void loadDataWithBaseURL(Object p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, Object p4) {}

    public Object getParent() { return null; }

    public void destroy() {}

}
