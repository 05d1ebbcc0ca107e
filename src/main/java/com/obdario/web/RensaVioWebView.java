/*
 * Wraps one of two web engines, a system WebKit view or an X5 view, inside a FrameLayout with a
 * thin progress bar, and forwards each RensaVioWebApi call to whichever engine webModel selects.
 * initWithModel or initDefaultWebView has to run before most calls, because only the methods that
 * call ensureWebView create the engine on demand; the rest read the engine field directly. Page
 * events reach chromeClientListener and viewClientListener first. These drive the progress bar,
 * intercept special URLs and cancel certificate errors, then pass the events on to the clients set
 * through setRensaVioWebChromeClient and setRensaVioWebViewClient. destroy releases the engine and
 * drops both outside clients.
 */
package com.obdario.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.R;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.ApplicationBase;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.web.webkit.WebKitWebView;
import com.obdario.web.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

public class RensaVioWebView extends FrameLayout implements RensaVioWebApi {
    public static final String TAG = "RensaVioWebView";

    /**
     * Values for webModel; isX5Mode treats any value other than MODE_X5 as WebKit.
     */
    public static final int MODE_WEBKIT = 0x00;
    public static final int MODE_X5 = 0x01;

    private boolean showProgress = true;
    /**
     * Selects the engine in use; only the matching one of webKitView and x5View is created, and
     * the other stays null.
     */
    private int webModel = MODE_WEBKIT;
    /**
     * Outside callbacks; the internal listeners forward to them only when they are not null, so
     * they can be set before or after the engine is made.
     */
    protected WebViewClient2 viewClient;
    protected RensaVioWebChromeClient chromeClient;
    protected ProgressBar progressBar;
    protected WebKitWebView webKitView;
    protected X5WebView x5View;
    protected Context context;

    public RensaVioWebView(@NonNull Context context) {
        this(context, null);
    }



    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the engine for the current webModel, sizes it to fill this layout and adds it before
     * the progress bar so the bar draws on top. It hooks the engine to the internal listeners, not
     * to the outside clients. Must run only once per instance: a second run would add the same
     * progress bar again, which Android rejects because that view already has a parent.
     */
    protected void initWebView() {
        if (isX5Mode()) {
            x5View = new X5WebView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            x5View.setLayoutParams(layoutParams);
            addView(x5View);
            addView(progressBar);
            x5View.setRensaVioWebChromeClient(chromeClientListener);
            x5View.setRensaVioWebViewClient(viewClientListener);
        } else {
            webKitView = new WebKitWebView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webKitView.setLayoutParams(layoutParams);
            addView(webKitView);
            addView(progressBar);
            webKitView.setRensaVioWebChromeClient(chromeClientListener);
            webKitView.setRensaVioWebViewClient(viewClientListener);
        }
    }

    @Override
    public void setNetworkAvailable(boolean available) {
        if (isX5Mode()) {
            x5View.setNetworkAvailable(available);
        } else {
            webKitView.setNetworkAvailable(available);
        }

    }

    /**
     * Creates the engine only when the field for the current mode is null. The engine it creates
     * follows X5Helper.getWebType, which may replace the current webModel.
     */
    private void ensureWebView() {
        if (isX5Mode()) {
            if (x5View == null) {
                initDefaultWebView();
            }
        } else {
            if (webKitView == null) {
                initDefaultWebView();
            }
        }
    }

