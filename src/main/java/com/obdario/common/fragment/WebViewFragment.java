/*
 * Hosts a lazily loaded web page inside a MixActivity tab. onCreate reads the arguments, and
 * onCreateView builds and configures the WebView once. The first onLazyLoadVisible calls
 * loadContent, which loads the URL, exposes a JS interface named "android" and installs an
 * error-aware client. File-chooser requests from the page open an image, video or photo picker and
 * keep the page's callback in filePathCallback. The host must pass the picker result to
 * handlePictureResult, which completes that callback. Headers identifying the user are sent only
 * to hosts on the app's domains.
 */
package com.obdario.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.WebsiteUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.interfaces.GameJsCallback;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.me.model.bean.MixTitleMenu;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.fragment.BaseMixFragment;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.ValueCallback2;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebViewFragment extends BaseMixFragment {
    private ImageView topBackground;
    private TextView loadFailText;
    private ImageView loadFailImage;
    private RensaVioWebView webView;
    private WebViewClient2 webViewClient;
    private JsAndroidInterface jsInterface;
    private String url;
    /**
     * Callback for the page's pending file chooser. While it is set, new chooser requests are
     * refused; handlePictureResult delivers a value and clears it.
     */
    private ValueCallback2<Uri[]> filePathCallback;
    /**
     * When false, load errors leave the WebView shown rather than switching to the retry view.
     */
    private boolean showErrorWeb = true;
    /**
     * onCreate changes this to -1 (the default WebView setup) only when arguments exist and lack
     * the key. Without any arguments it stays 0 and initWithModel(0) is used.
     */
    private int webType = 0;

    private void initView(View v) {
        topBackground = v.findViewById(R.id.iv_bg_top);
        ViewGroup.LayoutParams layoutParams = topBackground.getLayoutParams();
        // Height of the top background: status bar height plus 52dp converted to pixels.
        layoutParams.height = CommonUtils.getStatusBarHeight(ApplicationBase.instance) + DensityUtils.dp2px(ApplicationBase.instance, 52);
        topBackground.setLayoutParams(layoutParams);
        loadFailText = v.findViewById(R.id.tv_loading_fail);
        loadFailImage = (ImageView) v.findViewById(R.id.img_loading_fail);

        loadFailImage.setOnClickListener(view -> {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastHelper.showToast("网络异常，请检查网络");
            } else {
                loadFailImage.setVisibility(View.GONE);
                loadFailText.setVisibility(View.GONE);
                loadContent();
            }
        });
        webView = v.findViewById(R.id.webview);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (webType != -1) {
            webView.initWithModel(webType);
        } else {
            webView.initDefaultWebView();
        }
        webView.initWebSettings();

        //设置缓存
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.hideProgressAndBackground();
        webView.setShowProgress(false);
        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            public void onReceivedTitle(View webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(View webView, ValueCallback2<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // While an earlier chooser is still pending, the new request is claimed but its
                // callback is not stored, so the page never receives files for it.
                if (WebViewFragment.this.filePathCallback != null) {
                    return true;
                }
                WebViewFragment.this.filePathCallback = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (fileChooserParams != null) {
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                        if (acceptTypes != null && acceptTypes.length > 0
                                && StringUtil.isNotEmpty(acceptTypes[0])) {
                            if ("video/*".equals(acceptTypes[0]) || "*/*".equals(acceptTypes[0])) {
                                openVideoPicker();
                                return true;
                            }
                        }
                        // For mode 1, image entries of the form "image/maxlength-N" set the picker
                        // limit: "image/maxlength-9" gives 9. A non-positive result falls back to
                        // 1, and if several entries match, the last one wins.
                        if (fileChooserParams.getMode() == 1) {
                            int imgCount = 1;
                            if (acceptTypes != null && acceptTypes.length > 0) {
                                for (String acceptType : acceptTypes) {
                                    if (acceptType.contains("image/maxlength-")) {
                                        imgCount = StringUtils2.parseIntSafe(acceptType.replace("image/maxlength-", ""));
                                        imgCount = imgCount > 0 ? imgCount : 1;
                                    }
                                }
                            }
                            openImagePicker(imgCount);
                            return true;
                        }
                    }
                    // Any other request, including one where fileChooserParams is null, opens the
                    // photo picker.
                    openPhotoPicker();
                }
                return true;
            }
        });

        if (GlobalConfig.debugEnabled) {
            String xWebViewSDKVersionInfo = webView.getX5WebViewExtensionString();
            Logger2.d(TAG, "extension:" + xWebViewSDKVersionInfo);
        }
    }

    private void initWebViewClient() {
        webViewClient = new ErrorAwareWebViewClient();
        webView.setRensaVioWebViewClient(webViewClient);
    }

    /**
     * The URL load is requested before the JS interface and client are attached. Each retry adds a
     * new interface under the same name and replaces the client.
     */
    private void loadContent() {
        webView.setVisibility(View.VISIBLE);
        if (StringUtil.isNotEmpty(url)) {
            loadUrl(url);
        }
        jsInterface = new JsAndroidInterface(webView, bridgeCallback);
        webView.addJavascriptInterface(jsInterface, "android");
        initWebViewClient();
    }

    public void openPhotoPicker() {
        ImagePickerUtils.openPhotoPicker(getActivity(), true, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            showErrorWeb = getArguments().getBoolean("common_key_show_error_web", true);
            webType = getArguments().getInt("common_key_web_type", -1);
            url = getArguments().getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is reused if the view is recreated: it is detached from its old
        // parent, and initView runs only on the first inflation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_webview, container, false);
            initView(mRootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Ensures the first visible event loads content only once. It also gates applyTitleMenu, so
     * menu URLs are ignored until that first load.
     */
    private boolean loaded = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.destroy();
        }
    }

    private GameJsCallback bridgeCallback = new GameJsCallback() {
        @Override
        public void onMusicSwitch(String value) {
        }

        @Override
        public void onToast(String message) {
            if (StringUtil.isNotEmpty(message)) {
               ToastHelper.showToast(message);
            }
        }

        // Runs on the UI thread and acts only inside a MixActivity. A URL containing "result.html"
        // closes the activity; otherwise the previous tab is restored.
        @Override
        public void onFinish() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (getActivity() instanceof MixActivity) {
                        if (url != null && url.contains("result.html")) {
                            getActivity().finish();
                        } else {
                            ((MixActivity) getActivity()).restorePreviousTab();
                        }
                    }
                });
            }
        }

        @Override
        public void onInitMusic() {

        }

        @Override
        public void onJoinComplete() {

        }

        @Override
        public void onRestartComplete() {

        }

        @Override
        public void onPlayGift(String giftInfo) {
        }

        @Override
        public void onSendMessage(String message) {

        }
    };

    @Override
    public void onLazyLoadVisible() {
        if (loaded == false) {
            loaded = true;
            loadContent();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Exceptions from pausing or resuming the WebView are swallowed so that lifecycle
        // callbacks always complete.
        try {
            if (null != webView) {
                webView.onPause();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (null != webView) {
                webView.onResume();
            }
        } catch (Exception e) {

        }
    }

    class ErrorAwareWebViewClient extends WebViewClient2 {


        /**
         * Every resource error response swaps the WebView for the retry view, subject to
         * showErrorWeb.
         */
        @Override
        public void onResourceResponse(View webView, WebRequest request, MessageInfo errorResponse) {
            if (showErrorWeb) {
                WebViewFragment.this.webView.setVisibility(View.GONE);
                loadFailImage.setVisibility(View.VISIBLE);
                loadFailText.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(View webView, WebRequest request) {
            // Non-blank URLs go first to app routing; any other URL is loaded in this WebView with
            // headers and consumed. Blank URLs fall back to the default behaviour.
            String url = request.getUrl();
            if (!StringUtils2.isBlankOrNull(url)) {
                if (NavigationHelper.handleUrl(url, getActivity())) {
                    return true;
                } else if (WebViewFragment.this.webView != null) {
                    loadUrl(url);
                    WebViewFragment.this.webView.requestFocus();
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    public void openVideoPicker() {
        ImagePickerUtils.openVideoPicker(getActivity());
    }

    public void openImagePicker(int count) {
        ImagePickerUtils.openPicker(getActivity(), true, false, count, true, 4);
    }

    /**
     * 普通方式加载Url
     */
    public void loadUrl(String url) {
        // Unlike SetHelpFragment, the user id and token are read from shared preferences under
        // "userid" and "token", and only for the app's own hosts.
        Map<String, String> header = new HashMap<String, String>();
        header.put("User-Agent", HttpClient.getUserAgent());
        header.put("X-API-UA", HttpClient.getUserAgent());
        if (isOwnDomain(url)) {
            header.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            header.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
        }
        webView.loadUrl(StringUtils2.isBlankOrNull(url) ? "" : url, header);
    }

    /**
     * Host check shared with loadUrl. Blank input, a missing host or a parse failure counts as
     * foreign.
     */
    private static boolean isOwnDomain(String url) {
        if (StringUtils2.isBlankOrNull(url)) {
            return false;
        }
        try {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return hostMatches(host, ApiRequests.getDomain())
                    || hostMatches(host, WebsiteUtils.getWebsiteUrl());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Exact or dotted-suffix match, so "m.abc.com" matches "abc.com" and "xabc.com" does not.
     */
    private static boolean hostMatches(String host, String domain) {
        if (StringUtils2.isBlankOrNull(domain)) {
            return false;
        }
        domain = domain.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public void applyTitleMenu(MixTitleMenu menu) {
        super.applyTitleMenu(menu);
        if (loaded) {
            String tempUrl = StringUtil.nullToEmpty(menu.getTag()).replace("webview://", "");
            if (StringUtil.isNotEmpty(tempUrl)) {
                url = tempUrl;
                loadUrl(url);
            }
        }
    }

    /**
     * Only an OK result for request code 188 delivers files. Every other result sends null and
     * clears the callback so that the page's chooser can be used again. An OK result with an empty
     * selection returns early and leaves the callback set.
     */
    public void handlePictureResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (188 == requestCode) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (ObjectChecks.isEmpty(selectList)) {
                    return;
                }
                Uri[] chooseUris = new Uri[selectList.size()];
                for (int i = 0; i < selectList.size(); i++) {
                    String compressPath = selectList.get(i).getPath();
                    if (PictureMimeType.ofVideo() == selectList.get(i).getMimeType()
                            && StringUtil.isNotEmpty(compressPath)) {
                        // For videos, a path with more than two "#"-separated parts is replaced by
                        // its third part: "a#b#c" becomes "c".
                        String[] split = compressPath.split("#");
                        if (split.length > 2) {
                            compressPath = split[2];
                        }
                    }

                    chooseUris[i] = Uri.fromFile(new File(compressPath));
                }
                if (null != this.filePathCallback) {
                    this.filePathCallback.onReceiveValue(chooseUris);
                }
                // Cleared so that the next chooser request from the page is accepted.
                this.filePathCallback = null;
                return;
            }
        }
        if (null != this.filePathCallback) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

}
