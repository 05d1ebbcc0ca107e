/*
 * Adds only getX5WebSetting on top of WebKitWebView; it returns the system WebView's own settings
 * from getSettings, so callers asking for X5 settings get and change the system ones.
 */
package com.obdario.web.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.web.webkit.WebKitWebView;

/**
 * X5 模式的网页。X5 内核不可用，页面由系统 WebView 显示（同 WebKitWebView）。
 */
public class X5WebView extends WebKitWebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public android.webkit.WebSettings getX5WebSetting() {
        return getSettings();
    }
}
