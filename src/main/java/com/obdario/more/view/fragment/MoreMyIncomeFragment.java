/*
 * Shows the user's points and money balances and offers exchange, withdrawal, points-mall and help
 * actions. onResume asks LiveUrlAsyncTask for the balance data, with this fragment as the
 * listener. onSuccess3 parses the reply into jifenEntity, and the click handlers, the withdraw
 * dialog and openJifenTagLink read that field, so they do nothing or fall back until a reply has
 * arrived. A WeChat withdrawal sends an auth request through the WeChat SDK. The loginWx broadcast
 * caught by loginReceiver then stores token and openId and runs bindWechatAccount on a background
 * thread, which fetches the profile and posts a bind request.
 */
package com.obdario.more.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.json.JsonUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.asynctask.LiveUrlAsyncTask;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 我的收入
 */

public class MoreMyIncomeFragment extends BaseLazyFragment implements ResultListener2 {

    /**
     * Inflated once in onCreateView and kept for the fragment's life, so the views found in
     * initViews stay valid when onCreateView runs again.
     */
    private View rootView;
    private LinearLayout layoutBtnExchange;
    private LinearLayout layoutBtnExchangeMoney;
    private Button btnExchange;
    private Button btnExchange1;
    private Button btnExchange2;
    private TextView textHelp;
    private TextView btnExchangeText;
    private TextView jifenText;
    private TextView moneyText;
    private TextView moneyDescriptionText;
    private RelativeLayout layoutMoney;

    /**
     * The latest parsed balance reply. It is null until onSuccess3 handles a non-blank result, and
     * each resume's request may replace it.
     */
    GoldCoinJiFenEntity jifenEntity;
    private TextView textLink;
    private FaceGifHelper faceGifHelper;
    private IWXAPI wxApi;

    /**
     * Shared by the four views wired in initViews and chosen by view id. The exchange and help
     * entries open SetHelpActivity, where the helpName extra picks the page shown.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.btn_exchange://兑换积分
                    intent = new Intent(getActivity(), SetHelpActivity.class);
                    intent.putExtra("helpName", "exchange_jifen");
                    startActivity(intent);
                    break;
                case R.id.btn_exchange_1://提现
                    showWithdrawDialog();
                    break;
                case R.id.btn_exchange_2://积分商城
                    openPointsMall();
                    break;
                case R.id.text_help://帮助
                    intent = new Intent(getActivity(), SetHelpActivity.class);
                    intent.putExtra("helpName", "makemoneystrategy");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by loginReceiver from the broadcast extras just before bindWechatAccount starts, and
     * read by that method's background thread. unionId is reset to empty on every broadcast.
     */
    private String token = "";
    private String unionId = "";
    private String openId = "";

    /**
     * 请求积分信息
     */
    private void requestJifenInfo() {
        // The fragment passes itself as the ResultListener2, so the reply comes back through the
        // callbacks below. The comma-joined string names the data sets queried.
        new LiveUrlAsyncTask(this).execute("goldcoin,jifen");//查询金币积分换金币接口
    }


    private void openPointsMall() {
        // A non-empty commodity_button URL from the server wins and is routed by NavigationHelper.
        // Otherwise, including before any reply, the local points_mall help page opens in
        // full-screen mode.
        if (jifenEntity != null && StringUtils2.isNotEmpty(jifenEntity.getCommodity_button())) {
            NavigationHelper.handleUrl(jifenEntity.getCommodity_button(), getContext());//点击积分商城，优先取后台的设置
            return;
        }
        Intent intent = new Intent(getActivity(), SetHelpActivity.class);
        intent.putExtra("helpName", "points_mall");
        intent.putExtra("common_key_full_screen_web", true);
        startActivity(intent);
    }

