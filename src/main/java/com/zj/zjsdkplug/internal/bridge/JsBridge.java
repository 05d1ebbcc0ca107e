/*
 * Exposes an object named ZJJSBridge to page script in either a platform WebView or a tbs WebView,
 * and sends results back by evaluating a script that calls zjJSBridge.onEvent. Page calls enter
 * through invoke, which handles starting and stopping event delivery itself. For supported
 * actions, invoke parses the data, checks the ad unit id and passes the request to the single
 * static InvokeHandler shared by every bridge. Results are built by buildResult or
 * buildErrorResult and sent through dispatchEvent, which drops them while paused and otherwise
 * runs the script on the main thread. inject must run on a web view before the page can call in,
 * and setCallback must run before invoke does anything.
 */
package com.zj.zjsdkplug.internal.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class JsBridge {

    public static final String bridgeName = "ZJJSBridge";
    /**
     * Static, so one handler serves every injected bridge; invoke returns 1 until it is set.
     */
    public static InvokeHandler callback;
    public Activity activity;
    /**
     * Each constructor sets only one of webView and tbsWebView; dispatchEvent and reattachView try
     * webView first.
     */
    public WebView webView;
    public com.tencent.smtt.sdk.WebView tbsWebView;
    /**
     * Bound to the main looper, so scripts are evaluated on the UI thread whatever thread
     * dispatchEvent is called from.
     */
    public final Handler mainHandler;
    // events are held back until the page asks for them
    public boolean paused = true;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public JsBridge(Activity activity, com.tencent.smtt.sdk.WebView tbsWebView) {
        this.activity = activity;
        this.tbsWebView = tbsWebView;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null when data cannot be parsed into ActionParams, which invoke turns into status 3.
     */
    public static ActionParams parseRequest(String data) {
        try {
            return new ActionParams(data);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * An event is a result with code 0 and no message.
     */
    public static JSONObject buildEvent(int action) {
        return buildResult(action, 0, null);
    }

    public static JSONObject buildResult(int action, int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("code", code);
        map.put("msg", msg);
        return new JSONObject(map);
    }

    /**
     * A null error yields code -1 and a fixed fallback message.
     */
    public static JSONObject buildErrorResult(int action, ZjAdError error) {
        int code = -1;
        String msg = "未知错误";
        if (error != null) {
            code = error.getErrorCode();
            msg = error.getErrorMsg();
        }
        return buildResult(action, code, msg);
    }

    /**
     * Enables JavaScript and adds a new bridge bound to the given activity; objects of any other
     * type are ignored. Failures while turning off saved passwords or removing the three named
     * interfaces are swallowed, so the bridge is still added.
     */
    public static void inject(Activity activity, Object webView) {
        if (webView instanceof WebView) {

            WebView tempWebView = (WebView) webView;

            tempWebView.getSettings().setJavaScriptEnabled(true);
            try {
                ((WebView) webView).getSettings().setSavePassword(false);
                ((WebView) webView).removeJavascriptInterface("searchBoxJavaBridge_");
                ((WebView) webView).removeJavascriptInterface("accessibilityTraversal");
                ((WebView) webView).removeJavascriptInterface("accessibility");
            } catch (Throwable ignore) {
            }
            tempWebView.addJavascriptInterface(new JsBridge(activity, tempWebView), JsBridge.bridgeName);
        } else {

            // The catch also covers a runtime where the tbs WebView class cannot be loaded; the
            // error is logged instead of propagating.
            try {
                if (webView instanceof com.tencent.smtt.sdk.WebView) {
                    ((com.tencent.smtt.sdk.WebView) webView).getSettings().setJavaScriptEnabled(true);
                    try {
                        ((com.tencent.smtt.sdk.WebView) webView).getSettings().setSavePassword(false);
                        ((com.tencent.smtt.sdk.WebView) webView).removeJavascriptInterface("searchBoxJavaBridge_");
                        ((com.tencent.smtt.sdk.WebView) webView).removeJavascriptInterface("accessibilityTraversal");
                        ((com.tencent.smtt.sdk.WebView) webView).removeJavascriptInterface("accessibility");
                    } catch (Throwable ignore) {
                    }
                    com.tencent.smtt.sdk.WebView tempWebView = (com.tencent.smtt.sdk.WebView) webView;
                    tempWebView.addJavascriptInterface(new JsBridge(activity, tempWebView), JsBridge.bridgeName);
                }
            } catch (Throwable t) {
                Logger2.warn(bridgeName, "env error", t);
            }
        }
    }

    public static void setCallback(InvokeHandler callback) {
        JsBridge.callback = callback;
    }

    /**
     * Checks the tbs type first. A null argument matches neither type and throws inside getClass,
     * and the catch logs it.
     */
    public static void removeBridge(Object webView) {
        try {
            if (webView instanceof com.tencent.smtt.sdk.WebView) {
                ((com.tencent.smtt.sdk.WebView) webView).removeJavascriptInterface(bridgeName);
            } else if (webView instanceof WebView) {
                ((WebView) webView).removeJavascriptInterface(bridgeName);
            } else {
                Logger2.debug(bridgeName, "failed. class '" + webView.getClass().getName() + "' is not instanceof WebView.");
            }
        } catch (Throwable t) {
            Logger2.warn(bridgeName, "failed", t);
        }
    }

    public final String buildScript(int action, JSONObject event) {
        // escaped so the JSON text stays inside the single-quoted JS string
        String json = event.toString().replace("\\", "\\\\").replace("'", "\\'");
        // For example, action 5 with the event {"code":0} gives javascript:zjJSBridge.onEvent(5,
        // '{"code":0}'); Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "javascript:zjJSBridge.onEvent(%1$d, '%2$s')", action, json);
    }

    /**
     * Posts addView to the parent of whichever web view is set, so the view is added on the
     * parent's next message-loop pass. Nothing happens if the web view has no parent, and the cast
     * requires that parent to be a ViewGroup.
     */
    public void reattachView(final View view) {
        ViewParent parent = null;
        if (this.webView != null) {
            parent = this.webView.getParent();
        } else if (this.tbsWebView != null) {
            parent = this.tbsWebView.getParent();
        }
        if (parent != null) {
            final ViewParent parentView = parent;
            ((ViewGroup) parentView).post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) parentView).addView(view);
                }
            });
        }
    }


    public void dispatchEvent(int action, final JSONObject event) {
        // While paused the event is discarded, not queued, so results produced before the page
        // calls invoke with action 0 never reach it.
        if (paused) {
            return;
        }
        final String script = buildScript(action, event);
        mainHandler.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                } else if (tbsWebView != null) {
                    tbsWebView.evaluateJavascript(script, null);
                } else {
                    Logger2.debug(bridgeName, "webView is null object.");
                }
            }
        });
    }

    /**
     * Called from page script on a WebView thread, not the UI thread. It returns 1 without a
     * handler, 0 for start or stop, 2 for an unsupported action, 3 for unparsable data, 4 for an
     * empty adUnitId and 10 if the handler throws; otherwise it returns the handler's own result.
     */
    @JavascriptInterface
    public int invoke(int action, String data) {
        // Checked first, so even start and stop return 1 until setCallback has run.
        if (JsBridge.callback == null) {
            return 1;
        }

        // action 0 starts event delivery to the page, -1 stops it
        if (action == 0) {
            paused = false;
            return 0;
        }

        if (action == -1) {
            paused = true;
            return 0;
        }

        // Data is parsed only for supported actions, so the payload of any other action is never
        // read.
        if (ActionId.SUPPORTED_ACTIONS.contains(action)) {
            ActionParams params = parseRequest(data);
            if (params == null) {
                return 3;
            } else if (TextUtils.isEmpty(params.adUnitId)) {
                return 4;
            } else {
                try {
                    return JsBridge.callback.handle(this, action, params);
                } catch (Throwable t) {
                    Logger2.error(bridgeName, "load error", t);
                    return 10;
                }
            }
        }

        return 2;
    }

    @JavascriptInterface
    public String sdkVersion() {
        return ZjSdk.getSdkVersion(null);
    }

}
