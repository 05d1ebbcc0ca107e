/*
 * Shows the page given by the "url" extra in a RensaVioWebView with the progress bar and
 * background hidden. Every navigation with a non-empty URL is passed to NavigationHelper.handleUrl
 * instead of being loaded in place. The static instance points to the live activity: it is set at
 * the end of onCreate and cleared in onDestroy, where the web view is also destroyed.
 */
package com.obdario.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;

public class QinmiduPopDetailActivity extends Activity {
    private RensaVioWebView webView;
    private String url;

    /**
     * Null until onCreate finishes and after onDestroy; code outside must check for null before
     * using it.
     */
    public static QinmiduPopDetailActivity instance;

    /**
     * Always returns true, so the caller always treats the navigation as handled.
     */
    private boolean handleUrlOverride(String url) {
        NavigationHelper.handleUrl(url, this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.setupActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qinmidu_pop_detail_layout);
        // Must run before loadPageUrl, which loads the url read here.
        readUrlFromIntent();
        webView = findViewById(R.id.webView_ad);
        webView.initDefaultWebView();
        webView.initWebSettings();
        webView.setShowProgress(false);
        webView.hideProgressAndBackground();
        loadPageUrl(url);
        instance = this;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        instance = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.isOrientationLocked(this))
            return;
        super.setRequestedOrientation(requestedOrientation);
    }

    private void readUrlFromIntent(){
        url = getIntent().getStringExtra("url");
    }

    @SuppressLint("JavascriptInterface")
    public void loadPageUrl(String strUrl) {
        webView.loadUrl(strUrl);
        webView.setFocusable(true);
        webView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                // A null request or an empty URL goes to the default handling; every other URL is
                // passed on and reported as handled, so the web view itself never opens it.
                if (request != null && StringUtils2.isNotEmpty(request.getUrl())) {
                    boolean ret = handleUrlOverride(request.getUrl());
                    if (ret) {
                        return true;
                    } else {
                        // handleUrlOverride always returns true, so this call is not reached.
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onResourceResponse(View view, WebRequest request, MessageInfo info) {
                super.onResourceResponse(view, request, info);
                if (webView != null) {
                    webView.loadData("<html><head><body></body></head></html>",
                            "text/html", "utf-8");
                }
            }
        });
    }
}