    /**
     * 初始化按钮
     */
    private void initViews() {
        // The helper's thread starts here and is stopped in onDestroy. onSuccess3 later uses it to
        // render the slogan into textLink, with links turned off.
        faceGifHelper = new FaceGifHelper(getActivity());
        faceGifHelper.setShowLinks(false);
        faceGifHelper.startThread();

        layoutBtnExchange = (LinearLayout) this.rootView.findViewById(R.id.layout_btn_exchange);
        layoutBtnExchangeMoney = (LinearLayout) this.rootView.findViewById(R.id.layout_btn_exchange_money);
        layoutMoney = (RelativeLayout) this.rootView.findViewById(R.id.layout_money);
        moneyDescriptionText = (TextView) this.rootView.findViewById(R.id.tv_money_description);
        textLink = (TextView) this.rootView.findViewById(R.id.textLink);
        // The starting layout comes from cached user info: a non-blank guild name shows the
        // money-exchange row, and anything else shows the points-exchange row. Both branches show
        // layoutMoney. onSuccess3 later applies the same choice from the server's type field and
        // hides the other row.
        if (ApplicationBase.getUserInfo() != null && com.obdario.control.util.StringUtils2.isNotBlankOrNull(ApplicationBase.getUserInfo().getGuildname())) {//有公会的显示兑换金额
            layoutBtnExchangeMoney.setVisibility(View.VISIBLE);
            layoutMoney.setVisibility(View.VISIBLE);
            moneyDescriptionText.setText("积分可兑换金额");
        } else {//没有公会显示兑换积分
            layoutBtnExchange.setVisibility(View.VISIBLE);
            layoutMoney.setVisibility(View.VISIBLE);
            moneyDescriptionText.setText("");
        }
        btnExchange = (Button) this.rootView.findViewById(R.id.btn_exchange);
        btnExchange1 = (Button) this.rootView.findViewById(R.id.btn_exchange_1);
        btnExchange2 = (Button) this.rootView.findViewById(R.id.btn_exchange_2);
        textHelp = (TextView) this.rootView.findViewById(R.id.text_help);

        btnExchangeText = (TextView) this.rootView.findViewById(R.id.btn_exchange_text);
        jifenText = (TextView) this.rootView.findViewById(R.id.tv_jifen);
        moneyText = (TextView) this.rootView.findViewById(R.id.tv_money);
        btnExchange.setOnClickListener(clickListener);
        btnExchange1.setOnClickListener(clickListener);
        btnExchange2.setOnClickListener(clickListener);
        textHelp.setOnClickListener(clickListener);
    }

