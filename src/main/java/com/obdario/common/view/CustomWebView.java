/*
 * Wraps a web view in a frame layout that shows a remote wall page or, when default status is on,
 * a fallback ad built from JSON cached in preferences. Callers load a page with loadUrl. On a load
 * or SSL error the view client reloads the same url through loadUrl up to three times and then
 * reports failure to the OnLoadListener. The chrome client reports completion 100 ms after
 * progress reaches 100. Page link taps with a non-empty url go to app navigation instead of
 * loading in the view, and startData/stopData signal the page over the JavaScript bridge while
 * tracking the running flag.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.user.model.TVWallBean;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.MessageInfo;
import com.obdario.web.ValueCallback2;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;
import com.obdario.web.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

/**
 * 自定义webview
 */
public class CustomWebView extends FrameLayout {
    private static final String TAG = "CustomWebView";
    private X5WebView webView;
    protected View defaultLayout;
    private ImageView closeTipView;
    protected TextView defaultText;
    private RensaVioSVGAImageView defaultImage;
    /**
     * When true, the cached fallback ad is shown, and loadUrl and the error handlers leave
     * whiteView alone.
     */
    private boolean defaultStatus = false;
    protected  View llLayout;
    private ImageView iconView;
    private TextView clickText;
    protected TVWallBean tvWall;
    private Context context;
    /**
     * Last url passed to loadUrl. Retries reload it, and a different url resets loadRetryCount.
     */
    private String url = "";
    /**
     * Set by startData, cleared by stopData, and cleared when the final failure is reported to a
     * listener.
     */
    private boolean running;
    /**
     * Counts reloads of the current url after errors; the error handlers stop retrying once it
     * reaches 3.
     */
    private int loadRetryCount;
    private OnLoadListener onLoadListener;
    /**
     * Cover view shown over the page while a wall load is pending or has failed, and hidden once
     * the page navigates.
     */
    private View whiteView;
    private FaceGifHelper gifHelper;

    JsAndroidInterface jsInterface;

