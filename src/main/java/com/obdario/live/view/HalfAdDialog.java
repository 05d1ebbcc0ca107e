/*
 * Shows an ad web page in a dialog anchored to the bottom of the screen and four fifths of its
 * height. The constructor inflates the content and registers a dismiss listener that blanks and
 * destroys the web view. onCreate attaches the content, wires the close icon and calls
 * setupWebView, which applies settings and a cache mode and loads actUrl. setActUrl, or loadUrl
 * which only forwards to it, must run before the first show, because onCreate reads actUrl once.
 * Links inside the page are either handed to NavigationHelper or loaded again in the same view.
 */
package com.obdario.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;

public class HalfAdDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = "HalfAdDialog";
    private RensaVioWebView webView;
    private ImageView closeButton;
    private String actUrl;
    /**
     * Inflated without a parent, so its size comes from the layout parameters passed in onCreate.
     */
    View contentView;

    public HalfAdDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.half_ad_dialog_fragment, null);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After the first dismissal webView is null, so later dismissals return at this
                // check.
                if (webView == null) {
                    return;
                }
                webView.loadUrl("");
                webView.destroy();
                webView = null;
            }
        });
    }

    public void setupWebView() {
        AppLogs.logWarningWithTag(TAG,"act_url:"+actUrl);
        webView.setFocusable(true);
        webView.initDefaultWebView();
        webView.initSettings();
        webView.setZoomEnabled(false);
        //联网状态下走服务器数据，无网络情况下，启用缓存
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);//默认的缓存使用模式
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先读取本地缓存数据
        }
        loadAdUrl(actUrl);

        webView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                String url = request.getUrl();
                // Blank URLs fall through to the superclass result without any handling here.
                if (!StringUtils2.isBlankOrNull(url)) {
                    // When the helper consumes the URL, returning true keeps the web view from
                    // loading it.
                    if(NavigationHelper.handleUrl(url, context)){
                        return true;
                    }

                    if (webView != null) {
                        // Other URLs are loaded in place and focus is restored, after which the
                        // superclass result is still returned.
                        loadAdUrl(url);
                        webView.requestFocus();
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onResourceResponse(View view, WebRequest request, MessageInfo response) {
                super.onResourceResponse(view, request, response);
                // 换成空白页面
                if (webView != null)
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
            }

        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_ad_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = (RensaVioWebView) contentView.findViewById(R.id.webview_live_ad);
        closeButton = (ImageView)contentView.findViewById(R.id.iv_ad_close);
        closeButton.setOnClickListener(this);

        setupWebView();


    }

    @Override
    public void onStart() {
        super.onStart();
        // Size, gravity and the slide animation are set only when the context is an Activity;
        // otherwise the window keeps the style's defaults.
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (window != null) {
                window.setWindowAnimations(R.style.half_ad_animate_dialog);
                // For example, a heightPixels of 1920 gives a 1536 px tall window, and the width
                // comes from adaptWidth applied to the stored screen width.
                window.setLayout(adaptWidth(ApplicationBase.screenWidth), dm.heightPixels * 4 / 5);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    private void loadAdUrl(String url) {
        webView.loadUrl(url);
    }

    public void setActUrl(String url) {
        this.actUrl = url;
    }

    /** dialog_webview://url: the page to show; set before show(), onCreate loads it. */
    public void loadUrl(String url) {
        setActUrl(url);
    }
}
