/*
 * Both constructors run WebKitWebView's setup and then turn on nested scrolling, so a
 * nested-scrolling parent can share this view's scrolls.
 */
package com.obdario.web.webkit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在可滚动父布局中的 WebKitWebView：开启嵌套滚动
 */
public class NestedWebKitWebView extends WebKitWebView {

    public NestedWebKitWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedWebKitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
