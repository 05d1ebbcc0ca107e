package com.zj.zjsdkplug.internal.widget;

import android.app.Activity;
import android.webkit.WebView;

/** the plug-in's system WebView for its H5 pages (used when the X5 core isn't ready) */
public class CustomWebView2 extends WebView {
    /**
     * It needs an Activity rather than any Context, and with no AttributeSet constructor it can't
     * be inflated from XML.
     */
    public CustomWebView2(Activity activity) {
        super(activity);
    }
}
