/*
 * Turns on nested scrolling in both constructors, so a scrolling parent layout can take part in
 * the page's scrolls; everything else is inherited from X5WebView unchanged.
 */
package com.obdario.web.x5;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在可滚动父布局中的 X5WebView：开启嵌套滚动
 */
public class NestedX5WebView extends X5WebView {

    public NestedX5WebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
