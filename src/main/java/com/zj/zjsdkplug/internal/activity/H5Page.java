/*
 * Hosts a web page inside the proxied Activity. It uses the X5 WebView when SdkVersionChecker
 * reports it ready and the custom system WebView otherwise; useX5 records that choice and every
 * later method branches on it. onCreate reads the URL and user fields from the launch extras and
 * closes at once on an empty URL. Otherwise it builds and configures the view, signs the URL,
 * registers the JavaScript bridges and loads the page with a Referer header. The back key and the
 * home item step back through web history before closing. Activity and permission results with the
 * request codes handled here are relayed to the page through the active bridge.
 */
package com.zj.zjsdkplug.internal.activity;

import com.obdario.common.util.StringUtils2;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.DeviceInfo;
import com.zj.zjsdkplug.internal.event.exit.ExitController;
import com.zj.zjsdkplug.internal.jsbridge.SystemWebBridge;
import com.zj.zjsdkplug.internal.jsbridge2.AppJsBridge;
import com.zj.zjsdkplug.internal.jsbridge2.SdkJsBridge;
import com.zj.zjsdkplug.internal.jsbridge2.X5WebBridge;
import com.zj.zjsdkplug.internal.bridge.AppLauncher;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.util.CryptoUtil;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.webview.CustomWebViewLoader;
import com.zj.zjsdkplug.internal.webview.WebViewLoader;
import com.zj.zjsdkplug.internal.widget.CustomWebView2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class H5Page extends ActivityProxy {

    /**
     * Set once in onCreate; only the view and bridge fields of the chosen kind are ever assigned,
     * and the others stay null.
     */
    public boolean useX5 ;

    public WebView x5WebView;
    public CustomWebView2 systemWebView;

    public X5WebBridge x5Bridge;
    public SystemWebBridge systemBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 显示标题栏
        this.showActionBar();
        this.getActivity().setTitle("");
        // 获取并检查链接
        Bundle intent = this.getActivity().getIntent().getExtras();
        String url = intent.getString("", "");

        // An empty URL finishes the page before any view is created, so x5WebView and
        // systemWebView stay null.
        if (TextUtils.isEmpty(url)) {
            this.closePage();
            return;
        }

        String pid = intent.getString("", "");
        String uid = intent.getString("", "");
        String nickname = intent.getString("", "");
        String avatar = intent.getString("", "");
        String featureId = intent.getString("", "");

        String bdid = DeviceInfo.InstanceHolder.getInstance().getDeviceId();
        String tpFlag = intent.getString("", "");
        // The loaders receive this normalized copy, while signUrl below still uses the raw tpFlag.
        String checkedTpFlag = tpFlag;
        if (!StringUtils2.isNotEmpty(tpFlag)) {
            checkedTpFlag = "";
        }

        // The close button is shown only when the launch extras ask for it; the flag defaults to
        // false.
        boolean showCloseBtn = intent.getBoolean("", false);
        if (showCloseBtn) {
            this.showCloseBtn();
        }

        // 如果Sdk已启动，则将传递的链接强制为https
        if (SdkCore.InstanceHolder.getInstance().isStarted() && StringUtils2.isNotEmpty(url) && url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }

        // 设置视图
        useX5 = SdkVersionChecker.InstanceHolder.getInstance().getX5Ready();
        if (useX5) {
            x5WebView = new WebView(this.getActivity());
            // Loader setup runs before the URL is signed, so it receives the unsigned URL.
            WebViewLoader.setup(x5WebView, this.getActivity(), url, checkedTpFlag);
            x5WebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.getActivity().setContentView(x5WebView);
        }else {
            systemWebView = new CustomWebView2(this.getActivity());
            CustomWebViewLoader.setup(systemWebView, this.getActivity(), url, checkedTpFlag);
            systemWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.getActivity().setContentView(systemWebView);
        }

        // The signed URL is both loaded and sent as its own Referer header.
        url = signUrl(url, uid, tpFlag);
        Logger2.log("Referer", url);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", url);

        // 注册Js接口
        if (useX5) {
            x5WebView.addJavascriptInterface(new SdkJsBridge(x5WebView, pid, uid, nickname, avatar, featureId, bdid), "");
            x5Bridge = new X5WebBridge(getActivity(), x5WebView, uid);

            // Older system WebViews register interfaces under these names on their own; they are
            // removed before the page's bridges are added.
            x5WebView.removeJavascriptInterface("searchBoxJavaBridge_");
            x5WebView.removeJavascriptInterface("accessibilityTraversal");
            x5WebView.removeJavascriptInterface("accessibility");

            x5WebView.addJavascriptInterface(x5Bridge, "");
            x5WebView.addJavascriptInterface(new AppJsBridge(getActivity(), x5WebView, uid), "ZjJSAppSdk");

            // JsBridge is exposed to script as ActivityHelper and holds this page only weakly.
            this.x5WebView.addJavascriptInterface(new JsBridge(this), "ActivityHelper");
            this.x5WebView.loadUrl(url, extraHeaders);
        }else {
            // Same wiring as the X5 branch, using the jsbridge package's classes built for the
            // system WebView.
            systemWebView.addJavascriptInterface(new com.zj.zjsdkplug.internal.jsbridge.SdkJsBridge(systemWebView, pid, uid, nickname, avatar, featureId, bdid), "");
            systemBridge = new SystemWebBridge(getActivity(), systemWebView, uid);

            systemWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            systemWebView.removeJavascriptInterface("accessibilityTraversal");
            systemWebView.removeJavascriptInterface("accessibility");

            systemWebView.addJavascriptInterface(systemBridge, "");
            systemWebView.addJavascriptInterface(new com.zj.zjsdkplug.internal.jsbridge.AppJsBridge(getActivity(), systemWebView, uid), "ZjJSAppSdk");

            this.systemWebView.addJavascriptInterface(new JsBridge(this), "ActivityHelper");
            this.systemWebView.loadUrl(url, extraHeaders);
        }
    }


    /**
     * Sends exit event 1 with no payload through ExitController, then finishes the Activity;
     * JsBridge.exit and the back and menu paths all end here.
     */
    public final void closePage(){
        ExitController.getInstance().sendEvent(1, null);
        this.getActivity().finish();
    }


    /**
     * 提供给H5调用的页面接口
     */
    public static class JsBridge {

        /**
         * Weak, so the bridge object kept by the WebView does not keep the page alive; once the
         * page is collected, exit does nothing.
         */
        public final WeakReference<H5Page> hostRef;

        @JavascriptInterface
        public void exit() {
            H5Page host = this.hostRef.get();
            if (host != null) {
                try {
                    host.closePage();
                } catch (Throwable e) {
                    Logger2.log("WebView", "exit error", e);
                }
            }
        }


        /**
         * Returns true unconditionally; a failed launch shows only in launchWXMiniProgram's
         * result.
         */
        @JavascriptInterface
        public boolean isWXOpenSdkExist() {
            return true;
        }

        @JavascriptInterface
        public boolean launchWXMiniProgram(String appId, String userName, String path) {
            try {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(SdkCore.InstanceHolder.getInstance().getContext(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                if (StringUtils2.isNotEmpty(path)) {
                    req.path = path;
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                wxApi.sendReq(req);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }


        public JsBridge(H5Page host) {
            this.hostRef = new WeakReference<H5Page>(host);
        }

    }


    /**
     * Only URLs with the partner prefix change. The signature is the lowercased MD5 hex of tpFlag,
     * a colon and uid, with uid placed in front; for uid 7 and digest h it is 7h. The URL then
     * gains a tp_flag parameter holding the flag followed by that signature. Other URLs are
     * returned unchanged.
     */
    public final String signUrl(String url, String uid, String tpFlag){
        if (url.startsWith("https://h5partner.example")) {
            String sign = CryptoUtil.md5Hex(tpFlag + ":" + uid);
            sign = sign.toLowerCase();
            sign = uid + sign;
            url += "&tp_flag=" + tpFlag + "" + sign;
        }
        return url;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onStarted() {
        // 不需要实现
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onStopped() {
        // 不需要实现
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onPaused() {
        // 不需要实现
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onResumed() {
        // 不需要实现
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyed() {
        // 不需要实现
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onMenuItemSelected(@Nullable MenuItem item) {
        // A null item is left unhandled. Home steps back in web history when it can and closes
        // otherwise; the close item closes; any other item is consumed without action. Every
        // non-null item returns true, even when closing throws.
        if (item != null) {
            try {
                if (item.getItemId() == android.R.id.home) {
                    if (this.canGoBack()) {
                        goBackInWebView();
                        return true;
                    }
                } else if(item.getItemId() != R.id.zj_menu_close) {
                    return true;
                }
                closePage();
            } catch (Throwable e) {
                // 捕获可能存在的异常，避免影响宿主运行
            }
            return true;
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 40004 results go only to the loader of the kind chosen in onCreate.
        if (requestCode == 40004) {
            if (useX5) {
                WebViewLoader.handleActivityResult(data);
            }else {
                CustomWebViewLoader.handleActivityResult(data);
            }
        }else if (requestCode == 40005 && data != null) {
            try {
                String event = data.getStringExtra("event");
                String msg = data.getStringExtra("msg");
                if (useX5) {
                    if (x5Bridge != null) {
                        x5Bridge.sendToJs(event, msg);
                    }
                }else {
                    systemBridge.callJs(event, msg);
                }
            } catch (Throwable e) {
                Logger2.log("H5Page", e);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 40003 sends the page a permission event: the value is the string true when
        // AppLauncher.isAllGranted accepts grantResults, and false otherwise.
        if (requestCode == 40003) {
            String granted = "false";
            if (AppLauncher.isAllGranted(grantResults)) {
                granted = "true";
            }
            if (useX5) {
                x5Bridge.sendToJs("permission", granted);
            }else {
                systemBridge.callJs("permission", granted);
            }
        }
    }


    /**
     * 返回一个值，指示是否成功处理按下此按键的事件
     *
     * @param keyCode 按下的键位代码
     *
     * @return 是否由此库处理了事件
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        // Back steps once through web history if possible, otherwise it closes the page; either
        // way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.canGoBack()) {
                this.goBackInWebView();
            } else {
                closePage();
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onFinished() {
        // Both loaders are called whatever useX5 holds, so the destroy for the unused kind
        // receives a null view.
        WebViewLoader.destroy(x5WebView);
        CustomWebViewLoader.destroy(systemWebView);
    }

    public final boolean canGoBack() {
        // Shared by the back-key and home-item paths; only the view that matches useX5 is read.
        return useX5 ? x5WebView.canGoBack() : systemWebView.canGoBack();
    }

    public final void goBackInWebView() {
        if (useX5) {
            x5WebView.goBack();
        }else {
            systemWebView.goBack();
        }
    }

}
