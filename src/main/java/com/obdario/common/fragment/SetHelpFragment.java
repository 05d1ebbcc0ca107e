/*
 * Shows one web page in a WebView, picked either by a "helpName" argument that maps to a fixed or
 * user-specific URL, or by explicit "url" and "title" arguments. onCreateView inflates the layout
 * once, reads the arguments, wires the views and calls loadHelpPage. loadHelpPage starts the load,
 * then applies the WebSettings and installs a fresh JS-bridge client. Every load goes through
 * loadUrl, which adds the user id and token headers only when the host matches one of the app's
 * domains. The page can ask through the bridge for a labelled right-hand button; tapping that
 * button calls the page handler whose name was stored in callbackId.
 */
package com.obdario.common.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.WebsiteUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.control.util.ToastUtil;
import com.obdario.more.view.jsbridge.BridgeWebViewClient;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.share.ShareUtils;
import com.obdario.view.custom.MyWebView;
import com.tencent.tauth.Tencent;
import com.zq.ms.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置帮助、充值帮助、关于我们
 */
public class SetHelpFragment extends BaseLazyFragment {
    /**
     * Set only through setShareEntity, and only while the fragment is attached to an activity.
     */
    ShareEntity shareEntity = null;
    /**
     * Name of the page-side bridge handler to call when the right button is tapped. It stays empty
     * until the page sends setNavigationButton or bindButtonEvent is called.
     */
    String callbackId = "";

    private String url;
    private String helpName;
    private MyWebView webView;
    private Button returnButton;
    private Button rightButton;
    private String helpTitle;
    private TextView loadFailText;
    private ImageView loadFailImage;
    private TextView titleView;
    private View statusBarTintView;
    /**
     * Appended as the "type" query value of the "income" page URL.
     */
    private String withdrawType;
    private View rootView;
    /**
     * Replaced each time loadHelpPage runs, so navigationClickListener always calls through the
     * most recently installed client.
     */
    private BridgeWebViewClient webViewClient;

