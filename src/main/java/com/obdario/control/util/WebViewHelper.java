/*
 * Holds two static WebView setup entry points that take a view and a URL and return without acting
 * on either.
 */
package com.obdario.control.util;

import android.webkit.WebView;

/**
 * WebView Helper
 *
 */
public class WebViewHelper {
    public static void configureWebView(WebView webView, final String url) {
    }


    public static void configureWebViewUrl(WebView webView, final String url) {
    }
}