    /**
     * Inflates the progress bar and gives it full width, a height of 10 pixels and position 0,0.
     * The bar is not added here; initWebView adds it after the engine.
     */
    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progressbar, null);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressBar.setLayoutParams(layoutParams);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progressbar, null);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * X5Helper.initX5 runs only when X5 is requested and X5Helper.x5Enabled is set, but the X5
     * view is created in either case. Always returns true.
     */
    public boolean initWithModel(int type) {
        this.webModel = type;
        if (isX5Mode() && X5Helper.x5Enabled) {
            X5Helper.initX5();
        }
        initWebView();
        return true;
    }

    public boolean initDefaultWebView() {
        return initWithModel(X5Helper.getWebType());
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * Like most forwarding methods here, this needs the engine to exist already, because it reads
     * the field for the current mode without creating it.
     */
    @Override
    public boolean canGoBack() {
        if (isX5Mode()) {
            return x5View.canGoBack();
        }
        return webKitView.canGoBack();
    }

    @Override
    public void clearCache(boolean disk) {

        if (isX5Mode()) {
            x5View.clearCache(disk);
        } else {
            webKitView.clearCache(disk);
        }
    }

    @Override
    public void clearHistory() {
        if (isX5Mode()) {
            x5View.clearHistory();
        } else {
            webKitView.clearHistory();
        }
    }

    protected boolean isX5Mode() {
        return webModel == MODE_X5;
    }

    /**
     * In X5 mode the first cleanup pass runs under a catch-all, so a failure while stopping the
     * load or removing children still reaches the second destroy call. Afterwards both engine
     * fields and both outside clients are null, so the forwarding methods need a new init before
     * they are used again.
     */
    @Override
    public void destroy() {
        if (isX5Mode()) {
            try {
                if (x5View != null) {
                    x5View.stopLoading();
                    x5View.removeAllViewsInLayout();
                    x5View.removeAllViews();
                    x5View.destroy();
                }
            } catch (Throwable e) {
                // destroy is called again below
            }
            if (x5View != null) {
                x5View.destroy();
            }
        } else {
            if (webKitView != null) {
                webKitView.destroy();
            }
        }
        this.viewClient = null;
        this.chromeClient = null;
        x5View = null;
        webKitView = null;
    }

    /**
     * Default settings (JavaScript, DOM storage, wide viewport) on the inner web view, which is
     * made first if there is none yet.
     */
    public void initWebSettings() {
        ensureWebView();
        if (isX5Mode()) {
            x5View.initSettings();
        } else {
            webKitView.initSettings();
        }
    }

    /** Makes the inner web view with the default model if there is none yet. */
    public void initWebViewConfig() {
        ensureWebView();
    }

    /**
     * Creates the engine first if it is missing, so this can run before initWithModel.
     */
    public void setJsEnabled(boolean enabled) {
        ensureWebView();
        if (isX5Mode()) {
            x5View.getSettings().setJavaScriptEnabled(enabled);
        } else {
            webKitView.getSettings().setJavaScriptEnabled(enabled);
        }
    }

    /**
     * 100 is the percentage for unscaled text, which undoes any text size set earlier on the
     * engine.
     */
    public void resetTextZoom(){
        if (isX5Mode()) {
            x5View.getSettings().setTextZoom(100);
        } else {
            webKitView.getSettings().setTextZoom(100);
        }
    }

    /**
     * Also clears showProgress, so later onProgressChanged calls no longer show the bar. Color 0
     * is fully transparent, and the background drawable, if any, is also set to alpha 0 so the
     * layout behind shows through.
     */
    public void hideProgressAndBackground() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
            showProgress = false;
        }
        if (isX5Mode()) {
            x5View.setBackgroundColor(0);
            if (x5View.getBackground() != null) {
                x5View.getBackground().setAlpha(0);
            }
        } else {
            webKitView.setBackgroundColor(0);
            if (webKitView.getBackground() != null) {
                webKitView.getBackground().setAlpha(0);
            }
        }
    }

    public WebKitWebView getAndroidWebView() {
        return webKitView;
    }

    public int getWebModel() {
        return webModel;
    }

    public X5WebView getX5WebView() {
        return x5View;
    }

    @Override
    public String getX5WebViewExtensionString() {
        if (isX5Mode()) {
            return x5View.getX5WebViewExtensionString();
        }
        return webKitView.getX5WebViewExtensionString();
    }

    @Override
    public void goBack() {
        if (isX5Mode()) {
            x5View.goBack();
        } else {
            webKitView.goBack();
        }
    }

    @Override
    public void pauseTimers() {
        if (isX5Mode()) {
            x5View.pauseTimers();
        } else {
            webKitView.pauseTimers();
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (isX5Mode()) {
            x5View.loadData(data, mimeType, encoding);
        } else {
            webKitView.loadData(data, mimeType, encoding);
        }
    }

    /**
     * User-Agent and X-API-UA both carry the app user agent for every URL. The user id and token
     * from shared preferences are added only when TaskWebViewActivity.isOwnHost accepts the URL,
     * so this method never sends them to other hosts.
     */
    @Override
    public void loadUrl(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", HttpClient.getUserAgent());
        headers.put("X-API-UA", HttpClient.getUserAgent());
        if (TaskWebViewActivity.isOwnHost(url)) {
            headers.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            headers.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
        }
        loadUrl(url, headers);

    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        if (isX5Mode()) {
            x5View.loadUrl(url, headers);
        } else {
            webKitView.loadUrl(url, headers);
        }
    }

    @Override
    public void onPause() {
        if (isX5Mode()) {
            x5View.onPause();
        } else {
            webKitView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (isX5Mode()) {
            x5View.onResume();
        } else {
            webKitView.onResume();
        }
    }

    /**
     * Shifts the bar by the scroll offset so it stays at the top of the visible area instead of
     * scrolling away; for example, a scrollY of 300 moves it 300 pixels down, to the top edge of
     * what is on screen.
     */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        progressBar.setTranslationX(scrollX);
        progressBar.setTranslationY(scrollY);
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    public void reload() {
        if (isX5Mode()) {
            x5View.reload();
        } else {
            webKitView.reload();
        }
    }

    @Override
    public void setRensaVioWebChromeClient(RensaVioWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void setRensaVioWebViewClient(WebViewClient2 viewClient) {
        this.viewClient = viewClient;
    }

    @Override
    public void setCacheMode(int cacheMode) {
        if (isX5Mode()) {
            x5View.getSettings().setCacheMode(cacheMode);
        } else {
            webKitView.getSettings().setCacheMode(cacheMode);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setMixedContentMode(int mode) {
        if (isX5Mode()) {
            x5View.setMixedContentMode(mode);
        } else {
            webKitView.setMixedContentMode(mode);
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Given to the engine in initWebView; each callback does its own work before, or instead of,
     * the outside chrome client.
     */
    protected RensaVioWebChromeClient chromeClientListener = new RensaVioWebChromeClient() {
        @Override
        public void onReceivedTitle(View webView, String title) {
            super.onReceivedTitle(webView, title);
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(webView, title);
            }
        }

        // At 100 the bar is hidden; any other value reshows the bar if it was hidden and sets it
        // to newProgress. The outside client is told in every case, even when showProgress is
        // false.
        @Override
        public void onProgressChanged(View view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null && showProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            if (chromeClient != null) {
                chromeClient.onProgressChanged(view, newProgress);
            }
        }

        // When an outside client is set, it alone decides: its result is returned and the default
        // handling does not run.
        @Override
        public boolean onShowFileChooser(View view, ValueCallback2<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (chromeClient != null) {
                return chromeClient.onShowFileChooser(view, filePathCallback, fileChooserParams);
            }
            return super.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }
    };
    /**
     * Hooked to the engine in initWebView; its checks run before the outside view client sees a
     * URL.
     */
    protected WebViewClient2 viewClientListener = new WebViewClient2() {
        @Override
        public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
            if (request != null) {
                String url = request.getUrl();
                if(StringUtil.isBlank(url)){
                    return false;
                }
                if (url.startsWith("ui://close")) {
                    return true;
                }
                if (url.startsWith("wvjbscheme")) {
                    return false;
                }
                if (handleWeblogin(view,url)) {
                    return true;
                }
            }

            if (viewClient != null) {
                return viewClient.shouldOverrideUrlLoading(view, request);
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onResourceResponse(View view, WebRequest request, MessageInfo info) {
            super.onResourceResponse(view, request, info);
            if (viewClient != null) {
                viewClient.onResourceResponse(view, request, info);
            }
        }

        // Mixed content is set to never allowed on the engine that raised the error, and then both
        // handler forms are cancelled, so the load stops on any certificate error. The outside
        // client is called last and receives handlers that are already cancelled, so it is only
        // informed and does not decide.
        @Override
        public void onReceivedSslError(View webView, Handler handler, SslErrorHandler errorHandler, SslError sslError) {
            super.onReceivedSslError(webView, handler, errorHandler, sslError);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (webView instanceof WebKitWebView) {
                    ((WebKitWebView) webView).setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                } else if (webView instanceof X5WebView) {
                    ((X5WebView) webView).setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            }
            // certificate errors are not accepted
            if (handler != null && handler instanceof android.webkit.SslErrorHandler) {
                ((android.webkit.SslErrorHandler) handler).cancel();
            }
            if (errorHandler != null) {
                errorHandler.cancel();
            }
            if (viewClient != null) {
                viewClient.onReceivedSslError(webView, handler, errorHandler, sslError);
            }
        }
    };

    /**
     * Unlike the other forwarding methods, this does nothing when the engine has not been made
     * yet, and in that case resultCallback is not called from here.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void evaluateJavascript(String script, ValueCallback2<String> resultCallback) {
        if (isX5Mode()) {
            if (x5View != null) {
                x5View.evaluateJs(script, resultCallback);
            }
        } else {
            if(webKitView != null) {
                webKitView.evaluateJs(script, resultCallback);
            }
        }
    }

    /**
     * Exposes the object to page scripts under the given name on the current engine only; the
     * engine must already exist.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (isX5Mode()) {
            x5View.addJavascriptInterface(object, name);
        } else {
            webKitView.addJavascriptInterface(object, name);
        }

    }

    public void removeJavascriptInterface(String name) {
        if (isX5Mode()) {
            x5View.removeJavascriptInterface(name);
        } else {
            webKitView.removeJavascriptInterface(name);
        }
    }

    /**
     * Returns whatever the current engine's goBackUnlessUrl returns for the URL; the engine must
     * already exist.
     */
    public boolean handleUrl(String url) {
        if (isX5Mode()) {
            return x5View.goBackUnlessUrl(url);
        }
        return webKitView.goBackUnlessUrl(url);
    }

    /** Default settings, as initWebSettings (the name the live ad dialogs use). */
    public void initSettings() {
        initWebSettings();
    }

    /** Makes the inner web view, as initWebViewConfig. */
    public void applyConfig() {
        initWebViewConfig();
    }

    /** Pinch zoom on or off. */
    public void setZoomEnabled(boolean enabled) {
        // setSupportZoom and setBuiltInZoomControls are set together, so pinch zoom and the
        // built-in controls are always on or off as a pair.
        ensureWebView();
        if (isX5Mode()) {
            x5View.getSettings().setSupportZoom(enabled);
            x5View.getSettings().setBuiltInZoomControls(enabled);
        } else {
            webKitView.getSettings().setSupportZoom(enabled);
            webKitView.getSettings().setBuiltInZoomControls(enabled);
        }
    }
}
