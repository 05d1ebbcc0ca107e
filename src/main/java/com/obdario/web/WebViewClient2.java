/*
 * Base callback class for page-load events: each hook does nothing or returns false, and
 * subclasses override only the hooks they need. handleWeblogin holds the shared login-page logic,
 * which RensaVioWebView's internal listener runs before any outside client.
 */
package com.obdario.web;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;

import com.obdario.api.request.ApiRequests;
import com.obdario.control.init.ApplicationBase;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.web.webkit.WebKitWebView;
import com.obdario.web.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient2 {
    /**
     * @param view    WebView
     * @param request request
     * @return false, the load is not intercepted
     */
    public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
        return false;
    }

    /** 页面加载出错 */
    public void onReceivedError(View view, WebRequest request, MessageInfo error) {

    }

    /**
     * Forwards to onReceivedResource, so a subclass may override either method. A subclass that
     * overrides this one without calling super stops onReceivedResource from being called.
     */
    public void onResourceResponse(View view, WebRequest request, MessageInfo response) {
        onReceivedResource(view, request, response);
    }

    /** Same callback as onResourceResponse, under the name some pages override. */
    public void onReceivedResource(View view, WebRequest request, MessageInfo response) {

    }

    public void onReceivedSslError(View view, Handler handler, SslErrorHandler sslErrorHandler, SslError error) {

    }

    public boolean handleWeblogin(View view, String url) {
        try {
            Uri webLoginUri = Uri.parse(url);
            if ("/weblogin.php".equals(webLoginUri.getPath()) && TaskWebViewActivity.isOwnHost(url)) {
                int query_index = url.indexOf("?");
                if (query_index < 0) {
                    if (view instanceof WebKitWebView) {
                        ((WebKitWebView) view).loadUrl(url + "?" + ApiRequests.buildLoginQuery(ApplicationBase.getUserLoginInfo()));
                    }else if (view instanceof X5WebView) {
                        ((X5WebView) view).loadUrl(url + "?" + ApiRequests.buildLoginQuery(ApplicationBase.getUserLoginInfo()));
                    }
                } else {
                    if (view instanceof WebKitWebView) {
                        ((WebKitWebView) view).loadUrl(url.substring(0, query_index + 1) +
                                ApiRequests.buildLoginQuery(ApplicationBase.getUserLoginInfo()) + "&" + url.substring(query_index + 1));
                    }else if (view instanceof X5WebView) {
                        ((X5WebView) view).loadUrl(url.substring(0, query_index + 1) +
                                ApiRequests.buildLoginQuery(ApplicationBase.getUserLoginInfo()) + "&" + url.substring(query_index + 1));
                    }
                }
                // Returns true for a matching URL even when view is neither engine type and
                // nothing was loaded, so the requested load is still dropped.
                return true;
            }
        } catch (Exception e) {

        }
        // Reached for URLs that do not match and whenever an exception is thrown, for example
        // while parsing or building the query; the caller then treats the URL as not handled.
        return false;
    }

}
