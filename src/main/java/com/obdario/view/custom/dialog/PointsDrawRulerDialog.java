/*
 * Shows a full-screen dialog that displays an HTML rules page in a RensaVioWebView, under a title
 * and an optional icon. The title, icon URL and page URL are plain fields that must be set before
 * the dialog is first shown, because onCreate reads them once through initViews and then
 * setupWebView. Links tapped in the page are offered to NavigationHelper first, and any it does
 * not take are loaded in the same view. The owner frees the web view by calling releaseWebView.
 */
package com.obdario.view.custom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class PointsDrawRulerDialog extends BaseDialog {

    private View contentView;
    private String title;
    private String iconUrl;
    private String url;
    private TextView titleText;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout closeButton;
    private RensaVioWebView webView;
    private ImageView titleImage;

    public PointsDrawRulerDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_points_draw_ruler, null);
    }

    private void loadPage(String url) {
        webView.loadUrl(url);
    }

    private void setupWebView() {
        closeButton.setOnClickListener(v -> dismiss());
        webView.setFocusable(true);
        webView.initDefaultWebView();
        webView.initWebSettings();
        webView.hideProgressAndBackground();
        webView.setJsEnabled(true);

        // Both the view colour and the background alpha are cleared so the transparent dialog
        // window shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        titleText.setText(title);
        // When online, the normal cache policy applies. When offline, cached copies are used even
        // if expired, and the network is tried only when no copy exists.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        loadPage(url);

        webView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                String urlStr = request.getUrl();
                if (StringUtils2.isNotEmpty(urlStr)) {
                    // If NavigationHelper takes the URL, returning true stops the web view from
                    // loading it. Otherwise the URL is loaded here and focus goes back to the page
                    // before the base client is consulted.
                    if (!NavigationHelper.handleUrl(urlStr, context)) {//是否是拦截的（其他跳转）
                        // webView is null after releaseWebView, so a callback arriving later does
                        // nothing.
                        if (webView != null) {
                            loadPage(urlStr);
                            webView.requestFocus();
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    } else {
                        return true;
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public void onResourceResponse(View view, WebRequest request, MessageInfo info) {
                super.onResourceResponse(view, request, info);
                if (webView != null) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
        });

        // Without an icon URL, the image view is removed from the layout rather than left empty.
        if (StringUtils2.isNotEmpty(iconUrl)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) iconUrl, titleImage, 0);
        } else {
            titleImage.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        titleImage = findViewById(R.id.iv_h5_title);
        webView = findViewById(R.id.webview_h5);
        closeButton = findViewById(R.id.close_ll);
        contentLayout = findViewById(R.id.content_ll);
        rootLayout = findViewById(R.id.rl_parent);
        titleText = findViewById(R.id.title_tv);
        closeButton.setOnClickListener(v -> dismiss());
        // A tap on the area around the content dismisses. The empty listener on contentLayout
        // consumes taps inside the content, so they do not count as taps on rootLayout.
        rootLayout.setOnClickListener(v -> dismiss());
        contentLayout.setOnClickListener(v -> {

        });
    }

    /**
     * Destroys the web view and clears the field, after which the client callbacks' null checks
     * turn them into no-ops. Nothing in this class calls it, so the owner must.
     */
    public void releaseWebView() {
        if (webView != null) {
            webView.loadUrl("");
            webView.destroy();
        }
        webView = null;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        initViews();
        setupWebView();
    }

    /**
     * This overloads Dialog.setTitle with a String parameter. It only stores the text, which
     * setupWebView writes into titleText; it sets no window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
