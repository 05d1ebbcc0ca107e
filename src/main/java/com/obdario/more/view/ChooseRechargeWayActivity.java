/*
 * Lets the user pay for a product by choosing a payment channel, hands the server-issued order to
 * the matching payment client, and routes the outcome to a success screen or a failure toast. The
 * product can be a coin recharge, a VIP, a noble title or a car. onCreate reads the product, scene
 * and recipient from the launching Intent into fields. A click on a pay row stores payMode, shows
 * a loading dialog and starts a StringRequestTask with flag 10. onSuccess3 stores the order JSON
 * in payResultJson and calls removeAddedGiftViews, which opens a web counter page, the Alipay SDK
 * or a WeChat PayReq. Results return through the Alipay worker thread, WeChat error codes
 * (onNewIntent / onWxPayResult) or onActivityResult, and each ends in onPaySuccess or
 * showFailureToast.
 */
package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.alipay.sdk.app.PayTask;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.cache2.dao.UserDao;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.ChatEventReporter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.pay.alipay.util.AlipayResult;
import com.obdario.teen.codec.Base64Util;
import com.obdario.live.car.CarBuySuccessActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.asynctask.StringRequestTask;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.PayModeSubText;
import com.obdario.more.entity.VipImage;
import com.obdario.more.entity.VipInfo;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.PayWebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择充值类型和购买VIp
 *
 */
@EventRegister
public class ChooseRechargeWayActivity extends BaseActivity implements View.OnClickListener, ResultListener2 {

    /**
     * Set in onCreate only after the Intent check passes, and cleared in onDestroy, so it is null
     * whenever no instance of this screen is alive.
     */
    public static ChooseRechargeWayActivity instance = null;

    /**
     * 1 selects the car purchase flow, where the product comes from the "carInfo" extra. Any other
     * value, 0 by default, selects recharge, VIP or noble. It also picks the failure text:
     * "购买失败，请重试" for 1, "充值失败，请稍后再试" otherwise.
     */
    private int formIndex;
    private String goldCoinCount;   //金币数
    private String moneyAmount;   //金额数
    private String productId;       //产品id
    private String payMode;         //支付方式
    /**
     * Holds the raw order response only after the server answered with errno 0. While it is null,
     * removeAddedGiftViews does nothing.
     */
    private String payResultJson;   //下单接口返回的结果
    private String comeFrom;
    private VipInfo vipInfo = null;
    private LiveCar liveCar = null;
    private Map<String, Map<String, VipImage>> vipImageMap = null;
    /**
     * Built by splitting the comma-separated "pay_type" extra; for example "alipay,wxpay" gives
     * two entries. When it is null or empty, the rows keep the visibility set in the layout.
     */
    private String[] payTypes = null;//只可使用的支付种类
    private PayModeSubText payModeSubText;//支付方式下标文案

    private CustomizecLoadingProgress loadingDialog;
    private ImageView rechargeIcon;              // 充值vip图片
    private TextView rechargeNameView;           // 充值vip标题
    private TextView rechargeMoneyView;          // 充值vip金额
    private TextView wechatTextView;             //微信支付下标文案
    private TextView alipayTextView;             //支付宝支付的下标文案

    //赠送贵族
    private LinearLayout nobleLayout;
    private View giveUserLayout;
    private ImageView giveUserAvatar;
    private TextView giveUsernameView;
    private TextView giveNumView;
    private EditText msNumberEdit;
    private TextView giveButton;
    private DisplayImageOptions imageOptions;
    private NobleLevel nobleLevel = null;
    /**
     * When true, the recipient sent with the order is the text in msNumberEdit, and onPaySuccess
     * takes the noble branch.
     */
    private boolean fromNoble = false;
    /**
     * Read from the "KEY_SCENE" extra. With SCENE_GIFT, both the order request and the header use
     * targetUsername as the recipient.
     */
    private int scene = SCENE_SELF;
    private String targetUsername = "";
    private FaceGifHelper faceGifHelper;
    public static final int SCENE_SELF = 0;
    public static final int SCENE_NOBLE = 1;
    public static final int SCENE_GIFT = 2;
    /**
     * While true, showFailureToast returns without showing anything.
     */
    private boolean toastShowing = false;

