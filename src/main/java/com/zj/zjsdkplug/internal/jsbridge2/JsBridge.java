/*
 * Base for objects exposed to page JavaScript. It holds the WebView, a user id and the name of a
 * page function, and sendToJs calls that function with two string arguments. The call is posted to
 * the main looper, so sendToJs may be invoked from any thread. Both arguments are escaped, so
 * quotes and other special characters stay inside the generated single-quoted literals.
 */
package com.zj.zjsdkplug.internal.jsbridge2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.appbridge.JsCallback;
import com.zj.zjsdkplug.internal.util.Logger2;

public class JsBridge implements JsCallback {

    public final WebView webView;

    /**
     * Set by each subclass constructor to the page function that sendToJs invokes.
     */
    public String callbackName;

    public final String userId;

    public JsBridge(WebView webView, String userId) {
        this.webView = webView;
        if (userId == null) {
            // A null user id is stored as an empty string.
            this.userId = "";
        } else {
            this.userId = userId;
        }
    }

    @Override
    public void sendToJs(final String first, final String last) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    try {
                        // For callbackName f and arguments a and b the script is
                        // javascript:f('a','b').
                        webView.loadUrl("javascript:" + callbackName + "('" + escapeJsString(first) + "','" + escapeJsString(last) + "')");
                    } catch (Throwable e) {
                        Logger2.error("ZJWebView", "unknown error", e);
                    }
                }
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