    private void initViews() {
        statusBarTintView = rootView.findViewById(R.id.statusBarTintView);
        titleView = rootView.findViewById(com.obdario.R.id.view_help_title);
        loadFailText = rootView.findViewById(com.obdario.R.id.tv_loading_fail);
        loadFailImage = rootView.findViewById(com.obdario.R.id.img_loading_fail);
        rightButton = rootView.findViewById(com.obdario.R.id.rightButton);
        returnButton = rootView.findViewById(com.obdario.R.id.view_help_button_return);

        // The retry path runs only when the network is available. It hides the failure views and
        // reruns loadHelpPage, which makes the WebView visible again and reinstalls the settings
        // and client.
        loadFailImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.getInstance()
                            .showBottomToast(getActivity(), "网络异常，请检查网络");
                } else {
                    loadFailImage.setVisibility(View.GONE);
                    loadFailText.setVisibility(View.GONE);
                    loadHelpPage();
                }
            }
        });
        webView = rootView.findViewById(com.obdario.R.id.set_help_webview);
        // A non-blank document title overwrites any title that loadHelpPage set, so fixed titles
        // such as the one for "agree" last only until the page reports its own title.
        webView.setMyWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtils2.isBlankOrNull(title))
                    titleView.setText(title);
            }
        });
        // This relies on helpName, helpTitle, url and withdrawType already being filled, which is
        // why onCreateView calls initArguments before initViews.
        loadHelpPage();

        returnButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    /**
     * Expects arguments to have been set on the fragment; with none, the getString calls
     * dereference null. Missing keys leave the fields null, and loadHelpPage treats a null
     * helpName like an empty one.
     */
    public void initArguments() {
        Bundle arguments = getArguments();
        helpName = arguments.getString("helpName");
        helpTitle = arguments.getString("title");
        url = arguments.getString("url");
        withdrawType = arguments.getString("withdraw_type");
    }

    /**
     * QQ 分享授权后回调的方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK so the shared QQ share listener receives the outcome
        // of a QQ share or authorisation.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                ShareUtils.qqFriendListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives view recreation. A cached view is detached from its old parent before
        // being returned, so argument reading, view wiring and the first page load happen once per
        // fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(com.obdario.R.layout.layout_set_help_fragment, container, false);
            initArguments();
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helpTitle = "";
    }

    /**
     * Each call creates a new bridge client bound to the current WebView and replaces the previous
     * one.
     */
    public void initWebClient() {
        webViewClient = new JsBridgeWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Maps helpName to a URL, mostly by prefixing a subdomain to ApiRequests.getDomain(); a few
     * URLs come from the cached user info instead. An unrecognised helpName loads nothing, but the
     * settings and client below are still applied. With no helpName, the title argument (or an
     * empty title) is shown and the url argument is loaded, falling back to the default help page.
     */
    public void loadHelpPage() {
        String urlTemp = "";
        webView.setVisibility(View.VISIBLE);
        if (!StringUtils2.isEmpty(helpName)) {
            if (helpName.equals("agree")) {
                // 陌生协议
                titleView.setText("陌生协议");
                urlTemp = "http://user." + ApiRequests.getDomain()
                        + "/policy.php";
                loadUrl(urlTemp);
                // Returning here skips the JavaScript settings, mixed-content rule and bridge
                // client below, so the "agree" page runs with the WebView's existing settings and
                // client.
                return;
            } else if (helpName.equals("good")) {
                // 魅力等级
                urlTemp = "https://setting." + ApiRequests.getDomain()
                        + "/help.php?act=flowers";
                loadUrl(urlTemp);
            } else if (helpName.equals("tuhao")) {
                // The URL comes from the cached user info. If it is blank, loadUrl passes an empty
                // string to the WebView.
                urlTemp = ApplicationBase.getUserInfo().getRichinfo_url();
                loadUrl(urlTemp);
            } else if (helpName.equals("star")) {
                // 等级说明
                urlTemp = "https://setting." + ApiRequests.getDomain()
                        + "/help.php?act=star#star";
                loadUrl(urlTemp);
            } else if (helpName.equals("voice_value")) {
                // 语音贡献值
                urlTemp = "https://setting." + ApiRequests.getDomain()
                        + "/help.php?act=voice_value#voice_value";
                loadUrl(urlTemp);
            } else if (helpName.equals("charm")) {
                // 魅力规则/魅力榜
                urlTemp = ApplicationBase.getUserInfo().getCharminfo_url();
                loadUrl(urlTemp);
            } else if (helpName.equals("express")) {
                // 体验金说明
                urlTemp = "https://setting." + ApiRequests.getDomain()
                        + "/help.php?act=experience#experience";
                loadUrl(urlTemp);
            } else if (helpName.equals("PointsMall")) {
                // 积分兑换
                titleView.setText("积分兑换");
                // The logged-in user's id is passed as a query parameter here and in the other
                // mall pages, in addition to any headers that loadUrl adds.
                urlTemp = "http://mall." + ApiRequests.getDomain()
                        + "/index.php?userid="
                        + ApplicationBase.getUserLoginInfo().getUserid();
                loadUrl(urlTemp);
            } else if (helpName.equals("GoldList")) {
                // 金币清单
                titleView.setText("金币清单");
                urlTemp = "https://payment." + ApiRequests.getDomain()
                        + "/credit_list.php?type=goldcoin";
                loadUrl(urlTemp);
            } else if (helpName.equals("PointList")) {
                // 积分清单
                titleView.setText("积分清单");
                urlTemp = "https://payment." + ApiRequests.getDomain()
                        + "/credit_list.php?type=jifen";
                loadUrl(urlTemp);
            } else if (helpName.equals("guild")) {
                // 我的公会
                urlTemp = "http://live." + ApiRequests.getDomain()
                        + "/myguild.php";
                loadUrl(urlTemp);
            } else if (helpName.equals("exchange_jifen")) {
                // 积分兑换
                urlTemp = "http://mall." + ApiRequests.getDomain()
                        + "/index.php?userid="
                        + ApplicationBase.getUserLoginInfo().getUserid();
                loadUrl(urlTemp);
            } else if (helpName.equals("exchange_gold")) {
                // 金币兑换
                urlTemp = "http://mall." + ApiRequests.getDomain()
                        + "/exchange_gold.php?userid="
                        + ApplicationBase.getUserLoginInfo().getUserid();
                loadUrl(urlTemp);
            } else if (helpName.equals("income")) {
                // 提现页面
                urlTemp = "http://mall." + ApiRequests.getDomain()
                        + "/withdraw_cash.php?userid="
                        + ApplicationBase.getUserLoginInfo().getUserid()
                        + "&type=" + withdrawType;
                loadUrl(urlTemp);
            } else if (helpName.equals("mycredit")) {
                // 我的积分说明
                urlTemp = "https://setting." + ApiRequests.getDomain()
                        + "/help.php?act=mycredit#mycredit";
                loadUrl(urlTemp);
            } else if (helpName.equals("callcharge")) {
                urlTemp = "https://setting." + ApiRequests.getDomain()
                        + "/help.php?act=callcharge#callcharge";
                loadUrl(urlTemp);
            } else if (helpName.equals("weibo")) {
                titleView.setText("微博分享");
                // 微博分享规则
                urlTemp = ApiRequests.getShareUrl();
                loadUrl(urlTemp);
            } else if (helpName.equals("watch")) {
                urlTemp = "https://setting." + ApiRequests.getDomain()
                        + "/help.php?act=watch#watch";
                loadUrl(urlTemp);
            } else if (helpName.equals("makemoneystrategy")) {
                // 赚钱攻略
                titleView.setText("赚钱攻略");
                urlTemp = "http://m." + WebsiteUtils.getWebsiteUrl() + "/guide/";
                loadUrl(urlTemp);
            } else if ("starlight".equals(helpName)) {
                urlTemp = ApplicationBase.getUserInfo().getXingguang_url();
                loadUrl(urlTemp);
            }
        } else {
            // The explicit title argument is used only when no helpName was given; a blank title
            // clears whatever title was shown before.
            if (!StringUtils2.isBlankOrNull(helpTitle))
                titleView.setText(helpTitle);
            else
                titleView.setText("");
            if (!StringUtils2.isBlankOrNull(url))
                loadUrl(url);
            else {
                urlTemp = "https://setting." + ApiRequests.getDomain()
                        + "/help.php";
                loadUrl(urlTemp);
            }
        }

        // In every branch these settings are applied after the loadUrl call above, and they are
        // reapplied on each retry.
        WebSettings webSettings = webView.getSettings();

        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 可以访问文件系统
        webSettings.setAllowFileAccess(true);
        // 设置支持缩放
        webSettings.setSupportZoom(false);
        // Mixed-content mode exists only from API 21. This blocks HTTP subresources on HTTPS
        // pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The client is installed after the load has been requested, so it replaces whichever
        // client the WebView had when the load began.
        initWebClient();
    }

    /**
     * Bridge client whose default handler ignores unrouted messages. It registers
     * "setNavigationButton", which lets the page name the right-hand button and the handler that a
     * tap should invoke.
     */
    class JsBridgeWebViewClient extends BridgeWebViewClient {

        public JsBridgeWebViewClient(WebView webView) {
            super(webView, new BridgeHandler() {
                @Override
                public void handle(Object data, ResponseCallback responseCallback) {
                }
            });
            registerHandler("setNavigationButton", new BridgeHandler() {
                @Override
                public void handle(Object data, ResponseCallback responseCallback) {
                    // Expects a JSON object with "name" and "callback" strings. If either key is
                    // missing, a JSONException is caught and printed, and neither callbackId nor
                    // the button changes.
                    JSONObject params = JsonUtils.parseJson(data.toString(), false);
                    try {
                        String name;
                        name = params.getString("name");
                        callbackId = params.getString("callback");
                        // The message goes through handler, so the button is updated in
                        // handleMessage on the looper the handler was bound to, not on the
                        // bridge's calling thread.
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
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any load error replaces the WebView with the tap-to-retry image and text.
            SetHelpFragment.this.webView.setVisibility(View.GONE);
            loadFailImage.setVisibility(View.VISIBLE);
            loadFailText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Sets mixed content to never-allowed again on API 21+ before rejecting the page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (SetHelpFragment.this.webView != null && SetHelpFragment.this.webView.getSettings() != null) {
                    SetHelpFragment.this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            }
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a host activity, every navigation is consumed and nothing loads.
            if (getActivity() == null) {
                return true;
            }
            if (!StringUtils2.isBlankOrNull(url)) {
                if(url.startsWith("ui://close")) {
                    getActivity().finish();
                    return true;
                }
                // Bridge messages are left to BridgeWebViewClient so that registered handlers
                // receive them.
                if(url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Order of handling: a login-page rewrite, then app routing through
                // NavigationHelper, then loading in this WebView with headers. The in-place branch
                // hides the right button so the new page must register its own, and it leaves
                // result false, so the method still returns BridgeWebViewClient's answer for that
                // URL.
                boolean result = false;
                if (handleWeblogin(view, url)) {
                    result = true;
                } else if (NavigationHelper.handleUrl(url, getActivity())) {
                    result = true;
                } else if (SetHelpFragment.this.webView != null) {
                    rightButton.setVisibility(View.INVISIBLE);
                    SetHelpFragment.this.loadUrl(url);
                    SetHelpFragment.this.webView.requestFocus();
                }
                if (result) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Gives a page the same button effect as the "setNavigationButton" bridge message. callbackId
     * is assigned after the message is queued, which is harmless because it is read only when the
     * button is tapped.
     */
    final class JsBridge {
        public void bindButtonEvent(String buttonName, String callback) {
            Message message = new Message();
            message.what = 1;
            message.obj = buttonName;
            handler.sendMessage(message);
            callbackId = callback;
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the fragment. Message code 1 shows a button labelled with msg.obj; a blank label
     * hides the button instead.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String buttonName = (String) msg.obj;
                if (!StringUtils2.isBlankOrNull(buttonName)) {
                    rightButton.setText(buttonName);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(navigationClickListener);
                } else {
                    rightButton.setVisibility(View.INVISIBLE);
                }

            }

        }

    };
    /**
     * A tap calls the page handler named by callbackId with an empty JSON object and ignores the
     * reply.
     */
    OnClickListener navigationClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject("{}");
                webViewClient.callHandler(callbackId, jSONObject, new BridgeWebViewClient.ResponseCallback() {
                    @Override
                    public void callback(Object data) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rewrites only URLs on the app's domains whose path is exactly "/weblogin.php". The login
     * query is placed first in the query string, so "…/weblogin.php?next=a" becomes
     * "…/weblogin.php?" + loginQuery + "&next=a", and a URL without "?" gets "?" + loginQuery
     * appended. Any exception, including a URL with no path, yields false so that the caller tries
     * the next handler.
     */
    public static boolean handleWeblogin(WebView webView, String url) {
        try {
            Uri u = Uri.parse(url);
            String path = u.getPath();
            if (path.equals("/weblogin.php") && isOwnDomain(url)) {
                int p = url.indexOf("?");
                if (p < 0) {
                    webView.loadUrl(url
                            + "?"
                            + ApiRequests.buildLoginQuery(ApplicationBase
                            .getUserLoginInfo()));
                } else {
                    webView.loadUrl(url.substring(0, p + 1)
                            + ApiRequests.buildLoginQuery(ApplicationBase
                            .getUserLoginInfo())
                            + "&" + url.substring(p + 1));
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * The User-Agent header and X-API-UA carry the same value. Identity headers come from the
     * cached login info and are sent only to the app's own hosts; a blank URL is loaded as an
     * empty string.
     */
    public void loadUrl(String url) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("User-Agent", HttpClient.getUserAgent());
        header.put("X-API-UA", HttpClient.getUserAgent());
        if (isOwnDomain(url)) {
            header.put("X-API-USERID", ApplicationBase.getUserLoginInfo().getUserid());
            header.put("X-API-TOKEN", ApplicationBase.getUserLoginInfo().getToken());
        }
        webView.loadUrl(StringUtils2.isBlankOrNull(url) ? "" : url, header);
    }

    /**
     * Compares the URL's host, case-insensitively, against the API domain and the website domain.
     * Blank input, URLs without a host, and parse failures all count as foreign.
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
     * Matches the domain exactly or as a parent domain. With domain "abc.com", "m.abc.com" matches
     * but "xabc.com" does not, because the suffix must include the leading dot. A blank domain
     * never matches.
     */
    private static boolean hostMatches(String host, String domain) {
        if (StringUtils2.isBlankOrNull(domain)) {
            return false;
        }
        domain = domain.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }


    public WebView getWebView() {
        return webView;
    }

    /**
     * Ignored when the fragment is not attached to an activity.
     */
    public void setShareEntity(ShareEntity shareEntity) {
        if (null == getActivity()) return;
        this.shareEntity = shareEntity;
    }

}
