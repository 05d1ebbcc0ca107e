/*
 * Shows a web page with an optional header image in a dialog sized from the application's screen
 * dimensions. Call setUrl and setImageUrl before the first show, because onCreate reads both once:
 * it binds the views, then setupWebView configures the web view, loads the page, installs a client
 * that offers links to NavigationHelper first, and loads or hides the image. Dismissing destroys
 * the web view and nulls its field, so every later use of webView in the client checks for null
 * first.
 */
package com.obdario.view.custom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class InviteRulerDialog extends BaseDialog {

    private View                rootView;

    private ImageView           titleImage;
    private RensaVioWebView webView;
    private LinearLayout        closeLayout;
    private LinearLayout        contentLayout;
    private RelativeLayout      parentLayout;

    private String              url;

    private String              imageUrl;

    public InviteRulerDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_ruler, null);
    }

    /**
     * Needs bindViews to have run first, because it uses webView, closeLayout and titleImage
     * without null checks.
     */
    private void setupWebView() {
        // On dismiss the page is blanked, the web view destroyed and the field cleared; the client
        // callbacks below test webView for null so they do nothing once this has run.
        setOnDismissListener(dialog -> {
                if (webView != null) {
                    webView.loadUrl("");
                    webView.destroy();
                }
                webView = null;
        });
        closeLayout.setOnClickListener(v -> {
            dismiss();
        });
        webView.setFocusable(true);
        webView.initDefaultWebView();
        webView.initWebSettings();
        webView.hideProgressAndBackground();
        webView.setJsEnabled(true);

        // With a network the normal cache rules apply; offline, cached resources are used even if
        // expired, and the network is tried only when nothing is cached.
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

                // Returning true when NavigationHelper handles the address stops the web view from
                // opening it; otherwise the dialog loads the address into this same web view and
                // gives it focus again.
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
        // With no image address the header view is set to GONE, so it takes no space instead of
        // showing an empty placeholder.
        if (StringUtils2.isNotEmpty(imageUrl)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) imageUrl, titleImage, 0);
        } else {
            titleImage.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        titleImage  = findViewById(R.id.iv_h5_title);
        webView     = (RensaVioWebView) findViewById(R.id.webview_h5);
        closeLayout = findViewById(R.id.close_ll);
        contentLayout = findViewById(R.id.content_ll);
        parentLayout = findViewById(R.id.rl_parent);

        closeLayout.setOnClickListener(v -> {
            dismiss();
        });
        parentLayout.setOnClickListener(v -> dismiss());
        // The empty listener consumes taps on the content so they do not reach parentLayout, whose
        // listener dismisses; only taps outside the content close the dialog.
        contentLayout.setOnClickListener(v -> {

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The size comes from ApplicationBase's recorded screen width and height through
        // adaptWidth and adaptHeight. bindViews must follow setContentView, since findViewById
        // searches the content attached here.
        super.setContentView(rootView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        bindViews();

        setupWebView();
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
