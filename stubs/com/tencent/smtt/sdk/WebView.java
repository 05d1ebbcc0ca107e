// Stand-in for the Tencent X5 (TBS) web view, which cannot be had here: the plain Android WebView
// does the work; no X5 core is loaded.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
