/*
 * Shows a lucky-draw web page under an optional header image, in a dialog sized from the
 * application's screen dimensions. setUrl and setImageUrl must be called before the first show,
 * since onCreate reads them once: bindViews finds the views, then setupWebView sets up and loads
 * the web view, installs a client that lets NavigationHelper take links first, and loads or hides
 * the image. Dismissing destroys the web view and nulls the field, which the client guards
 * against.
 */
package com.obdario.view.custom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;

public class LuckyDrawH5Dialog extends BaseDialog {

    private View rootView;

    private ImageView           titleImage;
    private ImageView           closeView;
    private RensaVioWebView webView;
    private View                innerLayout;
    private View                parentLayout;

    private String              url;
    private String              imageUrl;

    public LuckyDrawH5Dialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_lucky_draw_h5, null);
    }

    /**
     * Assumes webView is bound and not yet destroyed; the client calls it only after a null check.
     */
    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void setupWebView() {
        // Blanks and destroys the web view on dismiss, then drops the reference so the client
        // callbacks below see null and skip their work.
        setOnDismissListener(dialog -> {
            if (webView != null) {
                webView.loadUrl("");
                webView.destroy();
            }
            webView = null;
        });
        closeView.setOnClickListener(v -> {
            dismiss();
        });
        webView.setFocusable(true);
        webView.initDefaultWebView();
        webView.initWebSettings();
        webView.hideProgressAndBackground();
        webView.setJsEnabled(true);

        // Online the standard cache policy is used; offline, cached copies are served even when
        // expired, with the network used only for uncached resources.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认的缓存策略
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先读取本地缓存数据
        }
        loadUrl(url);
        webView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest wr) {

                final String url = wr.getUrl();

                // If NavigationHelper handles the address, true is returned so the web view does
                // not open it; otherwise the dialog loads it into the same web view and focuses
                // it.
                if (StringUtils2.isNotEmpty(url)) {
                    if (NavigationHelper.handleUrl(url, context)) {
                        return true;
                    }
                    if (webView != null) {
                        //没有在本应用中处理过，所以直接load
                        loadUrl(url);
                        webView.requestFocus();
                    }
                }
                return super.shouldOverrideUrlLoading(view, wr);
            }


            @Override
            public void onResourceResponse(View view, WebRequest request, MessageInfo info) {
                super.onResourceResponse(view, request, info);
                if (webView != null) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
        });
        // Without an image address the header image is GONE and takes no layout space.
        if (StringUtils2.isNotEmpty(imageUrl)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) imageUrl, titleImage, 0);
        } else {
            titleImage.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        titleImage  = findViewById(R.id.iv_h5_title);
        closeView   = findViewById(R.id.iv_h5_close);
        webView     = (RensaVioWebView) findViewById(R.id.webview_h5);
        innerLayout = findViewById(R.id.ll_inner);
        parentLayout = findViewById(R.id.rl_parent);

        parentLayout.setOnClickListener(v -> dismiss());
        // Consumes taps inside the inner layout so only taps on the surrounding parentLayout reach
        // its dismissing listener.
        innerLayout.setOnClickListener(v -> {

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dimensions come from ApplicationBase's screen size via adaptWidth and adaptHeight;
        // bindViews has to follow, because findViewById looks in the content set here.
        super.setContentView(rootView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        bindViews();

        setupWebView();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
