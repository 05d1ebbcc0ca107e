package com.obdario.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.control.init.ApplicationBase;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 简介： 自定义的weiview，对客户端支付进行特殊处理
 */

public class PayWebView extends RensaVioWebView {

    /**
     * Stays null until setLoadCall is called; every call site checks for null before using it.
     */
    private PayWebViewListener payListener;

    public PayWebView(@NonNull Context context) {
        this(context, null);
    }

    public PayWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor so both clients are in place before any page is loaded.
        ensureWebView();
    }

    private void ensureWebView() {
        initWebSettings();
        initWebViewConfig();
        setRensaVioWebViewClient(new WebViewClient2() {

            @Override
            public void onResourceResponse(View view, WebRequest request, MessageInfo response) {
                super.onResourceResponse(view, request, response);
                // After the base handling of each resource response, the view's content is
                // replaced with an empty HTML document.
                loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
            }

            @Override
            public void onReceivedSslError(View view, Handler handler, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(view, handler, sslErrorHandler, sslError);
            }


            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest webRequest) {
                String url = webRequest.getUrl();
                try {
                    // The payment-app schemes are handed to the system to open outside this view.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // startActivity throws when no installed app handles the scheme, which
                        // leads to the catch block that shows the not-installed dialog.
                        getContext().startActivity(intent);
                        if (payListener != null) {
                            payListener.onPayAppOpened();
                        }
                        // Returning true reports the URL as handled, so it is not passed on for
                        // loading in this view.
                        return true;
                    }
                } catch (Exception e) {
                    // A destroyed context cannot host a dialog, so the method returns false
                    // without showing one.
                    if (CommonUtils.isContextDestroyed(getContext())) {
                        return false;
                    }
                    CustomObdarioDialogs dialog = new CustomObdarioDialogs(
                            getContext());
                    dialog.setTitle("温馨提示");
                    String errMsg = url.startsWith("alipays://") ? "未安装支付宝，请安装后重试。" :
                            "未安装微信，请安装后重试。";
                    dialog.setContentMessage(errMsg);
                    dialog.setCancelable(true);
                    dialog.setButtonTexts("确认", null, null);
                    // The single OK button has an empty handler; the listener is notified through
                    // the dismiss listener below instead.
                    dialog.setDialogType(DialogEnum.DialogType.ok, (btnId, dialog1, input1, input2) -> {});
                    dialog.setOnDismissListener(dialog12 -> {
                        if (payListener != null) payListener.onDialogDismissed();
                    });
                    dialog.show();
                    return false;
                }
                // The check uses contains rather than startsWith, so it also matches when the
                // tenpay address appears elsewhere in the URL, such as in a query parameter.
                if(url.contains("https://wx.tenpay.com")){
                    // The Referer value comes from the app config's pay_url.
                    Map<String,String> extraHeaders = new HashMap<>();
                    //在请求头中加入referer
                    extraHeaders.put("Referer",ApplicationBase.getAppConfig().getPay_url());
                    loadUrl(url,extraHeaders);
                    return true;
                }
                // Every other link is loaded in this same view and reported as handled.
                loadUrl(url);
                return true;
            }
        });
        setRensaVioWebChromeClient(new RensaVioWebChromeClient() {

            @Override
            public void onProgressChanged(View view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only the progress value 100 triggers onPageLoaded; lower progress values are
                // ignored.
                if (payListener != null && newProgress == 100) payListener.onPageLoaded();
            }
        });
    }

    public void setLoadCall(PayWebViewListener call) {
        this.payListener = call;
    }

    /**
     * All three callbacks come from the clients installed in ensureWebView; onDialogDismissed
     * follows only a failed launch of a payment app.
     */
    public interface PayWebViewListener {

        /**
         * 页面加载完成
         */
        void onPageLoaded();

        /**
         * 支付应用打开
         */
        void onPayAppOpened();

        /**
         * 支付未安装提示对话框被关闭
         */
        void onDialogDismissed();
    }
}
