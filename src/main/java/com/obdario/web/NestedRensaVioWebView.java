/*
 * Swaps the base web container's inner view for a nested-scrolling variant, picking the X5 or the
 * WebKit one from isX5Mode(), and lets an outer layout switch that nested scrolling on or off. The
 * fields context, progressBar, x5View, webKitView and the two client listeners are inherited from
 * RensaVioWebView; initWebView fills exactly one of the two view fields.
 */
package com.obdario.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.web.webkit.NestedWebKitWebView;
import com.obdario.web.webkit.WebKitWebView;
import com.obdario.web.x5.NestedX5WebView;

public class NestedRensaVioWebView extends RensaVioWebView {

    public NestedRensaVioWebView(@NonNull Context context) {
        super(context);
    }

    public NestedRensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWebView() {
        if (isX5Mode()) {
            x5View = new NestedX5WebView(context);
            // The inner view fills the frame, and progressBar is added after it so the FrameLayout
            // draws the bar on top of the page.
            FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            x5View.setLayoutParams(layoutParams);
            addView(x5View);
            addView(progressBar);
            // Listeners come from the base class, so callbacks reach the same handlers whichever
            // engine is active.
            x5View.setRensaVioWebChromeClient(chromeClientListener);
            x5View.setRensaVioWebViewClient(viewClientListener);
        } else {
            webKitView = new NestedWebKitWebView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webKitView.setLayoutParams(layoutParams);
            addView(webKitView);
            addView(progressBar);
            webKitView.setRensaVioWebChromeClient(chromeClientListener);
            webKitView.setRensaVioWebViewClient(viewClientListener);
        }
    }

    /** 是否让内层网页参与嵌套滚动（放在可滚动面板里时由外层决定） */
    public void setCanScroll(boolean canScroll) {
        // Takes the view for the current mode; if that field is still null, for example before
        // initWebView ran, the call does nothing.
        WebKitWebView inner = isX5Mode() ? x5View : webKitView;
        if (inner != null) {
            inner.setNestedScrollingEnabled(canScroll);
        }
    }
}
