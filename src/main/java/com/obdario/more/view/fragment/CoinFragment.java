/*
 * Coin recharge screen: lists purchasable products, lets the user pick one product and a payment
 * method, commits an order and hands it to the WeChat or Alipay SDK. A cached product JSON is
 * bound first and then replaced by a fresh ProductListTask response, which is also written back to
 * the cache. bindProductList fills the shared list, the payment-type state and the exit-dialog
 * config. The chosen product is marked on the beans themselves as default_selected "1". Payment
 * outcomes and exit requests arrive as EventBus events in onMessageEvent, where comparing hashCode
 * with RechargeManager.popupShowCount lets only the instance whose hashCode was last stored react
 * to a payment result.
 */
package com.obdario.more.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.asynctask.OrderCommitTask;
import com.obdario.common.asynctask.ProductListTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.CreditBean;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.entity.ProductListBean;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.entity.WxpayArgsBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pay.alipay.util.AlipayResult;
import com.obdario.teen.codec.Base64Util;
import com.obdario.more.view.CoinActivity;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.more.view.adapter.CoinAdapter;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.pay.model.RechargeExitConfirmBean;
import com.obdario.pay.model.RechargePayTypeVerBean;
import com.obdario.pay.view.RechargeExitConfirmDialog;
import com.obdario.recharge.callback.PopupListener;
import com.obdario.recharge.manager.RechargeManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：充值金币fragment
 * 包含充值商品列表及支付方式选择
 */
@EventRegister
public class CoinFragment extends BaseLazyFragment {

    /**
     * The adapter is built over productList itself, so every in-place change to that list followed
     * by notifyDataSetChanged is what the RecyclerView shows.
     */
    private CoinAdapter coinAdapter;
    /**
     * Never reassigned; bindProductList clears and refills it so the adapter keeps the same
     * instance.
     */
    private List<ProductListDataBean> productList = new ArrayList<>();
    /**
     * Holds selected_pay ("wxpay" or "alipay"), the pay modes and the pay list; it starts empty,
     * so no method is highlighted until a bind or a click sets one.
     */
    private RechargePayTypeVerBean rechargePayType = new RechargePayTypeVerBean();
    /**
     * Filled from gold_detail_tag; while empty, tapping the detail row does nothing.
     */
    private String goldDetailUrl = "";
    private FaceGifHelper faceGifHelper;
    // 当前下单的产品ID
    private String productId = "";

    private TextView coinNumberText;
    private LinearLayout wxPayLayout;
    private LinearLayout alipayLayout;
    private TextView confirmButton;
    private ImageView coinIconView;
    private ImageView wxIconView;
    private ImageView alipayIconView;
    private TextView wxNameText;
    private TextView alipayNameText;
    private ImageView wxCheckedView;
    private ImageView alipayCheckedView;

    /**
     * Non-null only when the last bound response carried an exit dialog with a non-empty title;
     * cleared once the success page is opened, so a later exit event just finishes the activity.
     */
    private RechargeExitConfirmBean exitConfirmBean = null;
    /**
     * At most one loading dialog is kept; showLoading dismisses the previous one before creating
     * another.
     */
    protected CustomizecLoadingProgress loadingProgress;
    private GsonParser jsonParser = new GsonParser();

