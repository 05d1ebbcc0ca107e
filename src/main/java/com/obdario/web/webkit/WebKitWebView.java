/*
 * Adapts the system WebView to RensaVioWebApi. Both constructors run initSettings, and the two
 * set-client methods wrap the app's WebViewClient2 and RensaVioWebChromeClient in system client
 * objects that translate each callback. Requests become WebRequest objects, and file-chooser
 * parameters become RensaVioWebChromeClient.FileChooserParams, before they are passed on. A
 * scrollEnabled flag, set through setScrollEnabled, filters move events in onTouchEvent. Each set
 * call replaces the previous system client, so only the last wrapped client gets callbacks.
 */
package com.obdario.web.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdario.web.RensaVioWebApi;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;

/**
 * 系统 WebView 实现的 RensaVioWebApi：把系统回调转给 WebViewClient2 / RensaVioWebChromeClient
 */
public class WebKitWebView extends WebView implements RensaVioWebApi {

    /**
     * True by default; false makes onTouchEvent drop drags while taps still reach the view.
     */
    private boolean scrollEnabled = true;

    public WebKitWebView(Context context) {
        super(context);
        initSettings();
    }

    public WebKitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * JavaScript and DOM storage are on for every page; wide viewport with overview mode lays the
     * page out by its viewport meta tag and starts zoomed out to fit the width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public String getX5WebViewExtensionString() {
        // This implementation has no extension string, so the interface method returns an empty
        // one.
        return "";
    }

    /**
     * Both setters forward to WebSettings and take its own constants, for example LOAD_DEFAULT or
     * MIXED_CONTENT_NEVER_ALLOW.
     */
    @Override
    public void setCacheMode(int cacheMode) {
        getSettings().setCacheMode(cacheMode);
    }

    @Override
    public void setMixedContentMode(int mode) {
        getSettings().setMixedContentMode(mode);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE is dropped, so the page cannot be dragged while down and up still pass
        // through and clicks keep working.
        if (!scrollEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /** 执行 js，结果回调到 callback（可为 null） */
    public void evaluateJs(String script, com.obdario.web.ValueCallback2<String> callback) {
        // The app's callback is wrapped as a system ValueCallback through a method reference; a
        // null callback is passed as null and the result is dropped. Like other WebView calls, it
        // must run on the UI thread.
        evaluateJavascript(script, callback == null ? null : (ValueCallback<String>) callback::onReceiveValue);
    }

    /**
     * 当前页不是 url 且可以后退时后退
     *
     * @return 是否已后退
     */
    public boolean goBackUnlessUrl(String url) {
        // If url equals the page now shown, the method returns false without going back; a null
        // url skips this check.
        if (url != null && url.equals(getUrl())) {
            return false;
        }
        // Returns true only when a back step was actually started.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setRensaVioWebViewClient(final WebViewClient2 client) {
        // Each call installs a new anonymous WebViewClient; callbacks it does not override keep
        // the system default.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Copies the system request into a WebRequest: uri and url carry the same address,
                // and forMainFrame and mainFrame get the same flag.
                WebRequest webRequest = new WebRequest();
                webRequest.setUri(request.getUrl());
                webRequest.setUrl(request.getUrl().toString());
                webRequest.setForMainFrame(request.isForMainFrame());
                webRequest.setMainFrame(request.isForMainFrame());
                webRequest.setRedirect(request.isRedirect());
                webRequest.setHeaders(request.getRequestHeaders());
                // With no client this returns false, so the WebView loads the URL itself.
                return client != null && client.shouldOverrideUrlLoading(view, webRequest);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (client != null) {
                    // The client gets null as the third argument, and the choice to proceed or
                    // cancel through handler is left to it.
                    client.onReceivedSslError(view, handler, null, error);
                } else {
                    // With no client the load is cancelled.
                    handler.cancel();
                }
            }
        });
    }

    @Override
    public void setRensaVioWebChromeClient(final RensaVioWebChromeClient client) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (client != null) {
                    client.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (client != null) {
                    client.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams params) {
                // Returning false means the WebView shows no chooser.
                if (client == null) {
                    return false;
                }
                // Only accept types and mode are copied from the system parameters.
                RensaVioWebChromeClient.FileChooserParams p = new RensaVioWebChromeClient.FileChooserParams();
                p.setAcceptTypes(params.getAcceptTypes());
                p.setMode(params.getMode());
                // The method reference passes the client's chosen Uri array, or null to cancel,
                // straight to the WebView's callback.
                return client.onShowFileChooser(view, filePathCallback::onReceiveValue, p);
            }
        });
    }

    /**
     * Returns the same WebSettings object as getSettings, so changes made through it apply to this
     * view.
     */
    public android.webkit.WebSettings getAndroiddWebSetting() {
        return getSettings();
    }
}
