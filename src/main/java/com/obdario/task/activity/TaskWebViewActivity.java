/*
 * Hosts a WebView page inside an activity, choosing the page from intent extras: either a fixed
 * page picked by the helpName extra, or the url and title extras. onCreate reads the extras,
 * builds the title bar, then calls init, which calls loadPage; loadPage loads the URL, applies
 * WebSettings and installs a fresh TaskWebViewClient. Every load goes through loadUrl, which adds
 * user-id and token headers only when isOwnHost matches the host. A page can ask for a right-hand
 * title button through the setNavigationButton bridge handler; the handler then shows that button,
 * and tapping it calls the page-side handler whose name is stored in callbackName.
 */
package com.obdario.task.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppTools;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.more.view.jsbridge.BridgeWebViewClient;
import com.obdario.share.ShareUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.MyWebView;
import com.tencent.tauth.Tencent;
import com.zq.ms.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskWebViewActivity extends BaseActivity{
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the most recently created instance
     * until that one is destroyed.
     */
    public static TaskWebViewActivity currentInstance = null;
    private CommonTitleView                   titleView;
    private MyWebView                         webView;
    /**
     * Read from the "indexFrom" extra, defaulting to 0; the value 1 hides the back arrow, sizes
     * the status bar view, keeps the current cache mode and makes Back call
     * AppTools.handleExitPress.
     */
    private int                               indexFrom;
    private String                            title;
    private String                            url;
    private ImageView                         errorImage;
    private TextView                          errorText;
    /**
     * Used only by the "income" page, as its type query parameter.
     */
    private String                             withdrawType;

    /**
     * Replaced on every loadPage call; rightClickListener sends its calls through whichever
     * instance is current.
     */
    private BridgeWebViewClient                      webViewClient;
    private View statusBarView;


    ShareEntity shareEntity=null;
    /**
     * When non-empty, this picks one of the fixed pages in loadPage; when empty, the url and title
     * extras are used instead.
     */
    private String                            helpName;
    /**
     * Name of the page-side handler the right title button calls; starts as "" and is written by
     * setNavigationButton and by bindButtonEvent.
     */
    String callbackName="";

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so
     * title-button changes are applied there through messages whose what is 1.
     */
    private Handler                           handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    String value = (String) msg.obj;
                    // A blank name hides the button with INVISIBLE, which keeps its layout space;
                    // a non-blank name shows the text and attaches rightClickListener.
                    if (!StringUtil.isBlankOrNull(value)) {
                        titleView.getTv_right().setText(value);
                        titleView.getTv_right().setVisibility(View.VISIBLE);
                        titleView.getTv_right().setOnClickListener(rightClickListener);
                    } else {
                        titleView.getTv_right().setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Sends an empty JSON object to the handler named callbackName and ignores the
                // reply; the button is only clickable after a non-blank name was posted.
                webViewClient.callHandler(callbackName, new JSONObject("{}"), new BridgeWebViewClient.ResponseCallback() {
                    @Override
                    public void callback(Object arg0) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Bridge client for this page; its default handler ignores incoming messages, and its
     * constructor registers only setNavigationButton.
     */
    class TaskWebViewClient extends BridgeWebViewClient{

        public TaskWebViewClient(WebView webView) {
            super(webView, new BridgeWebViewClient.BridgeHandler() {
                @Override
                public void handle(Object arg0, BridgeWebViewClient.ResponseCallback arg1) {

                }
            });

            registerHandler("setNavigationButton", new BridgeWebViewClient.BridgeHandler() {

                @Override
                public void handle(Object data, BridgeWebViewClient.ResponseCallback responseCallback) {
                    // The data must hold both "name" and "callback"; if either is missing,
                    // getString throws and no button message is posted. For example,
                    // {"name":"Rules","callback":"onRules"} shows "Rules", and a tap then calls
                    // onRules.
                    JSONObject json = JsonUtils.parseJson(data.toString(), false);
                    try {
                        String name = json.getString("name");
                        callbackName = json.getString("callback");
                        Message message = new Message();
                        message.what = 1;
                        message.obj = name;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if(!StringUtil.isBlankOrNull(url)){
                if (url.startsWith("ui://close")) {
                    TaskWebViewActivity.this.finish();
                    return true;
                } else if (url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }else if (TaskWebViewActivity.handleWebLogin(webView, url)) {
                    return true;
                } else if (NavigationHelper.handleUrl(url,TaskWebViewActivity.this)) {
                    return true;
                }
                else{
                    if (TaskWebViewActivity.this.webView != null) {
                        titleView.getTv_right().setVisibility(View.INVISIBLE);
                        TaskWebViewActivity.this.loadUrl(url);
                        TaskWebViewActivity.this.webView.requestFocus();
                    }
                }
            }

            // Reached by the fallback branch too, so after reloading the URL the base class result
            // is still returned.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Swaps the page for the error views; tapping the error image calls loadPage again.
            TaskWebViewActivity.this.webView.setVisibility(View.GONE);
            errorImage.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On API 21 and above, mixed content is also forbidden on the bridge's target WebView
            // before the load is cancelled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebView targetWebView = this.targetWebView;
                if ((targetWebView != null) && (targetWebView.getSettings() != null)){
                    this.targetWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            }
            // Do not load pages whose certificate failed validation
            handler.cancel();
        }
    }

    /**
     * Does the same as the setNavigationButton handler, but takes the name and callback as plain
     * arguments instead of JSON.
     */
    final class ButtonEventBridge {
        public ButtonEventBridge() {}

        public void bindButtonEvent(String name, String callback) {
            Message message = new Message();
            message.what = 1;
            message.obj = name;
            handler.sendMessage(message);
            callbackName = callback;
        }
    }

    /**
     * Needs titleView from initTitle and the extras from removeAddedGiftViews, because loadPage
     * and the branches below read them.
     */
    private void init() {
        statusBarView = findViewById(R.id.statusBarTintView);

        errorText = (TextView) findViewById(com.obdario.R.id.tv_loading_fail);
        errorImage = (ImageView) findViewById(com.obdario.R.id.img_loading_fail);
        errorImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no network, the toast is shown and the error views stay visible, so the
                // user can tap again.
                if (!NetworkUtils.isNetworkAvailable()){
                    ToastUtil.getInstance().showBottomToast(TaskWebViewActivity.this,
                            "网络异常，请检查网络");
                    return;
                }

                errorImage.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                loadPage();
            }
        });
        webView = (MyWebView) findViewById(com.obdario.R.id.set_help_webview);
        // A non-blank page title replaces whatever title was set before, including the title extra
        // and the fixed titles from loadPage.
        webView.setMyWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(!StringUtil.isBlankOrNull(title)){
                    titleView.getTv_title().setText(title);
                }
            }
        });
        loadPage();

        if (indexFrom == 1) {
            titleView.getIv_left().setVisibility(View.GONE);
            //状态栏
            View statusBarTintView = findViewById(R.id.statusBarTintView);
            ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
            // The view takes the status bar height only when the bar is tinted; otherwise a height
            // of 0 collapses it.
            layoutParams.height = getStatusBarHelper().isStatusBarTinted() ? getStatusBarHeight(this) : 0;
            statusBarTintView.setLayoutParams(layoutParams);

        } else {
            // Sets the same finish action that initTitle already attached.
            titleView.getIv_left().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }


    /**
     * Must run before init, because init and loadPage write to titleView.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Missing string extras come back as null and a missing indexFrom as 0; onCreate calls this
     * before building any views.
     */
    public void removeAddedGiftViews() {
        Intent inte = getIntent();
        indexFrom = inte.getIntExtra("indexFrom", 0);
        helpName = inte.getStringExtra("helpName");
        title = inte.getStringExtra("title");
        url = inte.getStringExtra("url");
        withdrawType = inte.getStringExtra("withdraw_type");
    }

    /**
     * Each call creates a new TaskWebViewClient and installs it, replacing the previous client and
     * the handlers it had registered.
     */
    public void playNextGiftAnimation() {
        this.webViewClient = new TaskWebViewClient(webView);
        webView.setWebViewClient(this.webViewClient);
    }





    /**
     * 加载页面通过判断不同的id
     */
    public void loadPage() {
        // Makes the WebView visible again after onReceivedError hid it.
        webView.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(helpName)) {
            // "agree" returns early, so for this page the settings block and the client install at
            // the end of the method are skipped; the right button gets text but its visibility is
            // not changed.
            if (helpName.equals("agree")) {
                titleView.getTv_right().setText("陌生协议");
                loadUrl("http://user." + ApiRequests.getDomain() + "/policy.php");
                return;
            } else if (helpName.equals("good")) {
                loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php?act=flowers");

            } else if (helpName.equals("tuhao")) {
                // These pages take their URL from the stored user info instead of building it from
                // the domain.
                loadUrl(ApplicationBase.getUserInfo().getRichinfo_url());

            } else if (helpName.equals("star")) {
                loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php?act=star#star");

            } else if (helpName.equals("voice_value")) {
                loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php?act=voice_value#voice_value");

            } else if (helpName.equals("charm")) {
                loadUrl(ApplicationBase.getUserInfo().getCharminfo_url());

            } else if (helpName.equals("express")) {
                loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php?act=experience#experience");

            } else if (helpName.equals("PointsMall")) {//积分兑换
                titleView.getTv_title().setText("积分兑换"); //创建界面时,设置标题
                // The user id is passed in the query string, and also as a header when the host is
                // the app's own domain.
                loadUrl("http://mall." + ApiRequests.getDomain() + "/index.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid());

            } else if (helpName.equals("GoldList")) {//金币清单
                titleView.getTv_title().setText("金币清单");
                loadUrl("https://payment." + ApiRequests.getDomain() + "/credit_list.php?type=goldcoin");

            } else if (helpName.equals("PointList")) {//积分清单
                titleView.getTv_title().setText("积分清单");
                loadUrl("https://payment." + ApiRequests.getDomain() + "/credit_list.php?type=jifen");

            } else if (helpName.equals("guild")) {
                loadUrl("http://live." + ApiRequests.getDomain() + "/myguild.php");

            } else if (helpName.equals("exchange_jifen")) {
                loadUrl("http://mall." + ApiRequests.getDomain() + "/index.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid());

            } else if (helpName.equals("exchange_gold")) {
                loadUrl("http://mall." + ApiRequests.getDomain() + "/exchange_gold.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid());

            } else if (helpName.equals("income")) {
                loadUrl("http://mall." + ApiRequests.getDomain() + "/withdraw_cash.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid() + "&type=" + withdrawType);

            } else if (helpName.equals("mycredit")) {
                loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php?act=mycredit#mycredit");

            } else if (helpName.equals("callcharge")) {
                loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php?act=callcharge#callcharge");

            } else if (helpName.equals("weibo")) {
                titleView.getTv_title().setText("微博分享"); //创建界面时,设置标题
                loadUrl(ApiRequests.getShareUrl());

            } else if (helpName.equals("watch")) {
                loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php?act=watch#watch");
            } else if (helpName.equals("makemoneystrategy")) {
                titleView.getTv_title().setText("赚钱攻略"); //创建界面时,设置标题
                loadUrl("http://m." + CommonUtils.getWebsiteUrl() + "/guide/");
            }else if ("starlight".equals(helpName)) {
                // A helpName that matches none of these branches loads nothing, but the settings
                // and client below are still applied.
                loadUrl(ApplicationBase.getUserInfo().getXingguang_url());
            }
        } else {
            // Without helpName, the title extra or an empty title is used, and a blank url extra
            // falls back to the help page.
            if (!StringUtil.isBlankOrNull(title)) {
                titleView.getTv_title().setText(title); //创建界面时,设置标题
            } else {
                titleView.getTv_title().setText(""); //创建界面时,设置标题
            }

            if (!StringUtil.isBlankOrNull(url)) {
                loadUrl(url);
            }else{
                loadUrl("https://setting." + ApiRequests.getDomain() + "/help.php");
            }
        }

        // These settings are applied after the load request has already been issued in this call.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // When indexFrom is 1, the WebView keeps whatever cache mode it already had.
        if (indexFrom != 1) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        playNextGiftAnimation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to the Tencent SDK so ShareUtils.qqFriendListener receives the share
        // outcome.
        Tencent.onActivityResultData(requestCode,resultCode,data,ShareUtils.qqFriendListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.layout_task_webview);
        // Order matters: the extras must be read before initTitle and init, because loadPage
        // depends on them.
        currentInstance = this;
        removeAddedGiftViews();
        initTitle();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentInstance = null;
        title = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When indexFrom is 1, Back is always handled by AppTools. Otherwise Back first walks the
        // WebView history, and only when there is none does it fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && indexFrom == 1){
            AppTools.handleExitPress(this);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK){
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both user-agent headers are always sent. A null or blank URL becomes "", whose host is null,
     * so no credentials are added. For example, a URL on "setting." plus the API domain gets
     * X-API-USERID and X-API-TOKEN, while a third-party URL gets only the two user-agent headers.
     */
    public void loadUrl(String url) {
        Map<String,String> map=new HashMap<String,String>();
        map.put("User-Agent", HttpClient.getUserAgent());
        map.put("X-API-UA", HttpClient.getUserAgent());
        url = StringUtil.isBlankOrNull(url) ? "" : url;
        if (isOwnHost(url)) {
            map.put("X-API-USERID",ApplicationBase.getUserLoginInfo().getUserid());
            map.put("X-API-TOKEN",ApplicationBase.getUserLoginInfo().getToken());
        }
        this.webView.loadUrl(url, map);
    }

    /**
     * The host is lowercased and checked against both the API domain and the website URL.
     * String.valueOf turns a null domain into "null", which matchesDomain rejects, and a parse
     * failure or a missing host returns false.
     */
    public static boolean isOwnHost(String url) {
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return matchesDomain(host, String.valueOf(ApiRequests.getDomain()))
                || matchesDomain(host, String.valueOf(CommonUtils.getWebsiteUrl()));
    }

    private static boolean matchesDomain(String host, String domain) {
        if (domain == null || domain.trim().length() == 0 || "null".equals(domain)) {
            return false;
        }
        // A trailing port is removed and the match needs an exact host or a dot before the domain.
        // For example, with domain "site.test:8080", host "m.site.test" matches, but
        // "othersite.test" does not.
        domain = domain.trim().toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public void setShareEntity(ShareEntity entity) {

    }

    /**
     * Rewrites own-host /weblogin.php URLs so the login query comes first. For example,
     * ".../weblogin.php?next=1" becomes "...?<login>&next=1", and a URL without "?" gets
     * "?<login>" appended. Any exception, such as a URL with no path, yields false, and the URL is
     * then handled normally.
     */
    public static boolean handleWebLogin(WebView webview, String url) {
        try {
            if (Uri.parse(url).getPath().equals("/weblogin.php") && isOwnHost(url)) {
                int index = url.indexOf("?");
                if (index < 0) {
                    webview.loadUrl(url + "?" + ApiRequests.buildLoginQuery(ApplicationBase.getUserLoginInfo()));
                } else {
                    webview.loadUrl(url.substring(0, index + 1) + ApiRequests.buildLoginQuery(ApplicationBase.getUserLoginInfo()) + "&" + url.substring(index + 1));
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
