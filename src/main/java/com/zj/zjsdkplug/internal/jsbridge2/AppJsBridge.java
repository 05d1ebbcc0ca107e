/*
 * Exposes APK download, install checks and app launching to page JavaScript, with each call handed
 * to AppLauncher along with the host activity. Results reach the page through the inherited
 * sendToJs, under the zjJSAppSdkCallBack function name.
 */
package com.zj.zjsdkplug.internal.jsbridge2;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.bridge.AppLauncher;

import java.lang.ref.WeakReference;

public class AppJsBridge extends JsBridge {

    /**
     * Held weakly so the bridge does not keep a finished activity alive. After collection get()
     * returns null, and that null is passed on to AppLauncher unchanged.
     */
    public final WeakReference<Activity> activityRef;

    public AppJsBridge(Activity activity, WebView webView, String userId) {
        super(webView, userId);

        activityRef = new WeakReference<>(activity);

        callbackName = "zjJSAppSdkCallBack";
    }

    @JavascriptInterface
    public void downloadApk(final String url, final String name) {
        // Passes this bridge as the callback, so AppLauncher can answer the page through sendToJs.
        AppLauncher.downloadApk(activityRef.get(), url, name, this);
    }

    @JavascriptInterface
    public boolean hasInstallApk(String packageName) {
        return AppLauncher.hasInstallApk(activityRef.get(), packageName);

    }

    @JavascriptInterface
    public void wakeAppByPkgName(String packageName,String openUri) {
        AppLauncher.wakeAppByPkgName(activityRef.get(), packageName,openUri);
    }

    @JavascriptInterface
    public void wakeAppBySchema(String schema) {
        AppLauncher.wakeAppBySchema(activityRef.get(), schema);
    }
}
