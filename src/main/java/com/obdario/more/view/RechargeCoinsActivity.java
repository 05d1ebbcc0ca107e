/*
 * Shows the user's gold-coin balance, a list of recharge packages, an optional advertisement web
 * view and a payment-method selector, and starts Alipay or WeChat payments from a server order
 * response. onCreate builds the views and fills them from stored preferences. onResume starts
 * background tasks whose results come back through onSuccess3, which branches on a request code: 0
 * for balance, 5 for ad info, 9 for the package list and 10 for an order. An order with errno 0 is
 * kept in payResultJson and read by removeAddedGiftViews, which calls payWithAlipay or
 * payWithWechat for the selected payType. Alipay outcomes come back on the UI thread via
 * runOnUiThread, and WeChat outcomes arrive as an errCode extra in onNewIntent.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ChatEventReporter;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.user.model.ThirdPartyKeys;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.adapter.RechargeAdapter;
import com.obdario.more.asynctask.JsonResultTask;
import com.obdario.more.asynctask.RechargeListTask;
import com.obdario.more.entity.PayModeSubText;
import com.obdario.more.entity.Recharge;
import com.obdario.nearby.asynctask.AdInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.pay.alipay.util.AlipayResult;
import com.obdario.teen.codec.Base64Util;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as this to the background tasks it starts; their results are handled in onSuccess3 by
 * request code, and the other listener callbacks are left empty.
 */
public class RechargeCoinsActivity extends BaseActivity implements OnClickListener, ResultListener2 {
    /**
     * Holds the most recent order response whose errno was 0; removeAddedGiftViews does nothing
     * while this is null.
     */
    private String payResultJson;
    /**
     * Sent to AdInfoTask as text, so the value 2 is passed as "2".
     */
    private Integer rechargeType = 2;

    /**
     * Renders the gold_slogan text into headerLinkText; its thread is started in initView and
     * stopped in onDestroy.
     */
    private FaceGifHelper faceGifHelper;
    private TextView headerLinkText;
    private View headerTipsView;
    private CommonTitleView titleView;

    private RelativeLayout adLayout;
    private WebView adWebView;
    private TextView coinsText;
    private ImageView alipaySelectedIcon, wechatSelectedIcon, alipayLogo, wechatLogo;
    private RelativeLayout alipayLayout, wechatLayout;
    private CustomizecLoadingProgress loadingProgress;

    /**
     * Balance kept as text: it is loaded from PrefsStore with default "0", replaced by the code 0
     * result, written back to PrefsStore and passed on to ChargeSuccessActivity.
     */
    private String goldCoin;
    /**
     * Set from gold_detail_tag by parseRechargeList; when it is non-empty, the title's right
     * button routes it through NavigationHelper instead of opening the help page.
     */
    private String goldDetailTag;
    /**
     * Parsed from the cached JSON in loadData and replaced by each code 5 result; null hides the
     * ad area.
     */
    private AdInfo adInfo = null;
    private RechargeAdapter rechargeAdapter;

    /**
     * Stores the aid of the ad the user closed, so later loads keep an ad with that same aid
     * hidden.
     */
    private SharePreferenceHelp sharePrefHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    private String rechargeListJson = "";
    /**
     * The adapter is built with this first list object, and later parses assign a new list, so
     * refreshRechargeList must pass the current list to the adapter through setRecharges.
     */
    private List<Recharge> rechargeList = new ArrayList<>();

    /**
     * Parsed from sub_text and forwarded to ChooseRechargeWayActivity; it keeps its previous value
     * when a response has no sub_text.
     */
    private PayModeSubText payModeSubText;
    /**
     * Request code that onSuccess3 treats as an ad-info result, reading the AdInfo from the
     * "adInfo" key.
     */
    public final static int AD_INFO_CODE = 5;

    /**
     * These values must match both the selection made in onClick and the paymode field of an order
     * response.
     */
    private static final String PAY_TYPE_ALIPAY = "alipay";
    private static final String PAY_TYPE_WXPAY = "wxpay";