    public CustomWebView(@NonNull Context context) {
        this(context, null);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化界面控件及加载逻辑
     */
    public void init() {
        // The layout must be inflated into this frame before any findViewById below can resolve
        // its children.
        LayoutInflater.from(context).inflate(R.layout.nearby_ad_headview, this);
        defaultLayout = findViewById(R.id.default_fl);
        closeTipView = findViewById(R.id.iv_close_ad_tip);
        whiteView    = findViewById(R.id.viewWhite);
        closeTipView.setVisibility(View.GONE);

        webView = (X5WebView) findViewById(R.id.webView_ad);
        defaultText = (TextView) findViewById(R.id.default_tv);
        defaultImage = (RensaVioSVGAImageView) findViewById(R.id.default_iv);
        llLayout = findViewById(R.id.ll_layout);
        iconView = (ImageView) findViewById(R.id.icon);
        clickText = (TextView) findViewById(R.id.tv_click);
        // Clients are attached before settings and the bridge, so callbacks from the first load
        // already reach the handlers below.
        initClients();
        initWebView();
        initGifHelper();

        jsInterface = new JsAndroidInterface(webView);
        // Page scripts reach the bridge under the name android.
        webView.addJavascriptInterface(jsInterface,"android");
    }

    private void initGifHelper() {
        // Builds a helper that does not cache and refreshes automatically, then starts it.
        // loadDefaultAd calls this again if the field is still null.
        if (gifHelper == null || getContext() == null) {
            gifHelper = new FaceGifHelper(getContext());
            gifHelper.setUseCache(false);
            gifHelper.setAutoRefresh(true);
            gifHelper.start();
        }
    }

    private void initWebView() {
        webView.initSettings();
        // Fixes text at 100 percent, so the page layout does not scale with the system font size.
        webView.getSettings().setTextZoom(100);
        // Scrolling is turned off through a posted task, so it runs after the view has processed
        // its queued work.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null){
                    webView.setScrollEnabled(false);
                }
            }
        });
    }

    /**
     * 初始化clients
     */
    private void initClients() {

        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            public void onReceivedTitle(View view, String s) {
                super.onReceivedTitle(view, s);
            }

            @Override
            public void onProgressChanged(View view, int i) {
                super.onProgressChanged(view, i);
                // Completion is reported 100 ms after progress reaches 100, through this layout's
                // handler, and only when a listener is set at that moment.
                if (i == 100) {
                    postDelayed(() -> {
                        if (onLoadListener != null) {
                            onLoadListener.onLoadFinished();
                        }
                    }, 100L);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    View webView, ValueCallback2<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });

        webView.setRensaVioWebViewClient(new WebViewClient2() {

            /**
             * 页面加载出错时调用
             */
            @Override
            public void onReceivedError(View webView, WebRequest webRequest, MessageInfo messageInfo) {
                if (!defaultStatus) {
                    whiteView.setVisibility(View.VISIBLE);
                }
                if (CustomWebView.this.webView != null) {
                    // Replaces the failed page with an empty document, so no error page shows
                    // while the retry runs.
                    CustomWebView.this.webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
                // Each error triggers a reload of the same url until loadRetryCount reaches 3. The
                // counter is reset when a different url is loaded, so after three retries later
                // errors report failure only for the same url.
                if (loadRetryCount < 3) {
                    loadRetryCount++;
                    CustomWebView.this.loadUrl(url, true);
                } else {
                    if (onLoadListener != null) {
                        running = false;
                        onLoadListener.onLoadFailed(0);
                    }
                }
                Logger2.log(TAG, "加载失败");
            }

            @Override
            public void onReceivedSslError(View webView, Handler handler, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (!defaultStatus) {
                    whiteView.setVisibility(View.VISIBLE);
                }
                //重新加载当前url
                if (loadRetryCount < 3) {
                    loadRetryCount++;
                    CustomWebView.this.loadUrl(url, true);
                } else {
                    if (onLoadListener != null) {
                        running = false;
                        onLoadListener.onLoadFailed(2);
                    }
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(View webView, WebRequest webRequest) {
                // Navigation means the page has content, so the white cover is dropped, and the
                // web view is shown again in default status.
                whiteView.setVisibility(View.GONE);
                if (defaultStatus && CustomWebView.this.webView != null) {
                    CustomWebView.this.webView.setVisibility(View.VISIBLE);
                }

                // handleClickUrl always returns true, so every request with a non-empty url is
                // consumed here. Only a null request or an empty url reaches the default handling.
                if (null != webRequest && StringUtils2.isNotEmpty(webRequest.getUrl()) && CustomWebView.this.handleClickUrl(webRequest.getUrl())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, webRequest);
            }
        });
    }

    /**
     * 界面跳转
     */
    private boolean handleClickUrl(String s) {
        // Hands the url to app navigation and always reports it as handled.
        NavigationHelper.handleUrl(s, context);
        return true;
    }

    /**
     * 加载本地默认广告
     */
    public void loadDefaultAd() {
        GsonParser gsonParser = new GsonParser();
        // The near-list entry is preferred. The general default entry is read only when the first
        // is missing or parses to null.
        String tvWallJson = PreferenceStore.getInstance().getStringValue("web_KEY_TYPE_WEB_DEFAULT_NEARLIST", "");
        if (StringUtils2.isNotEmpty(tvWallJson)) {
            tvWall = gsonParser.fromJson(tvWallJson, TVWallBean.class);
        } else {
            tvWall = null;
        }

        if (tvWall == null) {
            tvWallJson = PreferenceStore.getInstance().getStringValue("web_KEY_TYPE_WEB_DEFAULT", "");
            if (StringUtils2.isNotEmpty(tvWallJson)) {
                tvWall = gsonParser.fromJson(tvWallJson, TVWallBean.class);
            } else {
                tvWall = null;
            }
        }
        // The link row starts hidden and is shown again below only if an icon url or a button text
        // exists.
        llLayout.setVisibility(GONE);
        try {
            if (defaultStatus && tvWall != null) {
                // The translucent backdrop and the fully transparent web view let the fallback
                // layout show through.
                findViewById(R.id.rl_head_view).setBackgroundColor(getResources().getColor(R.color.translucent_background));
                if (null != webView) {
                    webView.setBackgroundColor(0);
                    webView.getBackground().setAlpha(0);
                }
                defaultLayout.setVisibility(View.VISIBLE);
                // An image url takes precedence. The gradient branch runs only when the image
                // field is empty.
                if (StringUtils2.isNotEmpty(tvWall.getTv_wall_image())) {
                    //如果本地缓存中存在有效背景图广告图文字则按背景图进行显示
                    if (null != defaultImage) {
                        defaultImage.setInterceptDetachedFromWindow(true);
                        SvgaManager.getInstance().showSvgaImage(defaultImage.getContext(), tvWall.getTv_wall_image(), defaultImage);
                    }
                } else {
                    //如果本地缓存中不存在有效背景图广告图文字则按背景渐变色进行显示
                    GradientDrawable gd = new GradientDrawable();   //创建drawable
                    gd.setShape(GradientDrawable.RECTANGLE);
                    // A missing start or end color falls back to the translucent background color.
                    // A malformed color string makes Color.parseColor throw, and the catch below
                    // then hides the fallback layout.
                    gd.setColors(new int[]{StringUtils2.isNotEmpty(tvWall.getTv_wall_start_color()) ? Color.parseColor(tvWall.getTv_wall_start_color()) : getResources().getColor(R.color.translucent_background),
                            StringUtils2.isNotEmpty(tvWall.getTv_wall_end_color()) ? Color.parseColor(tvWall.getTv_wall_end_color()) : getResources().getColor(R.color.translucent_background)});
                    if (StringUtils2.isNotEmpty(tvWall.getTv_wall_angle())) {
                        // Codes 0 to 7 step the gradient direction round by 45 degrees each,
                        // starting from top-to-bottom. For example, "2" gives right-to-left and
                        // "6" gives left-to-right, while any other code falls back to
                        // top-to-bottom.
                        switch (tvWall.getTv_wall_angle()) {
                            case "0":
                                gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                                break;
                            case "1":
                                gd.setOrientation(GradientDrawable.Orientation.TR_BL);
                                break;
                            case "2":
                                gd.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                                break;
                            case "3":
                                gd.setOrientation(GradientDrawable.Orientation.BR_TL);
                                break;
                            case "4":
                                gd.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                                break;
                            case "5":
                                gd.setOrientation(GradientDrawable.Orientation.BL_TR);
                                break;
                            case "6":
                                gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                                break;
                            case "7":
                                gd.setOrientation(GradientDrawable.Orientation.TL_BR);
                                break;
                            default:
                                gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                                break;
                        }
                    } else {
                        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    }
                    if (null != defaultImage) {
                        defaultImage.setBackground(gd);
                    }
                }
                if (null == gifHelper) {
                    initGifHelper();
                }
                if (null != defaultText) {
                    // The wall text is rendered as HTML asynchronously into defaultText, with a
                    // null text turned into an empty string first.
                    gifHelper.loadHtmlAsync(defaultText, StringUtils2.nullToEmpty(tvWall.getTv_wall_text()), new TextViewImageGetter(defaultText));
                }


                // The listener reads tvWall at click time, so a later loadDefaultAd changes where
                // the tap leads.
                llLayout.setOnClickListener(v -> {
                    if (tvWall != null) {
                        NavigationHelper.handleUrl(tvWall.getChick_tag(), getContext());
                    }
                });
                // If either an icon url or a button text is present, the row becomes visible. For
                // example, with no icon but a button text, the row shows only the underlined text.
                if (StringUtils2.isNotEmpty(tvWall.getTv_url())) {
                    llLayout.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(iconView.getContext(), (Object) tvWall.getTv_url(), iconView, 0);
                } else {
                    iconView.setVisibility(GONE);
                }

                if (StringUtils2.isNotEmpty(tvWall.getTv_button_desc())) {
                    llLayout.setVisibility(View.VISIBLE);
                    clickText.setVisibility(View.VISIBLE);
                    clickText.setText(tvWall.getTv_button_desc());
                    clickText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    clickText.getPaint().setAntiAlias(true);
                } else {
                    clickText.setVisibility(GONE);
                }
            } else {
                defaultLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            defaultLayout.setVisibility(GONE);
        }
    }

    public void destroy() {
        try {
            if (webView != null) {
                // The web view is detached from this layout before it is destroyed. Failures are
                // only logged.
                removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideWebView() {
        if (null != webView) {
            webView.setVisibility(View.INVISIBLE);
            whiteView.setVisibility(View.GONE);
        }
    }

    public void loadUrl(String url, boolean isTv) {
        Logger2.log(TAG, "url:" + url);
        // The retry count survives a reload of the same url, which is how the error handlers bound
        // retries, and resets for a new url. TextUtils.equals also treats two nulls as equal.
        if (!TextUtils.equals(this.url, url)) {
            loadRetryCount = 0;
        }
        this.url = url;
        // Cache and history are cleared on every call, retries included, so a reload fetches fresh
        // content.
        webView.clearCache(true);
        webView.clearHistory();
        if (!defaultStatus) {
            // Wall loads (isTv true, which includes every retry) show the white cover until
            // navigation, while plain loads hide it.
            if (!isTv) {
                whiteView.setVisibility(View.GONE);
            } else {
                whiteView.setVisibility(View.VISIBLE);
            }
        }
        // A null url is turned into an empty string before it reaches the web view.
        webView.loadUrl(TextUtils.isEmpty(url) ? "" : url);
    }

    public void loadUrl(String url) {
        loadUrl(url, false);
    }


    /**
     * Callback for wall load results. Each pair of defaults lets an implementer override either
     * the named method or its alias.
     */
    public interface OnLoadListener {
        /**
         * 电视墙加载完毕
         */
        default void onLoadFinished() {
            // By default the finished callback forwards to onProgressComplete.
            onProgressComplete();
        }

        /**
         * 电视墙加载失败
         * @param type 0:网络连接失败 2:ssl证书加载失败
         */
        void onLoadFailed(int type);

        default void onLoadStarted() {
            // By default the started callback forwards to onReset.
            onReset();
        }

        /**
         * 加载完毕（同onLoadFinished，页面覆盖其中一个）
         */
        default void onProgressComplete() {
        }

        /**
         * 开始加载（同onLoadStarted，页面覆盖其中一个）
         */
        default void onReset() {
        }
    }

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public String getUrl() {
        return url;
    }

    public View getWebview() {
        return webView;
    }

    public void startData() {
        try {
            if (jsInterface != null) {
                running = true;
                // Sends dataStart with argument "1" to the page, and sets running only when the
                // bridge exists. If the call throws, the current url is reloaded.
                jsInterface.nativeCallWeb("dataStart", "1");
            }
        } catch (Exception e) {
            loadUrl(url);
        }
    }


    public void stopData() {
        try {
            if (jsInterface != null) {
                running = false;
                // Mirror of startData. It clears running and sends dataStop with argument "0", and
                // reloads the current url if the call throws.
                jsInterface.nativeCallWeb("dataStop", "0");
            }
        } catch (Exception e) {
            loadUrl(url);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isWallEmpty() {
        // True when the last loadDefaultAd found no cached wall under either preference key.
        return tvWall == null ? true : false;
    }


    /**
     * 设置电视墙默认状态
     */
    public void setDefaultStatus(boolean defaultStatus) {
        // The fallback is rebuilt at once, so the new flag takes effect without another call.
        this.defaultStatus = defaultStatus;
        loadDefaultAd();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void releaseGifHelper() {
        if (gifHelper != null) {
            // The helper is stopped before it is released. The field keeps its reference
            // afterwards.
            gifHelper.stop();
            gifHelper.release();
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void showWebView() {
        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
        }
    }
}