    private void showWithdrawDialog() {
        // Nothing happens until a reply carrying withdraw data has been parsed.
        if (jifenEntity == null || jifenEntity.getWithdraw() == null) {
            return;
        }
        CustomObdarioListDialogs moreDialog = new CustomObdarioListDialogs(getActivity());

        List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>();
        // Only channels with non-blank labels are listed, with menu id 1 for wx and 2 for alipay.
        // If both labels are blank, the dialog still shows, with an empty list.
        if (!com.obdario.control.util.StringUtils2.isBlankOrNull(jifenEntity.getWithdraw().getWx()))
            listDialogBeans.add(new ListDialogBinder.ListDialogBean(1, jifenEntity.getWithdraw().getWx()));
        if (!com.obdario.control.util.StringUtils2.isBlankOrNull(jifenEntity.getWithdraw().getAlipay()))
            listDialogBeans.add(new ListDialogBinder.ListDialogBean(2, jifenEntity.getWithdraw().getAlipay()));
        moreDialog.setItems(listDialogBeans);
        moreDialog.setTitle("选择提现方式");
        moreDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                Intent intent;
                // The menu ids set above choose the branch. Ids other than 1 and 2 fall through
                // without action.
                switch (listDialogBean.getMenuId()) {
                    case 1://微信提现
                        if (jifenEntity == null) {
                            return;
                        }

                        if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(jifenEntity.getBound()) && jifenEntity.getBound().equals("")) {
                            intent = new Intent(getActivity(), SetHelpActivity.class);
                            intent.putExtra("helpName", "income");
                            intent.putExtra("withdraw_type","");
                            startActivity(intent);
                        } else {
                            // Starts WeChat authorization. Its result reaches this fragment only
                            // later, as the loginWx broadcast.
                            sendWxAuthRequest();
                        }
                        break;
                    case 2://支付宝提现
                        // Opens the same income page as a bound WeChat account, but with
                        // withdraw_type set to alipay instead of an empty string.
                        intent = new Intent(getActivity(), SetHelpActivity.class);
                        intent.putExtra("helpName", "income");
                        intent.putExtra("withdraw_type","alipay");
                        startActivity(intent);
                        break;
                }
            }
        });
        moreDialog.show();
    }


    /**
     * Runs on a new thread because it makes two blocking HTTP calls. queryAreaParams uses the
     * token and openId from the login broadcast and returns profile JSON, whose fields are then
     * passed to ApiRequests.bindWithdraw with the app id and unionId. Any exception inside is
     * logged and dropped, so the user sees nothing.
     */
    public void bindWechatAccount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserLoginBiz userLoginBiz = new UserLoginBiz();
                HttpClient.ApiResponse response = userLoginBiz.queryAreaParams(token, openId);
                // Both the success flag and status 200 must hold. Any other reply ends the thread
                // silently, and the same rule applies to the bind call below.
                if (response.success && response.statusCode == 200) {
                    try {
                        String rsStr = response.body;
                        if (!com.obdario.control.util.StringUtils2.isEmpty(rsStr)) {
                            JSONObject jObject = JsonUtils.parseJson(rsStr, false);
                            String nickname = JsonUtils.getString(jObject, "nickname");
                            String headimgurl = JsonUtils.getString(jObject, "headimgurl");
                            String provinceName = JsonUtils.getString(jObject, "province");
                            String cityName = JsonUtils.getString(jObject, "city");
                            String countryName = JsonUtils.getString(jObject, "country");
                            int sex = JsonUtils.getInt(jObject, "", 0);

                            response = ApiRequests.bindWithdraw(AppConstants.WEIXIN_APP_ID, unionId, token, openId, nickname, sex + "", headimgurl, provinceName, cityName, countryName);
                            if (response.success && response.statusCode == 200) {
                                String weixinSL = response.body;
                                if (!com.obdario.control.util.StringUtils2.isBlankOrNull(weixinSL)) {
                                    final JSONObject weJObject = JsonUtils.parseJson(weixinSL, false);
                                    int error;
                                    // A reply without errno counts as -1, so it takes the error
                                    // branch and shows the content message.
                                    if (weJObject.has("errno")) {
                                        error = weJObject.getInt("errno");
                                    } else {
                                        error = -1;
                                    }
                                    // errno 0 means the account is bound. It then opens the income
                                    // page with an empty withdraw type, the same page the dialog's
                                    // bound case targets.
                                    if (0 == error) {
                                        //已绑定
                                        Intent intent = new Intent(getActivity(), SetHelpActivity.class);
                                        intent.putExtra("helpName", "income");
                                        intent.putExtra("withdraw_type","");
                                        startActivity(intent);
                                    } else {
                                        // The fragment may have detached while the requests ran.
                                        // The toast is posted to the UI thread because this code
                                        // runs on the worker thread.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String errorInfo = "";
                                                // When content is missing or unreadable, the toast
                                                // text stays empty.
                                                if (weJObject.has("content")) {
                                                    try {
                                                        errorInfo = weJObject.getString("content");
                                                    } catch (JSONException e) {
                                                        errorInfo = "";
                                                    }
                                                }
                                                ToastUtil2.showToast(errorInfo);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    }

                }
            }
        }).start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is recreated, for example when the fragment returns from the back stack,
        // the kept view is first detached from its old parent, since a view can have only one
        // parent. initViews and receiver registration run only on the first inflation, so the
        // receiver is registered once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.more_myincome_fragment, container, false);
            initViews();
            registerLoginReceiver();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a later onDestroy skips the unregister.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        if (faceGifHelper != null) {
            // Stops the helper whose thread initViews started, calling stopAll and then wakeUp.
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    /**
     * The start, error and progress callbacks do nothing. Only onSuccess3 updates the screen.
     */
    @Override
    public void onStart2(int action, Map<String, Object> result) {

    }

    @Override
    public void onSuccess3(int action, Map<String, Object> result) {
        // Only action 12 is handled. Any other action is ignored.
        switch (action) {
            case 12://获取金币积分金币数量
                String resultStr = (String) result.get("resultStr");
                // A blank result returns early and keeps the previous jifenEntity and view
                // contents.
                if (com.obdario.control.util.StringUtils2.isBlankOrNull(resultStr)) {
                    return;
                }
                // If the parser yields null, jifenEntity becomes null, the views keep their old
                // text, and the handlers that need the entity fall back or do nothing.
                jifenEntity = new ServerInfoParser().parseGoldCoinJiFen(resultStr);
                if (jifenEntity != null) {
                    // Only the exact type "guild" shows the money-exchange row. A blank or any
                    // other type shows the points-exchange row.
                    if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(jifenEntity.getType()) && "guild".equals(jifenEntity.getType())) {//有公会显示兑换金额
                        layoutBtnExchangeMoney.setVisibility(View.VISIBLE);
                        layoutBtnExchange.setVisibility(View.GONE);
                    } else {//没有公会显示兑换积分
                        layoutBtnExchangeMoney.setVisibility(View.GONE);
                        layoutBtnExchange.setVisibility(View.VISIBLE);
                    }
                    // Each label is updated only when its field is non-blank, so a missing field
                    // leaves the earlier value in place.
                    if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(jifenEntity.getText())) {
                        btnExchangeText.setText(jifenEntity.getText());
                    }
                    if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(jifenEntity.getJifen())) {
                        jifenText.setText(jifenEntity.getJifen() + "");
                    }
                    if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(jifenEntity.getUsemoney())) {
                        moneyText.setText(jifenEntity.getUsemoney() + "");
                    }
                    //飘窗 广告位
                    if (StringUtils2.isNotEmpty(jifenEntity.getJifen_slogan())) {
                        // Renders the slogan as rich text into textLink through the helper set up
                        // in initViews.
                        faceGifHelper.setFaceText(null, textLink, jifenEntity.getJifen_slogan(), null, null, true);
                    }
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onError3(int action, Map<String, Object> result) {

    }

    @Override
    public void onProgress(int action, Map<String, Object> result) {

    }

    /**
     * Returns true once a non-empty jifen_tag URL has been passed to NavigationHelper. It returns
     * false before any reply or when the tag is empty, leaving the caller to handle the tap.
     */
    public boolean openJifenTagLink() {
        if (jifenEntity != null && StringUtils2.isNotEmpty(jifenEntity.getJifen_tag())) {
            NavigationHelper.handleUrl(jifenEntity.getJifen_tag(), getContext());
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is requested again on every resume, so the figures refresh after the user
        // returns from an exchange or withdrawal page.
        requestJifenInfo();
    }


    /**
     * The lazy-load hooks are left empty because loading is driven from onResume instead.
     */
    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }


    /**
     * Receives the login result that follows sendWxAuthRequest. Because it is registered as not
     * exported, only broadcasts from inside the app reach it.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.loginWx)) {
                //微信登录成功
                unionId = "";
                // The token and openid extras become the credentials that bindWechatAccount sends
                // to both requests.
                token = intent.getStringExtra("token");
                openId = intent.getStringExtra("openid");

                bindWechatAccount();
            }
        }
    };

    /**
     * Registered on the activity's context, it stays active until onDestroy unregisters it.
     * Without an activity, registration is skipped.
     */
    public void registerLoginReceiver() {
        if (getActivity() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.loginWx);
        ContextCompat.registerReceiver(getActivity(), loginReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void sendWxAuthRequest() {
        // A new IWXAPI is created on each call for the app's WeChat id. The snsapi_userinfo scope
        // asks for profile access, and the state value marks the request as a withdrawal.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConstants.WEIXIN_APP_ID, true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "withdraw";
        wxApi.sendReq(req);
    }
}