    /**
     * Set to wxpay in initView and switched by the two payment rows; it picks which part of the
     * order response is read.
     */
    private String payType;
    /**
     * Only chooses which failure text is passed to showFailureTip; it starts at 0.
     */
    private int payEntryType = 0;
    /**
     * showFailureTip returns early while this is true.
     */
    private boolean toastShowing;

    /**
     * Turns the stored order response into a payment call for the selected method. Each branch
     * parses payResultJson, requires data.paymode to equal payType, then reads that method's own
     * field. If a key is missing, nothing happens, and a JSONException is only printed. Example:
     * with payType "alipay" and {"data":{"paymode":"alipay","alipay_sign":S}}, S is Base64-decoded
     * and the decoded text goes to payWithAlipay.
     */
    private void removeAddedGiftViews() {
        if (payResultJson != null) {
            // With no method chosen, the user is asked to choose one and the response is not
            // parsed.
            if (StringUtils2.isEmptyValue(payType)) {
                DialogToast.makeToast(this, "请选择支付方式" , Toast.LENGTH_LONG);
                return;
            } else if (PAY_TYPE_ALIPAY.equals(payType)) {
                if (!StringUtils2.isEmptyValue(payResultJson)) {

                    try {
                        JSONObject resultJson = new JSONObject(payResultJson);
                        if (resultJson.has("data")) {
                            JSONObject data = resultJson.getJSONObject("data");
                            if (data.has("paymode")) {
                                String paymode = data.getString("paymode");
                                // The paymode check means a response built for another method is
                                // ignored rather than sent to the wrong SDK.
                                if (payType.equals(paymode) && data.has("alipay_sign")) {
                                    String orderInfo = data.getString("alipay_sign");
                                    // The sign is Base64 text; an empty sign or a null decode
                                    // result shows the failure tip and returns before the SDK is
                                    // called.
                                    byte[] bytes = Base64Util.decode(orderInfo);
                                    if (StringUtils2.isEmptyValue(orderInfo) || bytes == null) {
                                        showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                                        return;
                                    }
                                    payWithAlipay(new String(bytes));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("unionpay".equals(payType)) {
                if (!StringUtils2.isEmptyValue(payResultJson)) {

                    try {
                        JSONObject resultJson = new JSONObject(payResultJson);
                        if (resultJson.has("data")) {
                            JSONObject data = resultJson.getJSONObject("data");
                            if (data.has("paymode")) {
                                String paymode = data.getString("paymode");
                                // The transaction number is validated the same way as the Alipay
                                // sign, and an empty or undecodable value shows the failure tip.
                                if (payType.equals(paymode) && data.has("unionpay_tn")) {
                                    String tn = data.getString("unionpay_tn");
                                    byte[] bytes = Base64Util.decode(tn);
                                    if (StringUtils2.isEmptyValue(tn) || bytes == null) {
                                        showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                                        return;
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (PAY_TYPE_WXPAY.equals(payType)) {
                if (!StringUtils2.isEmptyValue(payResultJson)) {
                    try {
                        JSONObject resultJson = new JSONObject(payResultJson);
                        if (resultJson.has("data")) {
                            JSONObject data = resultJson.getJSONObject("data");
                            if (data.has("paymode")) {
                                String paymode = data.getString("paymode");
                                // The WeChat branch needs a wxpay_args object instead of an
                                // encoded string.
                                if (payType.equals(paymode) && data.has("wxpay_args")) {
                                    JSONObject wxpay_args = data.getJSONObject("wxpay_args");
                                    if (wxpay_args == null) {
                                        showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                                        return;
                                    }
                                    // Once appid is present, the other six fields are read with
                                    // getString, which throws if any is missing; the catch below
                                    // then prints the error and no request is sent.
                                    if (wxpay_args.has("appid")) {
                                        String appId = wxpay_args.getString("appid");
                                        String partnerId = wxpay_args.getString("partnerid");
                                        String prepayId = wxpay_args.getString("prepayid");
                                        String packageStr = wxpay_args.getString("package");
                                        String noncestr = wxpay_args.getString("noncestr");
                                        String timestamp = wxpay_args.getString("timestamp");
                                        String sign = wxpay_args.getString("sign");
                                        // 微信支付
                                        payWithWechat(appId, partnerId, prepayId, packageStr, noncestr, timestamp, sign);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 显示金币数量
     */
    private void playNextGiftAnimation() {
        // Called after the cached load and after each balance result; a null or empty balance
        // clears the label.
        if (StringUtils2.isNotEmptyValue(goldCoin)) {
            coinsText.setText(goldCoin);
        } else {
            coinsText.setText("");
        }
    }

    /**
     * 刷新充值列表
     */
    private void refreshRechargeList() {
        // A null or empty list leaves the adapter unchanged, so a failed parse keeps the rows
        // already shown.
        if (rechargeList != null && rechargeList.size() > 0) {
            rechargeAdapter.setRecharges(rechargeList);
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The title view comes from a layout resource in another package; both title texts are set
        // empty here.
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("");
        titleView.getTv_right().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right title button prefers goldDetailTag from the latest list response.
                // Without it, having no network shows a toast and closes the screen; otherwise the
                // help page for GoldList opens.
                if ((com.obdario.common.util.StringUtils2.isNotEmpty(goldDetailTag))) {
                    NavigationHelper.handleUrl(goldDetailTag, RechargeCoinsActivity.this);
                } else {
                    if (!NetState.checkNetConnection()) {
                        DialogToast.makeToast(RechargeCoinsActivity.this, "", Toast.LENGTH_LONG);
                        finish();
                    } else {
                        Intent intent = new Intent(RechargeCoinsActivity.this, SetHelpActivity.class);
                        intent.putExtra("helpName", "GoldList");
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        wechatLayout = findViewById(R.id.rel_wechat);
        wechatLayout.setOnClickListener(this);
        wechatLogo = findViewById(R.id.iv_wechat_logo);
        alipayLogo = findViewById(R.id.iv_alipay_logo);
        alipayLayout = findViewById(R.id.rel_alipay);
        alipayLayout.setOnClickListener(this);

        wechatSelectedIcon = findViewById(R.id.iv_wechat_selected);
        alipaySelectedIcon = findViewById(R.id.iv_alipay_selected);

        // WeChat is preselected both on screen and in payType, so an order result that arrives
        // before any tap is read through the WeChat branch.
        wechatLayout.setBackgroundResource(R.drawable.pay_select_bg);
        wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_h);
        wechatSelectedIcon.setVisibility(View.VISIBLE);
        payType = PAY_TYPE_WXPAY;

        coinsText = findViewById(R.id.tv_coins);
        adLayout = findViewById(R.id.rl_ad);
        adWebView = findViewById(R.id.webView_ad);

        // The adapter gets rechargeItemListener, so a row's own event of type 100 opens the same
        // screen as a list click.
        rechargeAdapter = new RechargeAdapter(this, rechargeList, rechargeItemListener);
        ListView rechargeListView = findViewById(R.id.lv_goldcoin_recharge);
        headerTipsView = View.inflate(this, R.layout.ms_header_tips, null);
        headerLinkText = headerTipsView.findViewById(R.id.textLink);
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setShowLinks(false);
        // The helper's thread runs from here until onDestroy calls stopAll.
        faceGifHelper.startThread();
        // The footer is added before setAdapter, which older ListView versions require.
        rechargeListView.addFooterView(headerTipsView);
        rechargeListView.setAdapter(rechargeAdapter);
        // 充值列表监听
        rechargeListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping the footer tips view gives null here, because it was added without data,
                // so the null check skips it.
                Recharge recharge = (Recharge) arg0.getItemAtPosition(arg2);
                if (recharge != null) {
                    ChatEventReporter.reportEventFlags();
                    // Forwards the package title, price text, id and pay modes, plus the sub text
                    // parsed from the list response.
                    Intent rechargeIntent = new Intent(RechargeCoinsActivity.this, ChooseRechargeWayActivity.class);
                    rechargeIntent.putExtra("goldcoin", recharge.getTitle());
                    rechargeIntent.putExtra("money", recharge.getPrice_text());
                    rechargeIntent.putExtra("", recharge.getId());
                    rechargeIntent.putExtra("pay_type", recharge.getPay_modes());
                    rechargeIntent.putExtra("KEY_PAYMODE_SUBTEXT", payModeSubText);
                    startActivitySlideLeft(rechargeIntent);
                }
            }
        });
        // Called after the payment rows and list are built; the title setup only touches
        // titleView.
        initTitle();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Fills the screen from stored values so it is not blank before the network results
        // arrive; the balance defaults to "0".
        goldCoin = PrefsStore.getString("goldcoin", "0");
        rechargeListJson = ApplicationBase.defaultPreferences.getString("rechargelist", "");
        String adInfoJson = ApplicationBase.defaultPreferences.getString("adInfo", null);
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        adInfo = serverInfoParser.parseAdInfo(adInfoJson);
        if (!StringUtils2.isEmptyValue(goldCoin)) {
            playNextGiftAnimation();
        }
        if (adInfo == null) {
            adLayout.setVisibility(View.GONE);
        } else {
            // An ad shows only when it has an aid that differs from the closed one and a non-empty
            // URL; onSuccess3 repeats this rule for code 5, so both must change together.
            if (StringUtils2.isEmptyValue(adInfo.getAid()) || sharePrefHelper.getStringValue("").equals(adInfo.getAid())) {
                adLayout.setVisibility(View.GONE);
            } else if (!StringUtils2.isEmptyValue(adInfo.getUrl())) {
                adLayout.setVisibility(View.VISIBLE);
                loadAdWebView(adInfo.getUrl());
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
        if (!StringUtils2.isEmptyValue(rechargeListJson)) {
            rechargeList.clear();
            // clear empties the list object the adapter still holds before the parse result
            // replaces the field.
            rechargeList = parseRechargeList(rechargeListJson);
            refreshRechargeList();
        } else {
            // With no cached list, a loading dialog stays up until the code 9 result calls
            // dismissLoading.
            showLoading();
        }
    }

    /**
     * 请求列表数据
     */
    private void requestRechargeData() {
        // Runs on every onResume, so the ad and package list refresh each time the screen returns;
        // the list task uses request code 9 and the payment style from
        // ApplicationBase.getAfterBean().
        new AdInfoTask(this).execute(String.valueOf(rechargeType));
        new RechargeListTask(ApplicationBase.getAfterBean().getPayment_style(), this, 9).execute();
    }

    /**
     * 隐藏加载中对话框
     */
    private void dismissLoading() {
        // If dismiss fails, cancel is tried, and errors from both are swallowed; clearing the
        // field makes a second call do nothing.
        if (loadingProgress != null) {
            try {
                loadingProgress.dismiss();
            } catch (Exception e) {
                try {
                    loadingProgress.cancel();
                } catch (Exception e1) {
                }
            }

            loadingProgress = null;
        }
    }

    /**
     * 显示加载中对话框
     */
    private void showLoading() {
        // Creates a new dialog on each call and keeps it in loadingProgress for dismissLoading.
        loadingProgress = new CustomizecLoadingProgress(RechargeCoinsActivity.this);
        loadingProgress.showCompact();
        loadingProgress.restartAndShow();
    }

    /**
     * 跳转充值成功界面
     */
    private void gotoChargeSuccess() {
        // Passes the balance known at this moment and finishes this screen, so Back does not
        // return to it after a successful payment.
        Intent intent = new Intent(this, ChargeSuccessActivity.class);
        intent.putExtra("goldcoin", goldCoin);
        startActivity(intent);
        finish();
    }

    /**
     * 打开链接
     */
    private void openLink(String url) {
        // Delegates a link from the ad web view to the app's router.
        NavigationHelper.handleUrl(url, this);
    }

    /**
     * 解析链接中的查询参数
     */
    private HashMap<String, String> parseUrlParams(String url) {
        // Returns null when the URL has no '?'. Otherwise it splits pairs on '&' and '=', skips
        // pairs with no value, keeps only the part before a second '=', and lets a later duplicate
        // key overwrite an earlier one. Values are not URL-decoded. Example: "a?x=1&y&z=2=3" gives
        // {x=1, z=2}.
        if (url != null && url.indexOf("?") != -1) {
            HashMap<String, String> params = new HashMap<>();
            String[] pairs = url.substring(url.indexOf("?") + 1, url.length()).split("&");
            if (pairs != null && pairs.length > 0) {
                for (int i = 0; i < pairs.length; i++) {
                    String[] keyValue = pairs[i].split("=");
                    if (keyValue != null && keyValue.length > 1) {
                        params.put(keyValue[0], keyValue[1]);
                    }
                }
            }
            return params;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Handles taps on the ad, its close button, the back button and the two payment rows. Each
        // payment case restyles both rows, so only one looks selected.
        switch (view.getId()) {
            case R.id.webView_ad:
                Uri uri = Uri.parse(adInfo.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            // Remembering the closed ad's aid keeps that ad hidden in loadData and in later code 5
            // results.
            case R.id.iv_close_ad_tip:// 关闭广告按钮
                adLayout.setVisibility(View.GONE);
                sharePrefHelper.setStringValue("", adInfo.getAid());
                break;
            case R.id.leftButton:
                finish();
                break;
            case R.id.rel_alipay:
                alipayLayout.setBackgroundResource(R.drawable.pay_select_bg);
                alipayLogo.setImageResource(R.drawable.recharge_alipay_icon_h);
                alipaySelectedIcon.setVisibility(View.VISIBLE);

                wechatLayout.setBackgroundResource(R.drawable.pay_default_bg);
                wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_n);
                wechatSelectedIcon.setVisibility(View.GONE);
                // Only payType decides which branch removeAddedGiftViews takes; the restyling
                // above is visual only.
                payType = PAY_TYPE_ALIPAY;
                break;
            case R.id.rel_wechat:
                wechatLayout.setBackgroundResource(R.drawable.pay_select_bg);
                wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_h);
                wechatSelectedIcon.setVisibility(View.VISIBLE);

                alipayLayout.setBackgroundResource(R.drawable.pay_default_bg);
                alipayLogo.setImageResource(R.drawable.recharge_alipay_icon_n);
                alipaySelectedIcon.setVisibility(View.GONE);
                payType = PAY_TYPE_WXPAY;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session status is 2 while this screen exists and is reset to 0 in onDestroy.
        UserSession.getInstance().setStatus(2);
        setContentView(R.layout.activity_recharge_coins);
        // initView must run before loadData, because loadData writes into coinsText, adLayout and
        // the adapter.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the slogan helper's thread started in initView.
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
        // Resets the session status and the event flags used by ChatEventReporter once the screen
        // is gone.
        UserSession.getInstance().setStatus(0);
        ChatEventReporter.eventFlags = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The WeChat result arrives as an errCode extra. A missing extra defaults to 1, which
        // matches no case, so nothing happens. 0 opens the success screen, and -1 or -2 shows the
        // failure tip.
        int errCode = intent.getIntExtra("errCode", 1);
        AppLogs.logWarningWithTag("", "onNewIntent WXPay Result: " + errCode);
        switch (errCode) {
            case 0: // 成功
                gotoChargeSuccess();
                break;
            case -1:
                showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                break;
            case -2:
                showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the balance with request code 0 each time the screen resumes, so returning from
        // another screen shows the updated balance.
        new JsonResultTask(this, 0).execute("goldcoin");
        requestRechargeData();
    }

    /***
     * 加载广告链接
     * */
    public void loadAdWebView(String Url) {
        // Loads the ad URL into the embedded web view with JavaScript on and zoom off.
        adWebView.loadUrl(Url);
        adWebView.setFocusable(true);
        WebSettings webSettings = adWebView.getSettings();
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 禁止缩放
        webSettings.setSupportZoom(false);

        // When offline, the web view reads only from cache, so an ad loaded earlier can still
        // appear.
        if (NetState.checkNetConnection()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }

        webSettings.setAllowFileAccess(true);
        // 支持应用缓存
        webSettings.setAppCacheEnabled(true);
        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error, a blank page replaces the web view's error page inside the ad
                // area.
                if (adWebView != null) {
                    adWebView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link tapped in the ad goes to the app router and is also loaded by hand;
                // returning true stops the web view from loading it a second time.
                openLink(url);
                if (adWebView != null) {
                    adWebView.loadUrl(url);
                    adWebView.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Returns a new list. It is empty when the input is empty, errno is nonzero, data is missing,
     * or parsing throws. sub_text and gold_detail_tag are read whenever errno is present, even
     * when it is nonzero. Example: {"errno":0,"data":[{...},{...}],"gold_detail_tag":"t"} gives
     * two Recharge items via Gson and sets goldDetailTag to "t".
     */
    public ArrayList<Recharge> parseRechargeList(String rechargeListResult) {
        ArrayList<Recharge> rechargeList = new ArrayList<>();
        try {
            if (!StringUtils2.isEmptyValue(rechargeListResult)) {

                JSONObject rechargeListJson = new JSONObject(rechargeListResult);
                if (rechargeListJson.has("errno")) {
                    int errno = rechargeListJson.getInt("errno");
                    if (errno == 0 && rechargeListJson.has("data")) {
                        JSONArray data = rechargeListJson.getJSONArray("data");
                        Gson gson = new Gson();
                        if (data != null && !StringUtils2.isEmptyValue(data.toString())) {
                            // The TypeToken keeps the element type, so Gson builds Recharge
                            // objects and not generic maps.
                            rechargeList = gson.fromJson(data.toString(), new TypeToken<ArrayList<Recharge>>() {
                            }.getType());
                        }
                    }
                    if (rechargeListJson.has("sub_text")) {
                        String sub_text = rechargeListJson.getString("sub_text");
                        payModeSubText = new GsonParser().fromJson(StringUtils2.nullToEmpty(sub_text), PayModeSubText.class);
                    }
                    if (rechargeListJson.has("gold_detail_tag")) {
                        goldDetailTag = rechargeListJson.getString("gold_detail_tag");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rechargeList;
    }

    /**
     * Start, progress and error callbacks do nothing; only onSuccess3 changes the screen.
     */
    @Override
    public void onStart2(int what, Map<String, Object> params) {

    }

    @Override
    public void onSuccess3(int what, Map<String, Object> object) {
        // Code 0 is the balance result. goldcoin updates the field, gold_slogan shows or hides the
        // footer, and the balance is saved for the next loadData.
        if (what == 0) {
            JSONObject jsonObject = (JSONObject) object.get("result");
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("goldcoin")) {
                        goldCoin = jsonObject.optString("goldcoin");
                    }
                    // When gold_slogan is absent, the footer keeps its current visibility.
                    if (jsonObject.has("gold_slogan")) {//看看是否有tips吧
                        String goldSlogan = jsonObject.optString("gold_slogan");
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(goldSlogan)) {
                            headerTipsView.setVisibility(View.VISIBLE);
                            faceGifHelper.setFaceText(null, headerLinkText, goldSlogan, null, null, true);
                        } else {
                            headerTipsView.setVisibility(View.GONE);
                        }
                    }
                    PrefsStore.commitString("goldcoin", goldCoin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs even when the result is null, redisplaying the balance already held.
            playNextGiftAnimation();
        } else if (what == AD_INFO_CODE) {
            // Code 5 applies the same visibility rule as loadData to the fresh ad info.
            adInfo = (AdInfo) object.get("adInfo");
            if (adInfo == null) {
                adLayout.setVisibility(View.GONE);
            } else {
                if (StringUtils2.isEmptyValue(adInfo.getAid()) || sharePrefHelper.getStringValue("").equals(adInfo.getAid())) {
                    adLayout.setVisibility(View.GONE);
                } else if (!StringUtils2.isEmptyValue(adInfo.getUrl())) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadAdWebView(adInfo.getUrl());
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
        } else if (what == 9) {
            // Code 9 ends the loading dialog first; an empty result keeps the list already shown.
            dismissLoading();
            rechargeListJson = (String) object.get("result");
            AppLogs.logWarningWithTag("", rechargeListJson + "");
            if (!StringUtils2.isEmptyValue(rechargeListJson)) {
                rechargeList.clear();
                rechargeList = parseRechargeList(rechargeListJson);
                refreshRechargeList();
            }
        } else if (what == 10) {
            // Code 10 is an order result. An empty result, a missing errno or a nonzero errno
            // shows the failure tip, while a JSONException shows nothing.
            dismissLoading();

            String result = (String) object.get("result");

            try {
                if (!StringUtils2.isEmptyValue(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {
                            // Stored before the call because removeAddedGiftViews reads the field
                            // rather than taking a parameter.
                            payResultJson = result;
                            removeAddedGiftViews();
                        } else {
                            showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                        }
                    } else {
                        showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                    }
                } else {
                    showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                }


            } catch (JSONException e) {
            }
        }
    }

    /**
     * Shows a long, centered custom toast from the tos_show layout. Empty text keeps the layout's
     * own message, and resId 0 keeps its own image.
     */
    private void showFailureTip(String text, int resId) {
        if (toastShowing)
            return;
        toastShowing = false;
        LayoutInflater inflater = LayoutInflater.from(RechargeCoinsActivity.this);
        View layout = inflater.inflate(R.layout.tos_show, null);
        TextView textView = layout.findViewById(R.id.tv_msg);
        ImageView imageView = layout.findViewById(R.id.Control_MyTotali_Image);
        if (!StringUtils2.isEmptyValue(text)) {
            textView.setText(text);
        }
        if (resId != 0) {
            imageView.setBackgroundResource(resId);
        }
        Toast pauseToast = new Toast(RechargeCoinsActivity.this);
        pauseToast.setDuration(Toast.LENGTH_LONG);
        pauseToast.setView(layout);
        pauseToast.setGravity(Gravity.CENTER, 0, 0);
        pauseToast.show();
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result is
     * posted back with runOnUiThread because both outcomes touch views or start activities. Status
     * "9000" opens the success screen; any other status shows the failure tip.
     */
    private void payWithAlipay(final String data) {
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipayTask = new PayTask(RechargeCoinsActivity.this);
                String result = alipayTask.pay(data, false);
                final AlipayResult payResult = new AlipayResult(result);
                RechargeCoinsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = payResult.resultStatus;
                        if (TextUtils.equals(resultStatus, "9000")) {
                            gotoChargeSuccess();
                        } else {
                            showFailureTip(payEntryType == 1 ? "" : "", R.drawable.ms_failure_icon);
                        }
                    }
                });
            }
        });
        payThread.start();
    }

    private void payWithWechat(String appId, String partnerId, String prepayId, String packageStr, String noncestr, String timestamp, String sign) {
        // Registers the app id from ThirdPartyKeys, then sends a PayReq built from the server's
        // wxpay_args fields. sendReq returns at once, and the outcome is handled later in
        // onNewIntent through errCode.
        IWXAPI api = WXAPIFactory.createWXAPI(RechargeCoinsActivity.this, null);

        api.registerApp(ThirdPartyKeys.wxAppId);

        final PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageStr;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        api.sendReq(request);
    }

    @Override
    public void onProgress(int what, Map<String, Object> object) {

    }

    @Override
    public void onError3(int what, Map<String, Object> object) {

    }

    /**
     * Adapter callback: type 100 with a non-null Recharge opens ChooseRechargeWayActivity with the
     * same extras as a list-row tap, so the two paths must be kept in step. Other types and
     * onEventWithArgs do nothing.
     */
    EventCallback rechargeItemListener = new EventCallback() {

        @Override
        public void onEventWithArgs(int type, Object arg1, Object arg2, Object arg3) {

        }

        @Override
        public void onEvent(int type, Object arg1) {
            if (type == 100) {
                Recharge recharge = (Recharge) arg1;
                if (recharge != null) {
                    ChatEventReporter.reportEventFlags();
                    Intent rechargeIntent = new Intent(RechargeCoinsActivity.this, ChooseRechargeWayActivity.class);
                    rechargeIntent.putExtra("goldcoin", recharge.getTitle());
                    rechargeIntent.putExtra("money", recharge.getPrice_text());
                    rechargeIntent.putExtra("", recharge.getId());
                    rechargeIntent.putExtra("pay_type", recharge.getPay_modes());
                    rechargeIntent.putExtra("KEY_PAYMODE_SUBTEXT", payModeSubText);
                    startActivitySlideLeft(rechargeIntent);
                }
            }
        }
    };

}
