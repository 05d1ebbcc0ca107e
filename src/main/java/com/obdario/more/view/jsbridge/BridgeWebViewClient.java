/*
 * Connects Java code and page script inside one WebView through a JSON message bridge. The
 * constructor turns JavaScript on and registers NativeInterface under NATIVE_NAME. onPageFinished
 * injects BRIDGE_JS on pages that isOwnHost accepts, and that script posts each page message to
 * NativeInterface.send, which moves to the UI thread and passes it to handleMessageFromPage.
 * Java-to-page calls go through callHandler, which stores the callback under a fresh id in
 * responseCallbacks and has dispatchToPage run _handleMessageFromNative on the page. A page reply
 * whose responseId matches that id removes the stored callback and fires it once.
 */
package com.obdario.more.view.jsbridge;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdario.task.activity.TaskWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页与应用互相调用的桥（任务页、帮助页）。页面加载完后注入 window.WebViewJavascriptBridge：
 * 页面用 callHandler(name, data, callback) 调应用 registerHandler 注册的处理，应用用 callHandler 调页面
 * registerHandler 注册的处理；回调经 callbackId / responseId 对应。消息是 JSON：
 * {handlerName, data, callbackId} 或 {responseId, responseData}。没有名字或名字未注册的消息交给默认处理。
 * 页面发来的消息经 JavascriptInterface 送达；旧页面跳转的 wvjbscheme:// 地址在这里被拦下。
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Receives the reply data for one message. For page calls, handleMessageFromPage builds one
     * that sends the data back as responseData, or does nothing when the page gave no callbackId.
     */
    public interface ResponseCallback {
        void callback(Object data);
    }

    /**
     * Handles one incoming message: data is the message's data field, or an empty string when it
     * is absent, and calling responseCallback answers the page.
     */
    public interface BridgeHandler {
        void handle(Object data, ResponseCallback responseCallback);
    }

    /**
     * Matched with startsWith, so any URL that begins with these letters is blocked, not only ones
     * followed by ://.
     */
    static final String SCHEME = "wvjbscheme";
    /**
     * BRIDGE_JS calls window._WVJBNative.send, so this name and the interface registration must
     * stay in step.
     */
    static final String NATIVE_NAME = "_WVJBNative";

    /**
     * Returns at once if the bridge already exists, so a second injection into the same document
     * keeps its handlers and callbacks. Page ids start with js_ and Java ids with java_, so the
     * two id sets never collide; the WebViewJavascriptBridgeReady event lets page code wait for
     * the bridge.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function post(m){window." + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "function send(data,cb,name){var m={data:data};if(name){m.handlerName=name;}"
            + "if(cb){var id='js_'+(uid++)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,cb){send(data,cb);},"
            + "callHandler:function(name,data,cb){send(data,cb,name);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=callbacks[m.responseId];"
            + "if(c){c(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var h=handlers[m.handlerName];var r=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "if(h){h(m.data,r);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(e);})();";

    /**
     * Shared by dispatchToPage and NativeInterface; script is run on it and work is posted to it.
     */
    protected WebView targetWebView;
    private final BridgeHandler defaultHandler;
    /**
     * A later registerHandler with the same name replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * An entry stays until a reply with a matching responseId arrives; a page that never replies
     * leaves its entry here.
     */
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * Combined with the current time to make ids such as java_0_<millis>, then java_1_<millis>,
     * which are distinct within this client.
     */
    private long uniqueId;

    /**
     * Objects added with addJavascriptInterface become visible to pages loaded afterwards, so this
     * should run before the page loads. A null defaultHandler means messages with no matching
     * handler are dropped.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebViewClient(WebView webView, BridgeHandler defaultHandler) {
        this.targetWebView = webView;
        this.defaultHandler = defaultHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeInterface(), NATIVE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // Null names or null handlers are ignored without error.
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** 调用页面注册的处理 handlerName，页面回应时回调 responseCallback */
    public void callHandler(String handlerName, Object data, ResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        // Null fields are left out. Without a callback no id is made, so the page-side reply
        // function becomes a no-op.
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_" + (uniqueId++) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // A failed put aborts the call and nothing is sent.
            return;
        }
        dispatchToPage(message);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 只给应用自己域名下的页面注入桥；从任务页、帮助页点到的其他站点拿不到
        if (TaskWebViewActivity.isOwnHost(url)) {
            view.evaluateJavascript(BRIDGE_JS, null);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(SCHEME)) {
            // 旧式页面用跳转通知有消息；消息已经直接送到，这里只需拦下跳转
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void dispatchToPage(JSONObject message) {
        // message.toString() is a JSON literal, so it drops straight into the script as an object
        // argument.
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message.toString() + ");";
        if (targetWebView != null) {
            // post moves the evaluation onto the UI thread, where WebView calls belong, so callers
            // on other threads work as well.
            targetWebView.post(() -> targetWebView.evaluateJavascript(script, null));
        }
    }

    /** 处理页面发来的一条消息（主线程） */
    void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            // Text that is not valid JSON is dropped.
            return;
        }
        // A non-empty responseId means the page is answering an earlier callHandler. remove
        // ensures each callback fires at most once, and an unknown id is ignored.
        String responseId = message.optString("responseId", "");
        if (!responseId.isEmpty()) {
            ResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", "");
        // Built for every message and does nothing when the page sent no callbackId, so handlers
        // can call it unconditionally.
        ResponseCallback responseCallback = data -> {
            if (callbackId.isEmpty()) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                if (data != null) {
                    response.put("responseData", data);
                }
            } catch (JSONException e) {
                return;
            }
            dispatchToPage(response);
        };
        // A missing handlerName looks up the empty name, so a handler registered under "" would
        // catch it before defaultHandler does.
        BridgeHandler handler = handlers.get(message.optString("handlerName", ""));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            Object data = message.opt("data");
            handler.handle(data == null ? "" : data, responseCallback);
        }
    }

    private class NativeInterface {
        @JavascriptInterface
        public void send(final String json) {
            if (targetWebView != null) {
                // 接口对所有页面可见，只收应用自己域名下页面发来的消息
                targetWebView.post(() -> {
                    if (TaskWebViewActivity.isOwnHost(targetWebView.getUrl())) {
                        handleMessageFromPage(json);
                    }
                });
            }
        }
    }
}
