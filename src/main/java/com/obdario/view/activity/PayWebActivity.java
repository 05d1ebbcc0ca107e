/*
 * Hosts a payment or help page in a web view, hands wallet-app links to other apps, and closes
 * itself on several signals. onCreate reads display flags from the intent, builds the title bar,
 * shows the loading dialog and reads the page extras before it calls init, because loadPage needs
 * both titleView and url. loadPage loads the url extra or a help page on the API domain, attaches
 * the LKLWebObject bridge and installs PayWebViewClient. That client opens weixin and alipays
 * links externally, and for other links it grants or removes the bridge by host before loading
 * them. An event flag set while the page is open makes the next onResume finish the activity.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.interfaces.LklJsInterface;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.StringUtils2;
import com.obdario.control.util.ToastUtil;
import com.obdario.more.view.jsbridge.BridgeWebViewClient;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.ValueCallback2;
import com.obdario.web.WebRequest;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebViewClient2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/PayWebActivity")
@EventRegister
public class PayWebActivity extends BaseActivity {
    private RensaVioWebView webView;
    private String helpName;
    private String title;
    private String url;
    private ImageView errorImage;
    private TextView errorText;
    private CommonTitleView titleView;
    private BridgeWebViewClient loadingDialog;
    private WebViewClient2 webViewClient;
    /**
     * onCreate overwrites these display options from intent extras, so the initializers here
     * matter only before that runs; keepSize and webType then default to false and -1, not to true
     * and 0.
     */
    private boolean fullScreen = false;
    /**
     * When true, a resource response swaps the web view for the error image and text; the
     * help-page fallback in loadPage clears it.
     */
    private boolean showErrorPage = false;
    private boolean keepSize = true;
    private boolean goBackEnabled = false;
    private int webType = 0;
    private String withdrawType;
    /**
     * Set by the event with key me_EVENT_CODE_015 and consumed by the next onResume, which then
     * finishes the activity.
     */
    private boolean refreshOnResume = false;

    private void init() {
        errorText = (TextView) findViewById(R.id.tv_loading_fail);
        errorImage = (ImageView) findViewById(R.id.img_loading_fail);
        // Tapping the error image retries only when the network is up: it hides the error views
        // and reruns loadPage, which also installs a fresh PayWebViewClient.
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.getInstance().showBottomToast(PayWebActivity.this, "网络异常，请检查网络");
                    return;
                }
                errorImage.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                loadPage();
            }
        });

        webView = (RensaVioWebView) findViewById(R.id.set_help_webview);
        // -1 is the value onCreate uses when no web type extra is given, and it selects the
        // default setup; any other value is passed to initWithModel.
        if (webType != -1) {
            webView.initWithModel(webType);
        } else {
            webView.initDefaultWebView();
        }

        webView.initWebSettings();
        if (keepSize) {
            webView.resetTextZoom();
        }
        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            public void onReceivedTitle(View view, String title) {
                super.onReceivedTitle(view, title);
                // A non-blank title reported by the page replaces the one loadPage set from the
                // intent, and a blank one leaves it in place.
                if (!StringUtils2.isBlankOrNull(title)) {
                    titleView.getTv_title().setText(title);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(View webView, ValueCallback2<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });
        loadPage();

        if (GlobalConfig.debugEnabled) {
            String extension = webView.getX5WebViewExtensionString();
            Logger2.debug(this.simpleName, "extension:" + extension);
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        // In full-screen mode the status bar becomes translucent, the root view stops fitting
        // system windows and the title bar is hidden, though the code below still configures its
        // views.
        if (fullScreen) {
            initFullStatusBar = false;
            enableTranslucentStatusBarEffects();
            StatusBarHelper.setStatusBarMode(PayWebActivity.this);
            setRootViewFitsSystemWindows(false);
            titleView.setVisibility(View.GONE);
        }
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        // The back arrow and the close icon both end in finish, the arrow by way of
        // removeAddedGiftViews.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAddedGiftViews();
            }
        });
        titleView.getIv_left2().setImageResource(R.drawable.ms_top_close_icon_n);
        titleView.getIv_left2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        dismissLoading();
    }

    public void removeAddedGiftViews() {
        // 退出界面
        finish();
    }


    /**
     * Copies the page extras from the launch intent into fields; missing extras leave them null,
     * which loadPage treats as blank.
     */
    public void playNextGiftAnimation() {
        Intent intent = getIntent();
        helpName = intent.getStringExtra("helpName");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        withdrawType = intent.getStringExtra("withdraw_type");
    }

    public void bindWebViewClient() {
        // Each call builds a new client, so every loadPage replaces the previous one.
        webViewClient = new PayWebViewClient(webView);
        webView.setRensaVioWebViewClient(webViewClient);
    }

    public void loadPage() {
        if (!StringUtils2.isBlankOrNull(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("");
        }
        // A blank url extra falls back to the help page built from ApiRequests.getDomain(), shows
        // the close icon and clears showErrorPage so responses there do not raise the error views.
        if (!StringUtils2.isBlankOrNull(url)) {
            loadUrl(url);
        } else {
            titleView.getIv_left2().setVisibility(View.VISIBLE);
            loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php");
            showErrorPage = false;
        }

        // js回调
        webView.addJavascriptInterface(new LklJsInterface(this), "LKLWebObject");
        // 绑定WebViewClient
        bindWebViewClient();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class field agreementDialogShown is cleared before super.onCreate runs whenever
        // the stored agreement_dialog_show preference is false or absent.
        if (!PrefsStore.getBoolean("agreement_dialog_show", false)) {
            agreementDialogShown = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_web);
        fullScreen = getIntent().getBooleanExtra("common_key_full_screen_web", false);
        showErrorPage = getIntent().getBooleanExtra("common_key_show_error_web", false);
        keepSize = getIntent().getBooleanExtra("common_key_keep_size_web", false);
        webType = getIntent().getIntExtra("common_key_web_type", -1);
        goBackEnabled = getIntent().getBooleanExtra("common_key_web_goback", false);
        // Order matters here: initTitle creates titleView and playNextGiftAnimation fills url and
        // title, and init needs both to load the page.
        initTitle();
        showLoading();
        playNextGiftAnimation();
        init();

    }

    /**
     * The constructor does not keep its view argument, so the methods reach the web view through
     * the activity's field.
     */
    class PayWebViewClient extends WebViewClient2 {
        public PayWebViewClient(RensaVioWebView view) {
            super();
        }

        @Override
        public void onResourceResponse(View webView, WebRequest request, MessageInfo message) {
            // Any resource response routed here finishes the activity; when showErrorPage is set,
            // the error views are shown first.
            if (showErrorPage) {
                PayWebActivity.this.webView.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
            }
            finish();
        }


        @Override
        public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
            final String url = request.getUrl();
            if (!StringUtils2.isBlankOrNull(url)) {
                // Wallet schemes go to an external app through ACTION_VIEW, and returning true
                // tells the web view the load is handled.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url)));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(PayWebActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessageText(url.startsWith("alipays://") ? "未安装支付宝，请安装后重试。" : "未安装微信，请安装后重试。");
                        dialog.setCancelable(true);
                        dialog.setButtonTexts("确认", null, null);
                        dialog.setDialogType(DialogEnum.DialogType.ok, (type, dialogView, data, otherData) -> {
                        });
                        dialog.show();
                        return false;
                    }
                }
                // Other non-blank links are loaded explicitly through loadUrl after the bridge is
                // granted or removed, yet the method still returns the superclass result; blank or
                // null URLs go straight to that result.
                if (null != PayWebActivity.this.webView) {
                    titleView.getTv_right().setVisibility(View.INVISIBLE);
                    // 支付桥只给打开的页面所在站点和应用自己的页面，点到的其他站点拿不到
                    if (isPayPage(url)) {
                        PayWebActivity.this.webView.addJavascriptInterface(new LklJsInterface(PayWebActivity.this), "LKLWebObject");
                    } else {
                        PayWebActivity.this.webView.removeJavascriptInterface("LKLWebObject");
                    }
                    PayWebActivity.this.loadUrl(url);
                    PayWebActivity.this.webView.requestFocus();
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, then the loading dialog is dismissed
        // and title is reset.
        if (webView != null) {
            webView.destroy();
        }
        dismissLoading();
        title = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity outright instead of stepping back through web
        // history, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // Only the key me_EVENT_CODE_015 is acted on here; other events reach only the base
        // handler.
        if ("me_EVENT_CODE_015".equals(event.getKey())) {
            refreshOnResume = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view's own pause is forwarded behind a null guard, and any exception it throws
        // is ignored so the activity lifecycle carries on.
        if (webView == null) return;
        try {
            webView.onPause();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish is called when the flag is set, but the flag is cleared either way and the web
        // view is still resumed below.
        if (refreshOnResume) {
            finish();
        }
        refreshOnResume = false;
        if (webView == null) return;
        try {
            webView.onResume();
        } catch (Exception e) {

        }
    }

    /**
     * 加载Url
     *
     * @param url 地址
     */
    public void loadUrl(String url) {
        // Null or blank URLs become an empty string before loading.
        webView.loadUrl(StringUtils2.isBlankOrNull(url) ? "" : url);
    }

    /** 打开的页面（收银台）所在站点或应用自己的站点 */
    private boolean isPayPage(String target) {
        // A target passes if TaskWebViewActivity.isOwnHost accepts it, or if its host equals the
        // host of the url extra ignoring case, so a link that differs from the opened page only in
        // host letter case still matches. If the opened page has no host, equalsIgnoreCase
        // receives null and returns false, which leaves isOwnHost as the only way in; a target
        // with no host, such as a relative link, also fails the second test.
        String host = Uri.parse(target).getHost();
        return TaskWebViewActivity.isOwnHost(target)
                || (host != null && host.equalsIgnoreCase(Uri.parse(StringUtils2.isBlankOrNull(url) ? "" : url).getHost()));
    }

    /**
     * showLoading and dismissLoading both route through the base class's showLoadingDialog and
     * differ only in the argument they pass.
     */
    private void showLoading() {
        showLoadingDialog(0);
    }

    private void dismissLoading() {
        showLoadingDialog(1);
    }
}