    /**
     * Turns the stored order response into a payment launch. It requires both payResultJson and
     * payMode, and an empty payMode only prompts the user to pick a channel. A non-empty
     * data.lakala_counter_url takes priority: that URL opens in PayWebActivity and the SDK
     * branches are skipped. Otherwise it branches on payMode. Each branch acts only when
     * data.paymode equals the chosen channel, so a response issued for another channel launches
     * nothing.
     */
    private void removeAddedGiftViews() {
        if (payResultJson != null) {
            if (StringUtil.isEmptyValue(payMode)) {
                DialogToast.showToast(ChooseRechargeWayActivity.this, "请选择支付方式", 1);
                return;
            } else {
                if (StringUtils2.isNotEmpty(payResultJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(payResultJson);
                        if (jsonObject.has("data")) {
                            JSONObject json = jsonObject.getJSONObject("data");
                            if (json.has("lakala_counter_url")) {
                                String lakalaUrl = json.optString("lakala_counter_url");
                                if (StringUtils2.isNotEmpty(lakalaUrl)) {
                                    // The matching app check runs before the page opens. A true
                                    // result from either helper returns here, and no page is
                                    // started.
                                    if ("alipay".equals(payMode)) {
                                        if (CommonUtils.ensureAlipayInstalled(ChooseRechargeWayActivity.this)) {
                                            return;
                                        }
                                    } else if ("wxpay".equals(payMode)) {
                                        if (CommonUtils.isWeChatMissing()) {
                                            return;
                                        }
                                    }
                                    Intent intent = new Intent(this, PayWebActivity.class);
                                    intent.putExtra("url", lakalaUrl);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if ("alipay".equals(payMode)) {
                    if (!StringUtil.isEmptyValue(payResultJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(payResultJson);
                            if (jsonObject.has("data")) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                if (json.has("paymode")) {
                                    String payModeTemp = json.getString("paymode");
                                    if (payMode.equals(payModeTemp)) {
                                        if (json.has("alipay_sign")) {
                                            String alipayString = json.getString("alipay_sign");
                                            if (json.has("ali_agreement_pay")) {
                                                // ali_agreement_pay "1" marks a withholding order,
                                                // which the server has already charged. It goes
                                                // straight to onPaySuccess without opening the
                                                // Alipay client.
                                                if ("1".equals(json.optString("ali_agreement_pay"))) {//代扣
                                                    onPaySuccess();
                                                } else {//普通支付
                                                    // alipay_sign carries the order string in Base64,
                                                    // and the decoded bytes become the String handed to
                                                    // PayTask. An empty sign or a failed decode (null)
                                                    // shows the failure toast instead.
                                                    byte[] sign = Base64Util.decode(alipayString);
                                                    if (!StringUtil.isEmptyValue(alipayString) && sign != null) {
                                                        String payInfo = new String(sign);
                                                        startAlipay(payInfo);
                                                    } else {
                                                        showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                                                    }
                                                }
                                            } else {//普通支付
                                                byte[] sign = Base64Util.decode(alipayString);
                                                if (!StringUtil.isEmptyValue(alipayString) && sign != null) {
                                                    String payInfo = new String(sign);
                                                    startAlipay(payInfo);
                                                } else {
                                                    showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                } else if ("unionpay".equals(payMode)) {
                    if (!StringUtil.isEmptyValue(payResultJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(payResultJson);
                            if (jsonObject.has("data")) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                if (json.has("paymode")) {
                                    String payModeTemp = json.getString("paymode");
                                    if (payMode.equals(payModeTemp)) {
                                        // An empty unionpay_tn, or one that fails to decode, shows
                                        // the failure toast.
                                        if (json.has("unionpay_tn")) {
                                            String unionpay_tn = json.getString("unionpay_tn");
                                            byte[] sign = Base64Util.decode(unionpay_tn);
                                            if (StringUtil.isEmptyValue(unionpay_tn) || sign == null) {
                                                showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("wxpay".equals(payMode)) {
                    if (!StringUtil.isEmptyValue(payResultJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(payResultJson);
                            if (jsonObject.has("data")) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                if (json.has("paymode")) {
                                    String payModeTemp = json.getString("paymode");
                                    if (payMode.equals(payModeTemp)) {
                                        if (json.has("wxpay_args")) {
                                            // Each field of wxpay_args maps one-to-one onto a
                                            // PayReq field.
                                            JSONObject jsonImages = json.getJSONObject("wxpay_args");
                                            if (jsonImages == null) {
                                                showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                                                return;
                                            }
                                            // Only the presence of appid is checked. If any of the
                                            // other six keys is missing, getString throws, the
                                            // catch below prints it, and no request is sent.
                                            if (jsonImages.has("appid")) {
                                                sendWxPayRequest(jsonImages.getString("appid"), jsonImages.getString("partnerid")
                                                        , jsonImages.getString("prepayid"), jsonImages.getString("package")
                                                        , jsonImages.getString("noncestr"), jsonImages.getString("timestamp")
                                                        , jsonImages.getString("sign"));
                                            }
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
    }

    /**
     * Dismisses the loading dialog created by showLoading or showSafePayLoading. Nulling the field
     * makes a second call a no-op, and the next pay click builds a new dialog.
     */
    private void playNextGiftAnimation() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Creates the helper only once, so repeated calls don't re-run init(). onDestroy stops and
     * releases it.
     */
    private void initFaceGifHelper() {
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(this);
            faceGifHelper.setHighlightColor(R.color.common_c_2bb2ff);
            faceGifHelper.setLinkEnabled(true);
            faceGifHelper.setFaceEnabled(true);
            faceGifHelper.init();
        }

    }

    /**
     * Binds the views, so it must run after setContentView. It also reads payModeSubText, which is
     * why onCreate fetches "KEY_PAYMODE_SUBTEXT" before calling it. An empty subtitle from the
     * server keeps the text from the layout.
     */
    private void initView() {
        wechatTextView = (TextView) findViewById(R.id.tv_wechat_text);
        alipayTextView = (TextView) findViewById(R.id.tv_alipay_text);
        if (null != payModeSubText) {
            if (!StringUtil.isEmptyValue(payModeSubText.getAlipay())) {
                alipayTextView.setText(payModeSubText.getAlipay());
            }
            if (!StringUtil.isEmptyValue(payModeSubText.getWechat())) {
                wechatTextView.setText(payModeSubText.getWechat());
            }
        }

        nobleLayout = (LinearLayout) findViewById(R.id.ll_noble);
        giveUserLayout = findViewById(R.id.ll_give_user);
        giveUserAvatar = (ImageView) findViewById(R.id.iv_give_user_avatar);
        giveUsernameView = (TextView) findViewById(R.id.tv_give_username);
        giveNumView = (TextView) findViewById(R.id.tv_give_num);
        msNumberEdit = (EditText) findViewById(R.id.et_ms_number);
        giveButton = (TextView) findViewById(R.id.tv_give);
        // Underlines the "give" link; its clicks open the friend picker in onClick.
        giveButton.getPaint().setUnderlineText(true);
        giveButton.setOnClickListener(this);
        rechargeIcon = (ImageView) findViewById(R.id.iv_recharge);
        rechargeNameView = (TextView) findViewById(R.id.recharge_name);
        rechargeMoneyView = (TextView) findViewById(R.id.recharge_money);

        Button consult_tv = (Button) findViewById(R.id.consult_tv);
        initFaceGifHelper();
        // Footer text comes from the app-wide pay_bottom_conf; it is an empty string when that
        // config is absent. Clicking the button copies the separate select_pay_copy value.
        String pay_select_pay_text = ApplicationBase.getAfterBean().getPay_bottom_conf() != null ? ApplicationBase.getAfterBean().getPay_bottom_conf().getSelect_pay_text() : "";
        if (faceGifHelper != null) {
            faceGifHelper.showText(pay_select_pay_text, consult_tv, pay_select_pay_text, null, null, true);
        }
    }

    /**
     * 更新充值方式控件显示状态。
     */
    private void updatePayModeVisibility() {
        // With a non-empty list, the Alipay, WeChat and UnionPay rows are all hidden first, and
        // each listed type then re-shows its own row. For example, ["wxpay"] leaves only the
        // WeChat row visible. Names that match no row show nothing.
        if (payTypes != null && payTypes.length > 0) {
            findViewById(R.id.rl_alipay).setVisibility(View.GONE);
            findViewById(R.id.rl_wechat_pay).setVisibility(View.GONE);
            findViewById(R.id.rl_uppay).setVisibility(View.GONE);
            for (int i = 0; i < payTypes.length; i++) {
                if (payTypes[i].equals("alipay")) {
                    findViewById(R.id.rl_alipay).setVisibility(View.VISIBLE);
                }
                if (payTypes[i].equals("wxpay")) {
                    findViewById(R.id.rl_wechat_pay).setVisibility(View.VISIBLE);
                }
                if (payTypes[i].equals("unionpay")) {
                    findViewById(R.id.rl_uppay).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示支付等待对话框，开启免密支付时附带提示文案。
     */
    private void showSafePayLoading() {
        // The preference key is suffixed with the current user id and defaults to "0". Only "1"
        // shows the "免密支付中…" text, and any other value shows the plain spinner. If the lookup
        // throws, the exception is printed and the dialog stays initialized without being shown.
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.initDialog();
        try {
            if ("1".equals(PreferenceStore.getInstance().getStringValue("me_SETTING_AILI_SAFE_PAY_" + UserSession.getInstance().getUserId(), "0"))) {
                loadingDialog.showWithText("免密支付中…", true);
            } else {
                loadingDialog.showProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示普通的支付等待对话框。
     */
    private void showLoading() {
        // Used for the WeChat path, which never shows the password-free text.
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.initDialog();
        loadingDialog.showProgress();
    }

    /**
     * 支付完成时调用，跳转到充值（或购买VIP）成功界面。
     */
    private void onPaySuccess() {
        // Routing order: formIndex 1 goes to the car success screen when targetUsername is blank.
        // Otherwise, a null vipInfo means a coin recharge and goes to ChargeSuccessActivity with
        // goldCoinCount. A vipInfo with fromNoble goes to the noble success flow, and a vipInfo
        // without it goes to BuyVipSucActivity. Every branch that starts a screen also finishes
        // this one.
        if (formIndex == 1) {
            if (StringUtils2.isBlank(targetUsername)) {
                Intent intentSuc = new Intent(this, CarBuySuccessActivity.class);
                intentSuc.putExtra("car_name", liveCar.getCarname());
                intentSuc.putExtra("car_pic", liveCar.getPic());
                intentSuc.putExtra("KEY_USERNAME", targetUsername);
                startActivity(intentSuc);
                finish();
            }
        } else {
            if (vipInfo != null) {
                if (fromNoble) {
                    // 0 when the box is empty or holds the user's own username, 1 otherwise. For
                    // example, typing another user's number gives 1, which is passed as KEY_ISSELF
                    // and selects the "赠送贵族成功" toast.
                    int isSelf = 1;
                    if (TextUtils.isEmpty(msNumberEdit.getText().toString()) || ApplicationBase.getUserInfo().getUsername().equals(msNumberEdit.getText().toString()))
                        isSelf = 0;

                    if (null != nobleLevel) {
                        if (!StringUtils2.isNullOrEmpty(nobleLevel.getLevel())) {
                            Intent intent = new Intent(this, BuyNobleSucNewActivity.class);
                            intent.putExtra("KEY_ISSELF", isSelf);
                            intent.putExtra("KEY_NOBLE_LEVEL", nobleLevel.getLevel());
                            startActivity(intent);
                        }
                    }
                    // After finishing, it notifies an open MyNobleActivity directly and broadcasts
                    // EVENT_CODE_0045 so other screens can react to the new noble state.
                    finish();
                    MyNobleActivity myNobleActivity = MyNobleActivity.activeInstance;
                    if (myNobleActivity != null) {
                        myNobleActivity.removeAddedGiftViews();
                    }
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0045", null));
                    // For a purchase for oneself, the cached user info gets a MyNobilityInfo built
                    // from the bought level's title, level and icon, so the new title is held in
                    // memory right away.
                    if (isSelf == 0) {
                        if (null != nobleLevel) {
                            if (null != ApplicationBase.getUserInfo()) {
                                MyNobilityInfo myNobilityInfo = new MyNobilityInfo();
                                myNobilityInfo.setNobility_name(nobleLevel.getTitle());
                                myNobilityInfo.setNobility_level(nobleLevel.getLevel());
                                myNobilityInfo.setNobility_page(nobleLevel.getIcon());
                                ApplicationBase.getUserInfo().setNobility_info(myNobilityInfo);
                            }
                            ToastUtil2.showToast("恭喜您成为" + nobleLevel.getTitle() + "!");
                        }
                    } else {
                        ToastUtil2.showToast("恭喜，赠送贵族成功");
                    }
                } else {
                    Intent intent = new Intent(this, BuyVipSucActivity.class);
                    if (formIndex == 1) {
                        intent.putExtra("carInfo", liveCar);
                    }
                    if (vipInfo != null) {
                        intent.putExtra("vipInfo", vipInfo);
                    }
                    intent.putExtra("formIndex", formIndex);
                    startActivity(intent);
                    finish();
                }
            } else {
                // vipInfo is null here, so the payment was a coin recharge, and the success screen
                // shows goldCoinCount.
                AppLogs.logWarningWithTag("PayFlow", "支付成功分支1-购买金币：");
                Intent intent = new Intent(this, ChargeSuccessActivity.class);
                intent.putExtra("goldcoin", goldCoinCount);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 拉起支付宝支付。
     *
     * @param payInfo 拉起客户端的需要的参数结构
     */
    private void startAlipay(String payInfo) {
        // PayTask.pay blocks until the Alipay client returns, so it runs on a new thread. The
        // result is posted back with runOnUiThread because onPaySuccess and the toast touch views
        // and start activities.
        final String orderInfo = payInfo;// 订单信息
        Runnable payRunnable = new Runnable() {
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ChooseRechargeWayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, false);
                final AlipayResult alipayResultnew = new AlipayResult(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // result check and parse
                        AppLogs.logWarningWithTag("PayTrace", "resultObj.resultStatus==" + alipayResultnew.resultStatus);
                        // Only resultStatus "9000" counts as success. Every other status shows the
                        // failure toast.
                        if (TextUtils.equals(alipayResultnew.resultStatus, "9000")) {
                            onPaySuccess();
                        } else {
                            showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                        }
                    }
                });
            }
        };

        new Thread(payRunnable).start();
    }

    @Override
    public void onStart2(int flag, Map<String, Object> params) {

    }

    @Override
    public void onProgress(int flag, Map<String, Object> params) {

    }

    /**
     * Dismisses the loading dialog for every flag before anything else. Flag 10 is the order
     * request from the pay clicks. errno 0 stores the body and launches payment. A non-zero errno
     * shows the server message only when handleCommonTagResponse returns true. A body without
     * errno shows it directly. Malformed JSON is swallowed and shows nothing.
     */
    @Override
    public void onSuccess3(int flag, Map<String, Object> content) {
        playNextGiftAnimation();
        if (flag == 10) {
            try {
                String result = (String) content.get("result");
                if (StringUtil.isEmptyValue(result)) {
                    showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                    return;
                }
                JSONObject dataJsonObject = new JSONObject(result);
                if (dataJsonObject.has("errno")) {
                    if (dataJsonObject.getInt("errno") == 0) {
                        payResultJson = result;
                        removeAddedGiftViews();
                    } else {
                        if (CommonUtils.handleCommonTagResponse(result)) {
                            showErrorFromJson(dataJsonObject);
                        }
                    }
                } else {
                    showErrorFromJson(dataJsonObject);
                }
            } catch (JSONException e) {

            }
        }//end 获得交易流水号

    }


    @Override
    public void onError3(int flag, Map<String, Object> params) {

    }

    /**
     * Entry point for a WeChat result delivered by a method call; it shares the code mapping in
     * onWxPayCallback.
     */
    public void onWxPayResult(int errCode) {
        onWxPayCallback(errCode);
    }

    public void onWxPayCallback(int errCode) {
        AppLogs.logWarningWithTag("PayFlow", "onNewIntent WXPay Result: " + errCode);
        // 从支付结果界面返回时的处理
        switch (errCode) {
            // 0 is success. -1 falls through into -2, so both show the failure toast. Any other
            // code leaves the screen unchanged.
            case 0:
                // 支付成功
                onPaySuccess();
                break;
            case -1:
                // 可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等
            case -2:
                // 用户取消
                showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                break;
            default:
                break;
        }
    }

    /**
     * A null result Intent is ignored before anything else is read. Request and result code 1001
     * come back from the friend picker opened by tv_give and fill the recipient box. Any other
     * result is read as a payment page outcome: "pay_result" equal to "success", in any letter
     * case, counts as paid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        AppLogs.logWarningWithTag("PayTrace", "requestCode==" + requestCode + " resultCode==" + resultCode);
        if (requestCode == 1001 && resultCode == 1001) {
            String username = data.getStringExtra("username");
            msNumberEdit.setText(TextUtils.isEmpty(username) ? "" : username);
            return;
        }
        String payResult = data.getExtras().getString("pay_result");
        if (payResult.equalsIgnoreCase("success")) {
            // 支付成功
            onPaySuccess();
        } else {
            showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton://返回按钮
                finish();
                break;
            case R.id.consult_tv:
                if (ApplicationBase.getAfterBean().getPay_bottom_conf() != null) {
                    String pay_select_pay_copy = ApplicationBase.getAfterBean().getPay_bottom_conf().getSelect_pay_copy();
                    DeviceInfoUtils.copyTextWithToast(this, pay_select_pay_copy);
                }
                break;
            case R.id.rl_alipay:
                // The network check comes first, so no dialog, saved pay mode or request happens
                // while offline.
                if (!NetState.checkNetConnection()) {
                    DialogToast.showToast(ChooseRechargeWayActivity.this, "网络异常，请检查网络", 1);
                    return;
                }
                CommonUtils.savePayMode("alipay");
                //支付点击上报
                ChatEventReporter.reportEventFlags();
                // payMode must be set before the request starts, because removeAddedGiftViews
                // compares it with the paymode in the response.
                payMode = "alipay";
                showSafePayLoading();
                String usernameAli = "";
                if (SCENE_GIFT == scene) {
                    usernameAli = StringUtils2.nullToEmpty(targetUsername);
                }
                // The parameters are product id, channel and recipient. The recipient is the typed
                // number in the noble flow, targetUsername in the gift scene, or empty otherwise.
                new StringRequestTask(ChooseRechargeWayActivity.this, 10, comeFrom).executeTask(new String[]{productId, "alipay", fromNoble ? msNumberEdit.getText().toString() : usernameAli});
                break;
            case R.id.rl_wechat_pay:
                if (!NetState.checkNetConnection()) {
                    DialogToast.showToast(ChooseRechargeWayActivity.this, "网络异常，请检查网络", 1);
                    return;
                }
                CommonUtils.savePayMode("wxpay");
                //支付点击上报
                ChatEventReporter.reportEventFlags();
                payMode = "wxpay";
                showLoading();
                String usernameWx = "";
                if (SCENE_GIFT == scene) {
                    usernameWx = StringUtils2.nullToEmpty(targetUsername);
                }
                // Same as the Alipay request, but it uses the plain loading dialog and also passes
                // comeFrom as a fourth element.
                new StringRequestTask(ChooseRechargeWayActivity.this, 10, comeFrom).executeTask(new String[]{productId, "wxpay", fromNoble ? msNumberEdit.getText().toString() : usernameWx, comeFrom});
                break;
            case R.id.tv_give:
                Intent givIntent = new Intent(this, FriendsActivity.class);
                givIntent.putExtra("name", "intimacy");
                Intent intentAli = givIntent;
                intentAli.putExtra("fromPage", ChooseRechargeWayActivity.class.getName());
                // Request code 1001 is matched in onActivityResult to fill msNumberEdit with the
                // picked username.
                startActivityForResult(intentAli, 1001);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session status stays 1 while this screen lives; onDestroy resets it to 0.
        UserSession.getInstance().setStatus(1);
        Intent intent = getIntent();
        // A missing Intent fails before instance is set or any layout is inflated.
        if (intent == null) {
            showFailureToast("充值失败，请稍后再试", R.drawable.ms_failure_icon);
            finish();
            return;
        }
        instance = this;
        setContentView(R.layout.choose_recharge_way_layout);
        // Recipient, scene and pay-mode subtitles are read before initView, which needs
        // payModeSubText.
        targetUsername = intent.getStringExtra("KEY_USERNAME");
        scene = intent.getIntExtra("KEY_SCENE",SCENE_SELF);
        payModeSubText = (PayModeSubText ) getIntent().getSerializableExtra("KEY_PAYMODE_SUBTEXT");
        //初始化控件
        initView();
        //图片购买使用
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        formIndex = intent.getIntExtra("formIndex", 0);
        fromNoble = intent.getBooleanExtra("fromNoble",false);
        if(intent.getSerializableExtra("nobleLevel")!=null){
            nobleLevel = (NobleLevel) intent.getSerializableExtra("nobleLevel");
        }
        // In the car flow, every product field comes from LiveCar: the title becomes the display
        // name, and the price, product id and origin are used for the order. A missing carInfo
        // finishes the screen.
        if (formIndex == 1) {
            liveCar = (LiveCar) intent.getSerializableExtra("carInfo");
            if (liveCar == null) {
                showFailureToast("购买失败，请重试", R.drawable.ms_failure_icon);
                finish();
                return;
            }
            if (!StringUtil.isEmptyValue(liveCar.getProduct_pic())) {
                ImageLoader.getInstance().displayImage(liveCar.getProduct_pic(), rechargeIcon, imageOptions);
            }

            goldCoinCount = liveCar.getTitle();
            moneyAmount = liveCar.getPric();
            productId = liveCar.getProduct_id();
            comeFrom = liveCar.getComefrom();
        } else {
            // In the other flows, the product comes from plain extras, and an empty product id or
            // coin text finishes the screen before any header is filled.
            goldCoinCount = intent.getStringExtra("goldcoin");
            moneyAmount = intent.getStringExtra("money");
            productId = intent.getStringExtra("id");
            String pay_types = intent.getStringExtra("pay_type");
            if (!StringUtil.isEmptyValue(pay_types)) {
                payTypes = pay_types.split(",");
            }
            vipInfo = (VipInfo) intent.getSerializableExtra("vipInfo");
            if (StringUtil.isEmptyValue(productId) || StringUtil.isEmptyValue(goldCoinCount) || StringUtil.isEmptyValue(goldCoinCount)) {
                showFailureToast("充值失败，请稍后再试", R.drawable.ms_failure_icon);
                finish();
                return;
            }
            if (vipInfo != null) {
                if (!StringUtil.isEmptyValue(vipInfo.getIcon())) {  //vip头
                    ImageLoader.getInstance().displayImage(vipInfo.getIcon(), rechargeIcon, imageOptions);
                }
            }
        }

        //更新支付方式
        updatePayModeVisibility();

        // Fills the header. In the noble flow with a known target, the avatar and nickname come
        // from the local UserDao, the box is locked and the picker link is hidden; an unknown
        // target shows the manual-entry layout instead. With no target, the user's own username is
        // prefilled and editable, and the picker is offered. Noble titles get the "贵族·" prefix.
        if (StringUtil.isNotEmptyValue(goldCoinCount)) {
            if (fromNoble) {
                if (!StringUtil.isEmptyValue(targetUsername)) {
                    MsUserInfoBean msUserInfoBean = UserDao.getInstance(UserSession.getInstance().getUserId()).findUserByUserId(targetUsername);
                    if (msUserInfoBean != null) {
                        giveUserLayout.setVisibility(View.VISIBLE);
                        ImageLoadHelper.getInstance().displayWithPlaceholder((Context) this, (Object) msUserInfoBean.getAvatar(), giveUserAvatar, 0);
                        giveUsernameView.setText(msUserInfoBean.getNickname());
                        giveNumView.setText(" (" + targetUsername + ")");
                    } else {
                        nobleLayout.setVisibility(View.VISIBLE);
                    }
                    msNumberEdit.setText(targetUsername);
                    msNumberEdit.setEnabled(false);
                    giveButton.setVisibility(View.GONE);
                } else {
                    nobleLayout.setVisibility(View.VISIBLE);
                    msNumberEdit.setText(ApplicationBase.getUserInfo().getUsername());
                    giveButton.setVisibility(View.VISIBLE);
                    msNumberEdit.setEnabled(true);
                    msNumberEdit.requestFocus();
                }
                rechargeNameView.setText("贵族·" + goldCoinCount);
            } else if (scene == SCENE_GIFT) {
                if (StringUtils2.isNotEmpty(targetUsername)) {
                    UserInfo userInfo = UserDao.getInstance(UserSession.getInstance().getUserId()).findUserByUserId(targetUsername);
                    if (userInfo != null) {
                        giveUserLayout.setVisibility(View.VISIBLE);
                        ImageLoadHelper.getInstance().displayWithPlaceholder((Context) this, (Object) userInfo.getAvatar(), giveUserAvatar, 0);
                        // The user's remark, when set, is shown in place of the nickname.
                        String nickName = StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : userInfo.getNickname();
                        giveUsernameView.setText(nickName);
                        giveNumView.setText(" (" + targetUsername + ")");
                    } else {
                        nobleLayout.setVisibility(View.VISIBLE);
                    }
                    msNumberEdit.setText(targetUsername);
                    msNumberEdit.setEnabled(false);
                    giveButton.setVisibility(View.GONE);
                }
                rechargeNameView.setText(goldCoinCount);
            } else {
                rechargeNameView.setText(goldCoinCount);
            }
        }

        if (StringUtil.isNotEmptyValue(moneyAmount)) {
            rechargeMoneyView.setText(moneyAmount);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference, resets the session status and stops the face helper so it
        // is released with the screen.
        instance = null;
        super.onDestroy();
        UserSession.getInstance().setStatus(0);
        if (null != faceGifHelper) {
            faceGifHelper.stop();
            faceGifHelper.release();
        }
    }

    /**
     * EventBus delivers on the main thread. The base class handles the event first, and
     * EVENT_CODE_0198 closes this screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        String code = event.getKey();
        if ("EVENT_CODE_0198".equals(code)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The WeChat result arrives as a new Intent carrying "errCode". The default of 1 hits the
        // default case, so an Intent without that extra changes nothing.
        int errCode = intent.getIntExtra("errCode", 1);
        AppLogs.logWarningWithTag("PayFlow", "onNewIntent WXPay Result: " + errCode);
        // 从支付结果界面返回时的处理
        switch (errCode) {
            case 0:
                // 支付成功
                onPaySuccess();
                break;
            case -1:
                // 可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等
            case -2:
                // 用户取消
                showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                break;
            default:
                break;
        }
    }

    /**
     * 从返回的JSON中获取错误信息。
     */
    private void showErrorFromJson(JSONObject jsonObject) throws JSONException {
        // Shows the server's "content" message when it is present and non-empty; otherwise it
        // shows the generic failure text for the current flow.
        if (jsonObject.has("content")) {
            String tempString = jsonObject.getString("content");
            if (!TextUtils.isEmpty(tempString)) {
                showFailureToast(tempString, R.drawable.ms_failure_icon);
            } else {
                showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
            }
        } else {
            showFailureToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
        }
    }

    /**
     * 拉起微信支付。
     */
    private void sendWxPayRequest(String appid, String partnerid, String prepayid, String packageValue, String noncestr, String timestamp, String sign) {

        // Copies the seven server-signed fields into a PayReq unchanged. The app is registered
        // with AppConstants.DEFAULT_USER_TYPE before sendReq, and the result comes back through
        // onNewIntent or onWxPayResult.
        String appId = appid;
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(AppConstants.DEFAULT_USER_TYPE);
        api.sendReq(request);
    }

    /**
     * Builds a centered, long-duration toast from the tos_show layout. Empty text keeps the
     * layout's message, and an imageRes of 0 keeps the layout's icon.
     */
    private void showFailureToast(String text, int imageRes) {
        if(toastShowing){
            return;
        }
        toastShowing = false;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.tos_show, null);
        // 根据view创建Toast对象
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        ImageView iv = (ImageView) view.findViewById(R.id.Control_MyTotali_Image);
        if (!StringUtil.isEmptyValue(text)) {
            tv.setText(text);
        }
        if (imageRes != 0) {
            iv.setBackgroundResource(imageRes);
        }
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
