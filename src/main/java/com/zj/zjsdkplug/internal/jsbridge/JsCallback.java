/*
 * Sends results from native code back to page script by calling a global JavaScript function with
 * a type and a data string. Subclasses set that function's name in callbackName. A call may come
 * from any thread, because each one is posted to the main looper before it touches the WebView.
 */
package com.zj.zjsdkplug.internal.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.bridge.JsResultCallback;
import com.zj.zjsdkplug.internal.util.Logger2;

import org.json.JSONObject;

/**
 * 
 * @ClassName JsCallback 
 */
public class JsCallback implements JsResultCallback {

    public String callbackName;
    public final WebView webView;
    public final String userId;

    public JsCallback(WebView webView, String userId) {
        this.webView = webView;
        try {
            // Any Throwable from this setting is ignored, so construction still succeeds.
            webView.getSettings().setSavePassword(false);
        } catch (Throwable t) {
        }
        // A null userId becomes the empty string, so subclasses can quote it without a null check.
        if (userId == null) {
            this.userId = "";
        } else {
            this.userId = userId;
        }
    }

    @Override
    public void callJs(final String type, final String data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != webView) {
                    try {
                        // Both arguments are quoted as JSON string literals, so quotes or line
                        // breaks in them stay inside the string. String.valueOf turns a null into
                        // the text null. For example, type ok and data 1 produce
                        // javascript:name("ok","1").
                        webView.loadUrl("javascript:"+callbackName+"(" + JSONObject.quote(String.valueOf(type)) + ","
                                + JSONObject.quote(String.valueOf(data)) + ")");
                    } catch (Throwable t) {
                        Logger2.error("ZJWebView","unknown error",t);
                    }
                }
            }
        });
    }
}
