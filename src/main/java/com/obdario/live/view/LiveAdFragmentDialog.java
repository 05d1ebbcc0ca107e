/*
 * Shows a full-screen dialog that hosts a web page whose script can ask the app to send gifts and
 * then play gift animations over the dialog. setUrl must run before the view is created, because
 * onCreateView builds the WebView and initWebView loads url right away. Navigation inside the page
 * goes through shouldOverrideUrlLoading. It either hands the link to the app router or loads it
 * here and records in trustedPage whether the new page shares url's host. The JavaScript bridge
 * reports gifts to giftCallback, which checks trustedPage, validates the data and starts a
 * GiftSendTask; the animation views it adds are tracked in animationViews and removed when they
 * finish or on pause.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.R;
import com.obdario.chat.asynctask.GiftSendTask;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.interfaces.GameJsCallback;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.model.entity.H5GiftBean;
import com.obdario.api.request.NetworkUtils;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;

import java.util.ArrayList;
import java.util.List;

public class LiveAdFragmentDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "LiveAdFragmentDialog";

    private View                rootView;

    private RensaVioWebView       webView;
    private ImageView           closeButton;
    private JsAndroidInterface  jsInterface;
    private String              url;
    boolean                     resumed;
    private View                cardView;
    /**
     * Every gift animation view added to the dialog window, kept so onPause can detach any that
     * are still showing.
     */
    private List<View>          animationViews = new ArrayList<>();

    /**
     * Cleared by setUrl when the URL carries show_web_error=0. While true, each resource response
     * reported to the client blanks the page. Once false, nothing in this class sets it back to
     * true.
     */
    private boolean        showWebError = true;

    /**
     * Whether the page now shown has the same host as url; onPlayGift ignores gift requests while
     * it is false. It is volatile so that a value written in the WebView client is seen by
     * onPlayGift, which then hands its work to the UI thread.
     */
    private volatile boolean trustedPage = true;

    private void loadUrl(String pageUrl) {
        webView.loadUrl(pageUrl);
    }

    /**
     * Compares hosts case-insensitively, so hosts that differ only in letter case match. A null
     * url, a null page URL or a url without a host gives false, which marks the page untrusted.
     */
    private boolean isSameHost(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    private void removeAnimationViews() {
        for (int i = 0; i < animationViews.size(); i++) {
            View view = animationViews.get(i);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // Removal is posted rather than done inside the loop. The list is cleared at once,
                // so each posted removal holds its own view and parent references.
                new Handler().post(() -> parent.removeView(view));
            }
        }
        animationViews.clear();
    }

    //初始化webview
    private void initWebView() {
        AppLogs.log("LiveAdFragmentDialog", "act_url:" + url);
        // url is loaded before the cache mode, bridge and client are set, so it must already have
        // been given through setUrl.
        loadUrl(url);
        webView.setFocusable(true);
        //设置是否使用网络，1为本地，-1为网络
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认使用缓存
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 因为断网，使用断网模式--从本地获取页面
        }
        jsInterface = new JsAndroidInterface(webView, giftCallback);
        // Page scripts reach jsInterface under the name "android"; gift calls arrive in
        // giftCallback.
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public void onResourceResponse(View view, WebRequest webRequest, MessageInfo messageInfo) {
                super.onResourceResponse(view, webRequest, messageInfo);
                // webView is null after onDestroy, so late callbacks do nothing at that point.
                if (showWebError && webView != null) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                String urlStr = request.getUrl();
                if (!StringUtils2.isBlankOrNull(urlStr)) {
                    // 能被路由处理的链接不在本页加载
                    if (NavigationHelper.handleUrl(urlStr, getActivity())) {
                        return true;
                    }
                    if (webView != null) {
                        // trustedPage is updated before loading, so gift requests from the new
                        // page are judged by its own host and not the previous one.
                        trustedPage = isSameHost(urlStr);
                        loadUrl(urlStr);
                        webView.requestFocus();
                    }
                }
                // The link has already been loaded above; the super result is returned as the
                // override decision.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_ad_close) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_ad_dialog_layout_fragment, container, false);
        webView = (RensaVioWebView) rootView.findViewById(R.id.webview_live_ad);
        // The card is resized in onStart and given a click listener there.
        cardView = rootView.findViewById(com.zq.ms.R.id.cardView);// 卡片

        // Settings and config are applied before initWebView loads the first page.
        webView.initSettings();
        webView.applyConfig();

        closeButton = (ImageView) rootView.findViewById(R.id.iv_ad_close);
        closeButton.setOnClickListener(this);
        initWebView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is emptied, destroyed and then nulled; the client callbacks check webView
        // for null after this.
        webView.loadUrl("");
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Gift animations still on screen are detached when the dialog leaves the foreground.
        removeAnimationViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = dm.heightPixels;
        lp.width = dm.widthPixels;
        rootView.setLayoutParams(lp);

        // Tapping the root view outside the card dismisses the dialog.
        rootView.setOnClickListener(v -> dismiss());

        ViewGroup.LayoutParams cardLP = cardView.getLayoutParams();
        cardLP.width = dm.widthPixels * 8 / 9;
        cardLP.height = dm.heightPixels * 8 / 9;
        cardView.setLayoutParams(cardLP);
        // This empty listener consumes taps on the card so they do not reach the root view's
        // dismiss listener.
        cardView.setOnClickListener(v -> {
            // 捕获事件，避免穿透
        });
    }

    public void setUrl(String url) {
        this.url = url;
        // Only the show_web_error=0 marker turns page blanking off; a URL without it leaves
        // showWebError as it was.
        if (TextUtil.isNotEmpty(url) && url.contains("show_web_error=0")) {
            showWebError = false;
        }
    }

    /**
     * Bridge callbacks from the page; only onPlayGift does anything, and the rest are empty.
     */
    private GameJsCallback giftCallback = new GameJsCallback() {

        @Override
        public void onFinish() {
        }

        @Override
        public void onToast(String toast) {
        }

        @Override
        public void onJoinComplete() {
        }

        @Override
        public void onRestartComplete() {
        }

        @Override
        public void onInitMusic() {
        }

        @Override
        public void onPlayGift(String data) {
            // Gift requests from a page on another host are dropped.
            if (!trustedPage) {
                return;
            }
            String gsongift = data;
            // data is JSON for H5GiftBean; a null parse result ends the call.
            final H5GiftBean h5GiftBean = new GsonParser().fromJson(gsongift, H5GiftBean.class);
            if (h5GiftBean == null) {
                return;
            }

            // A gift needs a non-empty id and a count that parses to at least 1, and the fragment
            // must still be attached to an activity. Example: a count of "3" passes, while "0" or
            // a negative value stops here.
            if (TextUtil.isEmpty(h5GiftBean.getGiftId()) || StringUtils2.parseIntSafe((h5GiftBean.getGiftCount())) <= 0 || getActivity() == null) {
                return;
            }

            // The task is created and run on the UI thread; GiftSendCallback receives this
            // callback object and the parsed bean.
            getActivity().runOnUiThread(() -> new GiftSendTask(h5GiftBean.getGiftId(), new GiftSendCallback(this, h5GiftBean)).executeTask(new String[0]));
        }

        @Override
        public void onMusicSwitch(String code) {
        }

        @Override
        public void onSendMessage(String data) {
        }
    };

    /**
     * Loads the image as a bitmap and, on success, adds an animation sized by count, which is
     * parsed with parseIntSafe. An empty image name or a failed load shows nothing.
     */
    final void loadGiftImage(String image, String count) {
        if (TextUtil.isNotEmpty(image)) {
            ImageLoadHelper.getInstance().loadBitmap(image, new ImageDownloadListener<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                    addGiftAnimation(bitmap, StringUtils2.parseIntSafe(count));
                }

            });
        }
    }

    private void addGiftAnimation(Bitmap bitmap, int giftCount) {
        if (getContext() == null) {
            return;
        }
        // A count above 1 uses a GiftAnimationView carrying the count; 1 or less uses a single
        // ChatGiftAnimation. Example: a count of "5" gives a GiftAnimationView for 5, and "1"
        // gives a ChatGiftAnimation.
        if (giftCount > 1) {
            GiftAnimationView giftAnimationView = new GiftAnimationView(getContext(), bitmap, giftCount, true);
            giftAnimationView.setAnimationListener(() -> removeGiftAnimationView(giftAnimationView));
            // Start is posted so it runs after the view has been attached by addContentView below.
            giftAnimationView.post(giftAnimationView::start);
            // The view is tracked before it is attached. If the window is missing, the view stays
            // detached and removeAnimationViews skips it because its parent is null.
            animationViews.add(giftAnimationView);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // The overlay spans ApplicationBase.screenWidth by screenHeight on top of the
                // dialog content.
                getDialog().getWindow().addContentView(giftAnimationView, new FrameLayout.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
            }
        } else {
            ChatGiftAnimation chatGiftAnimation = new ChatGiftAnimation(getContext());
            chatGiftAnimation.setGiftResource(bitmap);
            chatGiftAnimation.callback = (event, object) -> {
                // Event 1 with the ChatGiftAnimation itself as the object triggers removal; other
                // events are ignored.
                if (event == 1) {
                    if (object instanceof ChatGiftAnimation) {
                        removeGiftAnimationView((ChatGiftAnimation) object);
                    }
                }
            };
            chatGiftAnimation.post(() -> chatGiftAnimation.showGift(true));
            animationViews.add(chatGiftAnimation);
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().addContentView(chatGiftAnimation, new FrameLayout.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
            }
        }
    }

    /**
     * Detaches the listener first so the finished view cannot call back again, then posts the
     * removal from its parent. The view stays in animationViews; once detached, its null parent
     * makes removeAnimationViews skip it.
     */
    private void removeGiftAnimationView(View giftAnimationView) {
        if (giftAnimationView == null) {
            return;
        }
        // addGiftAnimation adds only ChatGiftAnimation and GiftAnimationView, so any view that is
        // not a ChatGiftAnimation takes the GiftAnimationView cast.
        if (giftAnimationView instanceof ChatGiftAnimation) {
            ((ChatGiftAnimation) (giftAnimationView)).callback = null;
        } else {
            ((GiftAnimationView) giftAnimationView).setAnimationListener(null);
        }
        ViewGroup parent = (ViewGroup) giftAnimationView.getParent();
        if (parent != null) {
            new Handler().post(() -> {
                parent.removeView(giftAnimationView);
            });
        }
    }
}