    /**
     * Exceptions from dismiss are swallowed, so calls from late async callbacks do not crash the
     * screen.
     */
    private void dismissLoading() {
        try {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The host CoinActivity's action is sent with the product request; any other host sends an
     * empty tag.
     */
    private String getSourceTag() {
        if (getContext() instanceof CoinActivity) {
            return ((CoinActivity) getContext()).action;
        }
        return "";
    }

    /**
     * Binds the last saved product list right away, so the screen is not empty while the network
     * request is pending.
     */
    private void loadCachedProducts() {
        String cachedProductJson = CacheManager.getInstance().getString("KEY_PRODUCT_LIST_CACHE_");
        if (StringUtils2.isNotEmpty(cachedProductJson)) {
            ProductListBean cachedList = jsonParser.fromJson(cachedProductJson, ProductListBean.class);
            if (cachedList != null) {
                bindProductList(cachedList);
            }
        }
    }

    /**
     * Icon and coin count come from the host CoinActivity's CreditBean; a different host or
     * missing data leaves both views unchanged.
     */
    private void loadCoinInfo() {
        if (getActivity() instanceof CoinActivity) {
            CreditBean data = ((CoinActivity) getActivity()).applyAgreementSettings();
            if (data != null && data.getData() != null) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(coinIconView.getContext(), data.getData().getIcon(), coinIconView, 0);
                coinNumberText.setText(StringUtils2.nullToEmpty(data.getData().getGoldcoin()));
            }
        }
    }

    /**
     * Cache first, then coin info, then the network request, whose response later overwrites what
     * the cache bound.
     */
    private void loadInitialData() {
        loadCachedProducts();
        loadCoinInfo();
        requestProductList();
    }

    /**
     * Must run before loadInitialData, because bindProductList uses the adapter and the payment
     * views created here.
     */
    private void initViews() {
        faceGifHelper = new FaceGifHelper(getContext());
        faceGifHelper.setTagMode(R.color.recharge_coin_tips_color);
        faceGifHelper.setShowLinks(true);
        faceGifHelper.setGifEnabled(true);
        faceGifHelper.setShowFacesOnly(true);
        // The helper's thread is started here and stopped in onDestroyView.
        faceGifHelper.startThread();

        RecyclerView recyclerView = mRootView.findViewById(com.zq.ms.R.id.recyclerView);
        coinNumberText = (TextView) mRootView.findViewById(R.id.tv_coin_number);
        LinearLayout detailLayout = (LinearLayout) mRootView.findViewById(R.id.ll_detail);
        coinIconView = (ImageView) mRootView.findViewById(R.id.iv_coin_icon);
        wxPayLayout = (LinearLayout) mRootView.findViewById(R.id.ll_pay_type_wx);
        wxIconView = (ImageView) mRootView.findViewById(R.id.iv_pay_type_wx);
        wxNameText = (TextView) mRootView.findViewById(R.id.tv_pay_type_wx);
        wxCheckedView = (ImageView) mRootView.findViewById(R.id.iv_selected_wx);
        alipayLayout = (LinearLayout) mRootView.findViewById(R.id.ll_pay_type_alipay);
        alipayIconView = (ImageView) mRootView.findViewById(R.id.iv_pay_type_alipay);
        alipayNameText = (TextView) mRootView.findViewById(R.id.tv_pay_type_alipay);
        alipayCheckedView = (ImageView) mRootView.findViewById(R.id.iv_selected_alipay);
        confirmButton = (TextView) mRootView.findViewById(R.id.tv_confirm);

        // The adapter shares productList and the GIF helper, so list edits and rendering go
        // through the same objects.
        coinAdapter = new CoinAdapter(productList, faceGifHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(coinAdapter);
        // Tapping the tips view in a row selects that row, the same way a row click does.
        coinAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.zq.ms.R.id.tv_tips) {
                    // Single selection: every item is reset to "0" and only the tapped position
                    // set to "1"; with row 0 selected, tapping row 2 leaves row 0 at "0" and row 2
                    // at "1".
                    for (ProductListDataBean productItem : productList) {
                        productItem.setDefault_selected("0");
                    }
                    productList.get(position).setDefault_selected("1");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        coinAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (ProductListDataBean productItem : productList) {
                productItem.setDefault_selected("0");
            }
            productList.get(position).setDefault_selected("1");
            adapter.notifyDataSetChanged();
        });
        detailLayout.setOnClickListener(view -> {
            if (StringUtils2.isNotEmpty(goldDetailUrl)) {
                NavigationHelper.handleUrl(goldDetailUrl, getContext());
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargePayType.setSelected_pay("wxpay");
                updatePayTypeUi();
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargePayType.setSelected_pay("alipay");
                updatePayTypeUi();
            }
        });
        // Without a network connection only a toast is shown and no order is placed.
        confirmButton.setOnClickListener(view -> {
            if (!NetState.checkNetConnection()) {
                ToastUtil.show("网络异常，请检查网络");
                return;
            }

            ProductListDataBean selectedItem = null;
            // The loop does not break, so if several items carried "1" the last one would be
            // ordered; with none selected the click does nothing.
            for (ProductListDataBean productItem : productList) {
                if ("1".equals(productItem.getDefault_selected())) {
                    selectedItem = productItem;
                }
            }
            if (selectedItem != null) {
                submitOrder(selectedItem.getId(), false);
            }
        });
    }

