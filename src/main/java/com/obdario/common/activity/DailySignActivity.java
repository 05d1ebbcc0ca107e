/*
 * Creates a RensaVioWebView in code and runs its default and settings setup. It then exposes a
 * JsAndroidInterface as window.android and loads the url extra.
 */
package com.obdario.common.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.web.RensaVioWebView;

/**
 * 每日签到 H5 页：加载 extra "url"，页面通过 window.android（JsAndroidInterface）调用 close() 关闭本页。
 */
public class DailySignActivity extends BaseShareActivity {

    private RensaVioWebView webView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new RensaVioWebView(this);
        setContentView(webView);
        webView.initDefaultWebView();
        webView.initWebSettings();
        // Registered before loadUrl so the page's scripts can reach the interface from their first
        // run.
        webView.addJavascriptInterface(new JsAndroidInterface(webView), "android");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
