/*
 * Exposes app-to-app actions to page script in a WebView: downloading an APK, checking whether a
 * package is installed, and opening another app by package name or by URL scheme. Each call
 * forwards to AppLauncher with the weakly held Activity. downloadApk also passes this object, so
 * its results reach the page through the inherited callJs.
 */
package com.zj.zjsdkplug.internal.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.bridge.AppLauncher;

import java.lang.ref.WeakReference;

/**
 * App间跳转JavaScriptBridge
 * @ClassName AppJsBridge 
 */

public class AppJsBridge extends JsCallback {
    /**
     * Held weakly so the bridge does not keep the Activity alive. get() returns null once the
     * Activity is collected, and that null goes to AppLauncher unchanged.
     */
    public final WeakReference<Activity> activityRef;

    public AppJsBridge(Activity activity, WebView webView, String userId) {
        super(webView, userId);
        this.activityRef = new WeakReference<Activity>(activity);
        // Names the global JavaScript function that callJs invokes for this bridge.
        callbackName = "zjJSAppSdkCallBack";
    }

    @JavascriptInterface
    public void downloadApk(String url, String packageName) {
        AppLauncher.downloadApk(this.activityRef.get(), url, packageName, this);
    }

    @JavascriptInterface
    public boolean hasInstallApk(String packageName) {
        return AppLauncher.hasInstallApk(this.activityRef.get(), packageName);
    }

    @JavascriptInterface
    public void wakeAppByPkgName(String rawUrl, String packageName) {
        AppLauncher.wakeAppByPkgName(this.activityRef.get(), rawUrl, packageName);
    }

    @JavascriptInterface
    public void wakeAppBySchema(String schema) {
        AppLauncher.wakeAppBySchema(this.activityRef.get(), schema);
    }


}