    private void requestProductList() {
        // On success the response is serialized to the cache before binding; errors are ignored,
        // so the cached list stays on screen.
        ProductListTask task = new ProductListTask("1", getSourceTag(), new AsyncTaskCallback<ProductListBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(ProductListBean data) {
                String json = jsonParser.toJson(data);
                if (StringUtils2.isNotEmpty(json)) {
                    CacheManager.getInstance().put("KEY_PRODUCT_LIST_CACHE_", json);
                }
                bindProductList(data);
            }

            @Override
            public void doAfterAscTaskError(ApiError data) {
            }
        });
        task.execute();
    }

    /**
     * Shown only for the password-free Alipay path in submitOrder; it can be cancelled by the
     * user.
     */
    private void showLoading() {
        try {
            dismissLoading();
            loadingProgress = new CustomizecLoadingProgress(getActivity());
            loadingProgress.showCompact();
            loadingProgress.showWithCancelable("免密支付中…", true);
        } catch (Exception ignored) {
        }
    }

    // 根据当前选中状态更新充值方式图标与文字颜色
    private void updatePayTypeUi() {
        // Any selected_pay value other than "wxpay" or "alipay" leaves the checkmarks, backgrounds
        // and colors as they were.
        if ("wxpay".equals(rechargePayType.getSelected_pay())) {
            wxCheckedView.setVisibility(View.VISIBLE);
            alipayCheckedView.setVisibility(View.GONE);
            wxPayLayout.setBackgroundResource(R.drawable.shape_recharge_corner_selcted_bg);
            alipayLayout.setBackgroundResource(R.drawable.shape_recharge_corner_bg);
            wxNameText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_app_color));
            alipayNameText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_app_black_text_color));
        } else if ("alipay".equals(rechargePayType.getSelected_pay())) {
            wxCheckedView.setVisibility(View.GONE);
            alipayCheckedView.setVisibility(View.VISIBLE);
            wxPayLayout.setBackgroundResource(R.drawable.shape_recharge_corner_bg);
            alipayLayout.setBackgroundResource(R.drawable.shape_recharge_corner_selcted_bg);
            wxNameText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_app_black_text_color));
            alipayNameText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_app_color));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built and the initial data loaded before the fragment's hashCode is stored as
        // the current payment receiver.
        mRootView = inflater.inflate(R.layout.fragment_coins, container, false);
        initViews();
        loadInitialData();
        // Stores this instance's hashCode; payment result events are handled only while it still
        // matches.
        RechargeManager.getInstance().popupShowCount = hashCode();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the helper thread started in initViews so it does not outlive the view.
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // The super call runs first, then this fragment handles its own keys; unknown keys are
        // ignored.
        switch (event.getKey()) {
            case "me_EVENT_CODE_016":
                if (event.getValue() instanceof String) {
                    String amount = (String) event.getValue();
                    // Acts only when the amount changed, and then also patches goldcoin in the
                    // cached credit JSON so the next cached read shows the same number.
                    if (!amount.equals(coinNumberText.getText().toString())) {
                        coinNumberText.setText(amount);
                        String creditCache = CacheManager.getInstance().getString("KEY_CREDIT_CACHE_");
                        if (StringUtils2.isNotEmpty(creditCache)) {
                            CreditBean bean = jsonParser.fromJson(creditCache, CreditBean.class);
                            if (bean != null && bean.getData() != null) {
                                bean.getData().setGoldcoin(amount);
                                String json = jsonParser.toJson(bean);
                                if (StringUtils2.isNotEmpty(json)) {
                                    CacheManager.getInstance().put("KEY_CREDIT_CACHE_", json);
                                }
                            }
                        }
                    }
                }
                break;
            case "me_EVENT_CODE_023":
                if (getActivity() instanceof CoinActivity) {
                    loadCoinInfo();
                }
                break;
            case "me_EVENT_CODE_008":
                if (event.getValue() instanceof Integer) {
                    int result = (int) event.getValue();
                    // A result event received by an instance that is not the stored receiver is
                    // dropped.
                    if (hashCode() == RechargeManager.getInstance().popupShowCount) {
                        // 0 opens the success page only if productId was set by a successful
                        // order; -2 shows the plain failure toast; any other code is appended, so
                        // -1 shows the message followed by " -1".
                        if (result == 0) {
                            if (!StringUtils2.isNullOrEmpty(productId)) {
                                openRechargeSuccess(productId);
                            } // 若未成功下单，不能够跳转成功页面
                        } else if (result == -2) {
                            ToastUtil.show("充值失败，请稍后再试");
                        } else {
                            ToastUtil.show("充值失败，请稍后再试 " + result);
                        }
                    }
                }
                break;
            // Both keys close the host activity without any confirmation.
            case "me_EVENT_CODE_009":
            case "me_EVENT_CODE_010":
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // With exit config present and a CoinActivity host, the confirmation dialog is shown
            // instead of closing; otherwise the activity finishes.
            case "me_EVENT_CODE_025": {
                if (exitConfirmBean == null || !(getActivity() instanceof CoinActivity)) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                }
                showExitConfirmDialog(exitConfirmBean);
                break;
            }
        }
    }

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread and the result is
     * posted back to the UI thread.
     */
    private void payAlipay(String productId, String prepayId) {
        Runnable runnable = () -> {
            // The activity is checked before and after paying because the fragment can be detached
            // while the SDK call is in progress.
            if (getActivity() == null) return;
            PayTask alipay = new PayTask(getActivity());
            String result = alipay.pay(prepayId, false);
            AlipayResult alipayResult = new AlipayResult(result);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new PayResultTask(this, alipayResult, productId));
            }
        };
        // A new thread is started for every payment attempt.
        Thread rechargeThread = new Thread(runnable);
        rechargeThread.start();
    }

    /**
     * Also reached directly for password-free Alipay orders and for result code 0 from the payment
     * event.
     */
    final void openRechargeSuccess(String id) {
        Intent intent = new Intent(getContext(), RechargeSuccActivity.class);
        intent.putExtra("KEY_PRODUCT_ID", id);
        startActivity(intent);
        // Clearing the exit config here means a following exit event finishes the activity without
        // the confirmation dialog.
        exitConfirmBean = null;
    }

    /**
     * bean.getData() must be non-null because it is passed straight to addAll; each bind fully
     * replaces the previous products.
     */
    private void bindProductList(ProductListBean bean) {
        productList.clear();
        productList.addAll(bean.getData());
        coinAdapter.notifyDataSetChanged();
        goldDetailUrl = StringUtils2.nullToEmpty(bean.getGold_detail_tag());
        // The server's selected_pay overwrites the user's current pick on every bind, including
        // when the fresh response arrives after the cached one.
        rechargePayType.setPay_modes(bean.getPay_modes());
        rechargePayType.setSelected_pay(bean.getSelected_pay());
        rechargePayType.setPay_list(bean.getPay_list());
        // 只有存在文案时才当做有退出弹窗
        if (bean.getRecharge_exit_dialog() != null && StringUtils2.isNotEmpty(bean.getRecharge_exit_dialog().getTitle())) {
           exitConfirmBean = bean.getRecharge_exit_dialog();
        } else {
            exitConfirmBean = null;
        }
        // Name and icon are updated only for the methods present in pay_list; a missing one keeps
        // its previous text and icon.
        if (rechargePayType.getPay_list() != null) {
            if (rechargePayType.getPay_list().getWxpay() != null) {
                wxNameText.setText(rechargePayType.getPay_list().getWxpay().getName());
                ImageLoadHelper.getInstance().display(wxIconView.getContext(), rechargePayType.getPay_list().getWxpay().getIcon(), wxIconView);
            }
            if (rechargePayType.getPay_list().getAlipay() != null) {
                alipayNameText.setText(rechargePayType.getPay_list().getAlipay().getName());
                ImageLoadHelper.getInstance().display(alipayIconView.getContext(), rechargePayType.getPay_list().getAlipay().getIcon(), alipayIconView);
            }
        }
        updatePayTypeUi();
    }

    // 下单操作
    private void submitOrder(String productId, boolean fromExitDialog) {
        // The selected payment type is passed to checkPayType before the order request is built.
        CommonUtils.checkPayType(rechargePayType.getSelected_pay());

        try {
            // The flag is read per user id with "0" as the default; only "1" combined with Alipay
            // shows the loading dialog.
            String agreementPayEnabled = PreferenceStore.getInstance().getStringValue("me_SETTING_AILI_SAFE_PAY_" + UserSession.getInstance().getUserId(), "0");
            if ("1".equals(agreementPayEnabled) && "alipay".equals(rechargePayType.getSelected_pay())) {
                showLoading();
            }
        } catch (Exception ignored) {
        }

        // The source is "coin_exit" for orders from the exit dialog and "coin" otherwise; the
        // three empty strings are sent unchanged.
        new OrderCommitTask(productId, rechargePayType.getSelected_pay(), "", "", "", fromExitDialog ? "coin_exit" : "coin", new AsyncTaskCallback<OrderCommitBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(OrderCommitBean data) {
                // productId is kept only after a successful order and cleared on error, so a later
                // result code 0 cannot open the success page for a failed order.
                CoinFragment.this.productId = StringUtils2.nullToEmpty(productId);
                if ("wxpay".equals(rechargePayType.getSelected_pay())) {
                    payWithWeChat(data.getData().getWxpay_args());
                } else if ("alipay".equals(rechargePayType.getSelected_pay())) {
                    // When ali_agreement_pay is "1" no SDK call is made and the success page opens
                    // at once.
                    if (data != null && data.getData() != null && "1".equals(data.getData().getAli_agreement_pay())) {
                        // 免密支付直接成功，跳转充值成功页
                        openRechargeSuccess(CoinFragment.this.productId);
                    } else {
                        // alipay_sign is Base64-decoded and the bytes turned into the order string
                        // handed to PayTask.
                        byte[] decoded = Base64Util.decode(StringUtils2.nullToEmpty(data.getData().getAlipay_sign()));
                        payAlipay(CoinFragment.this.productId, new String(decoded));
                    }
                }
                try {
                    // The loading dialog is dismissed once the order has been handed to the SDK or
                    // the success page.
                    dismissLoading();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError data) {
                // Clearing productId here keeps the result handler from treating a later code 0 as
                // this order's success.
                CoinFragment.this.productId = "";
                try {
                    // String error data goes to handleCommonTagResponse; any other non-null error
                    // shows its message.
                    if (data != null && data.getData() instanceof String) {
                        CommonUtils.handleCommonTagResponse((String) data.getData());
                    } else if (data != null) {
                        ToastUtil.show(data.getMessage());
                    }
                    dismissLoading();
                } catch (Exception ignored) {
                }
            }
        }).execute();
    }

    @Override
    public void onLazyLoadVisible() {
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    /**
     * The order fields are copied one to one into a PayReq and sent; the result is not read back
     * in this method.
     */
    private void payWithWeChat(WxpayArgsBean wxpayArgs) {
        if (getContext() == null) return;
        // Session status is set to 2 before the request is sent.
        UserSession.getInstance().setStatus(2);
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
        api.registerApp(AppConstants.DEFAULT_USER_TYPE);
        PayReq payRequest = new PayReq();
        payRequest.appId = wxpayArgs.getAppid();
        payRequest.partnerId = wxpayArgs.getPartnerid();
        payRequest.prepayId = wxpayArgs.getPrepayid();
        payRequest.packageValue = wxpayArgs.getPackageX();
        payRequest.nonceStr = wxpayArgs.getNoncestr();
        payRequest.timeStamp = wxpayArgs.getTimestamp();
        payRequest.sign = wxpayArgs.getSign();

        // sendReq only hands the request to the WeChat app; this method does not report the
        // payment outcome.
        api.sendReq(payRequest);
    }

    /**
     * Returns without showing anything if the context is already destroyed.
     */
    private void showExitConfirmDialog(RechargeExitConfirmBean bean) {
        if (ContextUtils.isContextDestroyed(getContext())) return;

        RechargeExitConfirmDialog dialog = new RechargeExitConfirmDialog(getContext());
        dialog.setData(bean);
        // Closing finishes the activity; a success code is ordered as a product id with the
        // exit-dialog source, and an empty code is ignored.
        dialog.setResultListener(new PopupListener() {
            @Override
            public void onClose() {
                if (ContextUtils.isContextDestroyed(getActivity())) return;
                getActivity().finish();
            }

            @Override
            public void onSuccess(String code) {
                // The code from the dialog is used directly as the product id for the new order.
                if (StringUtils2.isNotEmpty(code)) {
                    submitOrder(code, true);
                }
            }
        });
        dialog.show();
    }
}
