/*
 * A bottom-anchored dialog for buying coins, driven by a RechargeData that the caller hands to
 * setRechargeData, plus an optional popup id, before the dialog is shown. onCreateView builds a
 * two-item list: a product block followed by a pay-mode block. loadData then refreshes the popup
 * data and the coin balance from the server. The confirm button picks the product marked
 * default_selected "1", and startPay orders it with the chosen pay mode. handlePayResult then
 * opens a cashier web page, completes an agreement payment, or launches the Alipay or WeChat SDK.
 * Closing goes through handleClose, which may first show an exit popup. The overridden dismiss
 * notifies a listener and ends or resets the state of the host activity.
 */
package com.obdario.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.TimeUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alipay.sdk.app.PayTask;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.CreditTask;
import com.obdario.common.asynctask.OrderTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.entity.CreditBean;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.view.NumberScrollTextView;
import com.obdario.broadcast.AppConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.callback.AscTaskCallback;
import com.obdario.pay.alipay.util.AlipayResult;
import com.obdario.teen.codec.Base64Util;
import com.obdario.recharge.callback.PopupListener;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.recharge.task.RechargePopupTask;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.me.view.activity.FitDegreeActivity;
import com.obdario.pay.adapter.CommonRechargePayTypeBinder;
import com.obdario.pay.adapter.PayDataBinder;
import com.obdario.pay.adapter.RechargePayTypeVerBinder;
import com.obdario.pay.model.GetRechargePopupBean;
import com.obdario.pay.model.PayDataBean;
import com.obdario.pay.model.RechargeData;
import com.obdario.pay.model.RechargePayTypeVerBean;
import com.obdario.view.activity.PayWebActivity;
import com.obdario.view.gift.HeartInfoManager;
import com.obdario.view.gift.GlobalMessageManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值统一弹窗
 */
@EventRegister
public class RechargeFragmentDialogCommon extends DialogFragment {

    /**
     * Assigned in onCreateView; the popup refresh in loadData updates the views only while this is
     * non-null.
     */
    private View rootView;

    // UI 组件
    /** 弹窗根布局 */
    private RelativeLayout rootLayout;
    /** 关闭按钮（非首次充值样式） */
    private ImageView closeButton;
    /** 关闭按钮（首充样式顶部） */
    private ImageView closeFirstButton;
    /** 商品列表复用 RecyclerView */
    private RecyclerView recyclerView;
    /** 底部确认（支付）按钮 */
    private TextView ensureButton;
    /** 确认按钮右上角角标（纯文本） */
    private TextView cornerText;
    /** 确认按钮右上角角标（SVGA 动图） */
    private RensaVioSVGAImageView cornerSvga;
    /** 顶部“我的金币”首列文本 */
    private TextView moneyText;
    /** 第二列数字区域布局 */
    private View moneyLayout;
    /** 首充样式的顶部区域布局 */
    private View firstTopLayout;
    /** 非首充样式的顶部区域布局 */
    private View normalTopLayout;
    /** 第二列的数字区域 */
    private NumberScrollTextView moneySwitchText;
    /** 弹窗标题 */
    private TextView titleText;

    // 数据
    private MultiTypeAdapter adapter;
    /**
     * Backing list of the adapter; initAdapter wraps this very instance, so updateData clears and
     * refills it in place and then notifies. After a refill it holds exactly one PayDataBean
     * followed by one pay-mode bean.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Pay-mode block for the classic layout; startPay reads its selected_pay whenever the vertical
     * layout is not in use.
     */
    private RechargePayTypeBean payTypeBean = new RechargePayTypeBean();
    /**
     * Pay-mode block for the vertical layout, used only when newPopupStyle is set and the style is
     * "1"; the choose listener in initAdapter writes the picked mode into it.
     */
    private RechargePayTypeVerBean payTypeVerBean = new RechargePayTypeVerBean();
    /**
     * Must be set before onCreateView, or the view dismisses itself at once; handleClose, startPay
     * and the coin-select listener read it without a null check.
     */
    private RechargeData rechargeData;
    /** 是否使用新充值弹窗样式（new_charge_popup_type==1） */
    private boolean newPopupStyle;
    /** 弹窗 id，用于拉取弹窗数据 */
    private String popupId;

    private static final int PAY_DIALOG_LIMIT = 3;
    /**
     * Read once in onCreateDialog, so changing it after the dialog has been created has no effect.
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * Read inside the key listener on every back press, so a change takes effect at any time.
     */
    private boolean backKeyCancelable = true;
    /**
     * When false, handleClose shows no exit popup and closes straight away.
     */
    private boolean exitPopupEnabled = true;
    /**
     * Once created it is never cleared. Every later handleClose therefore hides the layout instead
     * of dismissing. Both payment-success paths and the EVENT_CODE_0213 event dismiss it.
     */
    private RechargeExitConfirmDialog exitConfirmDialog;
    /**
     * Set when either exit popup is shown; handleClose uses it to choose between hiding the layout
     * and dismissing.
     */
    private boolean exitDialogShown;
    private boolean keepOpen;
    /**
     * Created by showLoading and released by dismissLoading; at most one is held at a time.
     */
    private CustomizecLoadingProgress loadingProgress;
    /**
     * Called with 0 on every call to dismiss, whichever path led to it.
     */
    private BaseDialog.DialogCallback dismissListener;
    /**
     * Holds the Alipay RxJava chain so that onDestroy can dispose it.
     */
    private Disposable subscription;

    /**
     * Views must be found before initAdapter and bindListeners run, because both use the list, the
     * balance views and the two close buttons.
     */
    private void initView(View view) {

        rootLayout = view.findViewById(R.id.rel_recharge_root);
        closeButton = view.findViewById(R.id.iv_close);
        recyclerView = view.findViewById(R.id.rv_data);
        ensureButton = view.findViewById(com.zq.ms.R.id.tv_ensure);
        cornerText = view.findViewById(com.zq.ms.R.id.tv_corner);
        cornerSvga = view.findViewById(com.zq.ms.R.id.iv_corner);
        moneyText = view.findViewById(R.id.tv_money);

        firstTopLayout = view.findViewById(R.id.rl_top_first);
        normalTopLayout = view.findViewById(R.id.rl_top_normal);
        moneySwitchText = (NumberScrollTextView) view.findViewById(R.id.tv_money_switch);
        moneyLayout = view.findViewById(R.id.ll_money);
        titleText = view.findViewById(R.id.tv_title);
        closeFirstButton = view.findViewById(R.id.iv_close_first);

        moneySwitchText.setTextAppearance(R.style.recharge_dialog_text_number);

        initAdapter();
        bindListeners();
    }

    /** 宿主页面是否需要在关闭时仅隐藏弹窗布局 */
    private boolean shouldCloseDirectly() {
        // With no host, false sends handleClose to a plain dismiss.
        if (getActivity() == null) {
            return false;
        }
        if (getActivity() instanceof CommonDialogActivity) {
            return true;
        }
        if (getActivity() instanceof RTCStreamingActivity) {
            return ((RTCStreamingActivity) getActivity()).callState == 0;
        }
        if (getActivity() instanceof VideoChatActivity) {
            return ((VideoChatActivity) getActivity()).returnState == 0;
        }
        if (getActivity() instanceof BoySearchingActivity) {
            return true;
        }
        if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
            return true;
        }
        if (getActivity() instanceof AudioMatchActivity) {
            return true;
        }
        if (getActivity() instanceof VideoMatchActivity) {
            return true;
        }
        if (getActivity() instanceof AudioChatActivity) {
            return ((AudioChatActivity) getActivity()).chargeTipsType == 0;
        }
        if (getActivity() instanceof FitDegreeActivity && ((FitDegreeActivity) getActivity()).permissionState == 1) {
            return true;
        }
        return false;
    }

    /**
     * The exit confirm dialog takes precedence over the second popup. It needs a non-empty title,
     * an attached activity and no earlier display today for this user. Without it, the second
     * popup shows if one is present. The final branch chooses between hiding the layout and
     * dismissing.
     */
    private void handleClose() {
        AnalyticsTracker.getInstance().trackEvent("recharge_close");
        if (exitPopupEnabled) {
            if (rechargeData.getRecharge_exit_dialog() != null && StringUtil.isNotEmpty(rechargeData.getRecharge_exit_dialog().getTitle()) && getActivity() != null && shouldShowExitDialog()) {
                // The time is stored under a key that includes the user id, before the dialog is
                // shown, so shouldShowExitDialog suppresses it for the rest of this calendar day.
                PreferenceStore.getInstance().putStringAsync(COMMON_KEY_LAST_CLOSE_RECHARGE_CLOSE_DIALOG + UserSession.getInstance().getUserId(), String.valueOf(System.currentTimeMillis()));
                exitDialogShown = true;
                exitConfirmDialog = new RechargeExitConfirmDialog(getActivity());
                exitConfirmDialog.setData(rechargeData.getRecharge_exit_dialog());
                // onSuccess receives a product id and orders it with the exit-dialog source tag;
                // onClose dismisses this fragment.
                exitConfirmDialog.setResultListener(new PopupListener() {
                    @Override
                    public void onClose() {
                        dismiss();
                    }

                    @Override
                    public void onSuccess(String tag) {
                        startPay(tag, true);
                    }
                });
                // Closing the confirm dialog in any way also dismisses this fragment, so the
                // fragment is still alive while the user decides.
                exitConfirmDialog.setOnDismissListener((dialog) -> {
                    dismiss();
                });
                // handlePayResult and startAlipayPay dismiss this dialog themselves after a
                // successful payment.
                exitConfirmDialog.setDismissOnPay(false);
                exitConfirmDialog.show();
            } else if (rechargeData.getSecond_popup() != null && rechargeData.getSecond_popup() != null && getActivity() != null) {
                exitDialogShown = true;
                // The second popup cannot be cancelled by back or outside touch; its callback
                // closes only the popup, and the popup's dismiss listener then dismisses this
                // fragment.
                RechargeExitDialog exitDialog = new RechargeExitDialog(getActivity(), true);
                exitDialog.setCancelable(false);
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setPopup(rechargeData.getSecond_popup());
                exitDialog.setInterceptClose(true);
                exitDialog.setCallback((closePopup, option) -> exitDialog.dismiss());
                exitDialog.setOnDismissListener((dia) -> {
                    dismiss();
                });
                exitDialog.show();
            }
        }

        // The fragment stays alive behind the confirm dialog so that a purchase from it can still
        // reach startPay; only the layout is hidden.
        if (exitConfirmDialog != null) {
            hideRootLayout();
        } else if (!exitDialogShown) {
            dismiss();
        } else if (shouldCloseDirectly()) {
            hideRootLayout();
        } else {
            dismiss();
        }
    }

    /**
     * Hides the content at once and then, after 350 ms, switches it to INVISIBLE with alpha 0. The
     * view takes up its space again but still cannot be seen while the window stays open.
     */
    private void hideRootLayout() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
            rootLayout.postDelayed(() -> {
                // Checked again because the delayed action runs after the fragment may have
                // changed.
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.INVISIBLE);
                    rootLayout.setAlpha(0f);
                }
            }, 350);
        }
    }

    private void bindListeners() {
        // 关闭按钮逻辑
        closeButton.setOnClickListener((v) -> handleClose());

        closeFirstButton.setOnClickListener((v) -> handleClose());

        // 确认按钮逻辑
        ensureButton.setOnClickListener((v) -> {
            // The tag is set by bindButton. A non-empty button tag is routed as a link instead of
            // starting a payment.
            Object tag = ensureButton.getTag();
            if (tag instanceof RechargeData.ButtonBeanX) {
                RechargeData.ButtonBeanX button = (RechargeData.ButtonBeanX) tag;
                if (StringUtil.isNotEmpty(button.getTag())) {
                    NavigationHelper.handleUrl(button.getTag(), getContext());
                } else {
                    if (!NetState.checkNetConnection()) {
                        ToastUtil.show("网络异常，请检查网络");
                        return;
                    }

                    // Scans every PayDataBean and keeps the last product whose default_selected is
                    // "1". If none is marked, or its id is empty, the click does nothing and shows
                    // no message.
                    ProductListDataBean product = null;
                    if (EmptyUtils.isNotEmpty(items)) {
                        for (Object obj : items) {
                            if (obj instanceof PayDataBean) {
                                PayDataBean payData = (PayDataBean) obj;
                                List<ProductListDataBean> productsList = payData.getDataBeans();
                                if (EmptyUtils.isNotEmpty(productsList)) {
                                    for (ProductListDataBean item : productsList) {
                                        if ("1".equals(item.getDefault_selected())) {
                                            product = item;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (product != null && StringUtil.isNotEmpty(product.getId())) {
                        startPay(product.getId(), false);
                        // Logged only when a payment was actually started.
                        AnalyticsTracker.getInstance().trackEvent("recharge_pay");
                    }
                }
            }

        });
    }

    /**
     * 数据更新
     */
    private void updateData() {

        // Switches between the two header styles and rebuilds the list from rechargeData.
        if (rechargeData != null) {
            if (newPopupStyle) {
                firstTopLayout.setVisibility(View.VISIBLE);
                normalTopLayout.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moneyLayout.getLayoutParams();
                // The new style pulls the balance strip up by 20 dp and pads its top by 18 dp over
                // a rounded background. The classic style uses 14 dp for both values on a white
                // background.
                params.topMargin = -DensityUtils.dp2px(ApplicationBase.instance, 20);
                moneyLayout.setLayoutParams(params);
                moneyLayout.setBackgroundResource(R.drawable.bg_ff_top_16);
                moneyLayout.setPadding(0, DensityUtils.dp2px(ApplicationBase.instance, 18), 0, 0);
            } else {
                firstTopLayout.setVisibility(View.GONE);
                normalTopLayout.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moneyLayout.getLayoutParams();
                params.topMargin = -DensityUtils.dp2px(ApplicationBase.instance, 14);
                moneyLayout.setLayoutParams(params);
                moneyLayout.setBackgroundResource(R.drawable.white);
                moneyLayout.setPadding(0, DensityUtils.dp2px(ApplicationBase.instance, 14), 0, 0);
            }

            // The list is rebuilt only when there are products; otherwise the previous items stay.
            if (rechargeData.getData() != null) {
                items.clear();
                PayDataBean payDataBean = new PayDataBean();
                payDataBean.setArrow_tag(rechargeData.getArrow_tag());
                payDataBean.setShow_arrow(rechargeData.getShow_arrow());
                payDataBean.setDataBeans(rechargeData.getData());
                payDataBean.setList_arrow_content(rechargeData.getList_arrow_content());
                payDataBean.setList_arrow_tag(rechargeData.getList_arrow_tag());
                items.add(payDataBean);
                // This is the same test startPay uses to choose which bean to read the selected
                // pay mode from, so the two must stay in step.
                if (newPopupStyle && "1".equals(rechargeData.getStyle())) {
                    payTypeVerBean.setSelected_pay(rechargeData.getSelected_pay());
                    payTypeVerBean.setPay_modes(rechargeData.getPay_modes());
                    // Copies the marked product's reduction texts onto the Alipay and WeChat
                    // entries of pay_list, which must be non-null whenever products are present.
                    for (ProductListDataBean item : rechargeData.getData()) {
                        if ("1".equals(item.getDefault_selected())) {
                            if (rechargeData.getPay_list().getAlipay() != null) {
                                rechargeData.getPay_list().getAlipay().setImmediate_reduction(item.getAli_reduce_text());
                            }
                            if (rechargeData.getPay_list().getWxpay() != null) {
                                rechargeData.getPay_list().getWxpay().setImmediate_reduction(item.getWxReduceText());
                            }
                        }
                    }
                    payTypeVerBean.setPay_list(rechargeData.getPay_list());
                    payTypeVerBean.setTitle("支付方式");
                    items.add(payTypeVerBean);
                } else {
                    payTypeBean.setSelected_pay(rechargeData.getSelected_pay());
                    payTypeBean.setPay_modes(rechargeData.getPay_modes());
                    for (ProductListDataBean item : rechargeData.getData()) {
                        if ("1".equals(item.getDefault_selected())) {
                            if (rechargeData.getPay_list().getAlipay() != null) {
                                rechargeData.getPay_list().getAlipay().setImmediate_reduction(item.getAli_reduce_text());
                            }
                            if (rechargeData.getPay_list().getWxpay() != null) {
                                rechargeData.getPay_list().getWxpay().setImmediate_reduction(item.getWxReduceText());
                            }
                        }
                    }
                    payTypeBean.setPay_list(rechargeData.getPay_list());
                    payTypeBean.setTitle("支付方式");
                    payTypeBean.setDialog(true);
                    items.add(payTypeBean);
                }
                adapter.notifyDataSetChanged();
            }

            // With two or more buttons, the one at index 1 is bound; with one button, that button
            // is bound.
            if (EmptyUtils.isNotEmpty(rechargeData.getButton())) {
                if (rechargeData.getButton().size() > 1) {
                    bindButton(rechargeData.getButton().get(1));
                    RechargeData.ButtonBeanX button = rechargeData.getButton().get(0);
                } else {
                    RechargeData.ButtonBeanX button = rechargeData.getButton().get(0);
                    bindButton(button);
                }
            }

            // A null title becomes an empty string.
            titleText.setText(StringUtil.nullToEmpty(rechargeData.getDialog_title()));
        }
    }

    /**
     * Registers one binder per item type so that the MultiTypeAdapter can render the product
     * block, either pay-mode block and spacers.
     */
    private void initAdapter() {
        adapter = new MultiTypeAdapter(items);
        PayDataBinder mPayDataBinder = new PayDataBinder();
        mPayDataBinder.setArrowListener(url -> {
            NavigationHelper.handleUrl(url, getActivity());
        });
        // When another coin pack is picked, its reduction texts are copied onto the pay entries,
        // and the whole list is refreshed so that the pay-mode block shows them.
        mPayDataBinder.setCoinSelectListener(productBean -> {
            if (productBean != null) {
                if (rechargeData.getPay_list().getAlipay() != null) {
                    rechargeData.getPay_list().getAlipay().setImmediate_reduction(productBean.getAli_reduce_text());
                }
                if (rechargeData.getPay_list().getWxpay() != null) {
                    rechargeData.getPay_list().getWxpay().setImmediate_reduction(productBean.getWxReduceText());
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.register(PayDataBean.class, mPayDataBinder);
        adapter.register(RechargePayTypeBean.class, new CommonRechargePayTypeBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        RechargePayTypeVerBinder payTypeVerBinder = new RechargePayTypeVerBinder();
        // The picked mode goes into payTypeVerBean, which is where startPay reads it for the
        // vertical layout.
        payTypeVerBinder.setChooseListener(payMode -> {
            payTypeVerBean.setSelected_pay(payMode);
            adapter.notifyDataSetChanged();
        });
        adapter.register(RechargePayTypeVerBean.class, payTypeVerBinder);
        // Single column with 8 dp spacing; a one-span GridLayoutManager set to vertical lays the
        // items out as a plain vertical list.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(1, DensityUtils.dp2px(ApplicationBase.instance, 8), DensityUtils.dp2px(ApplicationBase.instance, 8), false, false);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        LinearLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        moneyText.setText("我的金币:");
        // Shows the cached balance, or "0" when none is stored, until the credit request in
        // loadData animates it to the server value.
        moneySwitchText.setNumber(PrefsStore.getString("goldcoin", "0"), false);
    }

    /**
     * Starts two independent requests; errors from both are ignored, and the data already shown is
     * kept.
     */
    private void loadData() {
        if (StringUtil.isNotEmpty(popupId)) {
            new RechargePopupTask(new AsyncTaskCallback<GetRechargePopupBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskError(ApiError bean) {

                }

                @Override
                public void doAfterAscTaskSuccess(GetRechargePopupBean bean) {
                    // The refreshed popup is applied only while the host is alive and the fragment
                    // is attached; it replaces rechargeData and reruns updateData.
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isDetached()) {
                        if (bean != null && bean.getData() != null && rootView != null) {
                            setRechargeData(bean.getData());
                            updateData();
                        }
                    }
                }
            }, popupId).executeTask(new String[0]);
        }

        new CreditTask("goldcoin", "recharge_dialog", new AsyncTaskCallback<CreditBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError bean) {

            }

            @Override
            public void doAfterAscTaskSuccess(CreditBean bean) {
                // A response without data leaves the balance unchanged; a non-empty balance is
                // cached and animated in.
                if (bean.getData() == null) {
                    return;
                }
                if (StringUtil.isNotEmpty(bean.getData().getGoldcoin())) {
                    PrefsStore.saveStringAsync("goldcoin", bean.getData().getGoldcoin());
                    moneySwitchText.loadAndAnimate(bean.getData().getGoldcoin(), "recharge_dialog", true);
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * The current user id is appended to this prefix, so each user on the device has a separate
     * last-shown time.
     */
    private static final String COMMON_KEY_LAST_CLOSE_RECHARGE_CLOSE_DIALOG = "common_KEY_LAST_CLOSE_RECHARGE_CLOSE_DIALOG_";

    /**
     * Compares calendar days, not elapsed time. A time stored at 23:50 yesterday gives a different
     * date string from today, so the result is true. A time stored earlier today gives false. No
     * stored time also gives true.
     */
    private boolean shouldShowExitDialog() {
        String closeTime = PreferenceStore.getInstance().getStringValue(COMMON_KEY_LAST_CLOSE_RECHARGE_CLOSE_DIALOG + UserSession.getInstance().getUserId(), "");
        if (StringUtil.isEmpty(closeTime)) {
            return true;
        } else {
            long timeMillis = System.currentTimeMillis();
            return !TimeUtils.formatDate(StringUtils2.parseLongOrZero(closeTime), "yyyy-MM-dd").equals(TimeUtils.formatDate(timeMillis, "yyyy-MM-dd"));
        }
    }

    /**
     * Uses dismissAllowingStateLoss so that closing after the host has saved state does not throw.
     * Then it notifies the listener and acts on the host: it finishes it, ends the call or search,
     * or resets a state flag to 0.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dismissListener != null) {
            dismissListener.onSelected(0);
        }
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                // 通用Activity，用完关闭自己
                getActivity().finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {
                // With a non-zero state this dismiss only resets the flag, so the next dismiss
                // hangs up. For example, callState 1 becomes 0 and the call goes on.
                if (((RTCStreamingActivity) getActivity()).callState == 0) {
                    ((RTCStreamingActivity) getActivity()).hangUpIfCallOut();
                } else {
                    ((RTCStreamingActivity) getActivity()).callState = 0;
                }
            } else if (getActivity() instanceof VideoChatActivity) {
                if (((VideoChatActivity) getActivity()).returnState == 0) {
                    ((VideoChatActivity) getActivity()).hangupCall();
                } else {
                    ((VideoChatActivity) getActivity()).returnState = 0;
                }
            } else if (getActivity() instanceof BoySearchingActivity) {
                ((BoySearchingActivity) getActivity()).cancelMatching();
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                ((BoyVideoTalkSearchingActivity) getActivity()).quitSearch();
            } else if (getActivity() instanceof AudioMatchActivity) {
                ((AudioMatchActivity) getActivity()).quitMatch();
            } else if (getActivity() instanceof VideoMatchActivity) {
                ((VideoMatchActivity) getActivity()).quitVideoMatch();
            } else if (getActivity() instanceof AudioChatActivity) {
                if (((AudioChatActivity) getActivity()).chargeTipsType == 0) {
                    ((AudioChatActivity) getActivity()).finish();
                } else {
                    ((AudioChatActivity) getActivity()).chargeTipsType = 0;
                }
            } else if (getActivity() instanceof FitDegreeActivity && ((FitDegreeActivity) getActivity()).permissionState == 1) {
                // Finishes FitDegreeActivity only when permissionState is 1, the same test
                // shouldCloseDirectly uses.
                getActivity().finish();
            }
        }
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    /**
     * Must be called before the user closes the dialog.
     */
    public void setExitPopupEnabled(boolean exitPopupEnabled) {
        this.exitPopupEnabled = exitPopupEnabled;
    }

    protected void dismissLoading() {
        // Does nothing while the host is finishing or gone, so the reference is kept in that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
                loadingProgress = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 获取 DialogCallback
     */
    public BaseDialog.DialogCallback getDismissListener() {
        return this.dismissListener;
    }

    /**
     * Any earlier loading dialog is closed first; the new one can be cancelled and is shown only
     * while the host is not finishing.
     */
    public void showLoading() {
        try {
            dismissLoading();
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingProgress = new CustomizecLoadingProgress(getActivity());
                loadingProgress.showCompact();
                loadingProgress.showWithCancelable("免密支付中…", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Global message and heart overlays are suppressed while this dialog is attached; onDetach
     * lifts the suppression.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        GlobalMessageManager.getInstance().setSuppressed(true);
        HeartInfoManager.getInstance().setSuppressed(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration depends on the class carrying @EventRegister, and onDestroy applies the
        // same test, so registering and unregistering stay paired.
        if (RechargeFragmentDialogCommon.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If the fragment has no host yet, the current activity from the lifecycle manager is used
        // as the dialog's context.
        Activity activity = getActivity();
        if (activity == null) {
            activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
        }
        Dialog dialog = new Dialog(activity, R.style.adDialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // Returning true consumes the back key. When backKeyCancelable is true, false is
            // returned, so the dialog cancels and onCancel runs.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 返回键关闭
                return !backKeyCancelable;
            }
            return false;
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 除去标题栏
        }
        return dialog;
    }

    /**
     * Back presses and outside touches go through the overridden dismiss, so the listener and the
     * host actions run for them too.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }


    // create root view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no data the fragment dismisses and returns the bare layout without binding any
        // views.
        rootView = inflater.inflate(R.layout.fragment_dialog_first_recharge_new, container, false);
        if (rechargeData == null) {
            // 关闭自己
            dismiss();
            return rootView;
        }
        // init View
        initView(rootView);
        // Local data is shown first; loadData may replace it when the server answers.
        updateData();
        loadData();

        //统计当前样式的曝光
        AnalyticsTracker.getInstance().trackEvent("recharge_show");
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Alipay chain so its result does not reach a destroyed fragment.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (RechargeFragmentDialogCommon.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        GlobalMessageManager.getInstance().setSuppressed(false);
        HeartInfoManager.getInstance().setSuppressed(false);
    }

    // EventBus 监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        // EVENT_CODE_0109 closes the whole dialog, and EVENT_CODE_0213 closes only the exit
        // confirm dialog.
        if ("EVENT_CODE_0109".equals(keyedValue.getKey())) {
            try {
                dismiss();
            } catch (Exception ignored) {
            }
        } else if ("EVENT_CODE_0213".equals(keyedValue.getKey())) {
            if (exitConfirmDialog != null) {
                exitConfirmDialog.dismiss();
            }
        }
    }


    // 设置Dialog属性
    @Override
    public void onStart() {
        // Window settings are applied here because the dialog window exists by now: full width,
        // content height, bottom gravity, transparent background and the slide animation.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.half_ad_animate_dialog);
            }
        }

    }

    public void setBackKeyCancelable(boolean backKeyCancelable) {
        this.backKeyCancelable = backKeyCancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Must be set before onCreateView for loadData to request the popup.
     */
    public void setPopupId(String string) {
        this.popupId = string;
    }

    // 底部按钮绑定
    private void bindButton(@NonNull RechargeData.ButtonBeanX button) {

        // The button is stored as the tag so that the click handler in bindListeners can read its
        // link.
        ensureButton.setText(button.getText());
        ensureButton.setTag(button);

        String cornerContent = button.getCorner();
        String cornerSvgaUrl = button.getCorner_svga();
        // An SVGA corner takes precedence over a text corner; with neither, both corner views are
        // hidden.
        if (StringUtil.isNotEmpty(cornerSvgaUrl)) {
            cornerSvga.setInterceptDetachedFromWindow(true);
            SvgaManager.getInstance().showSvgaImage(cornerSvga.getContext(), cornerSvgaUrl, cornerSvga);
            cornerSvga.setVisibility(View.VISIBLE);
            cornerText.setVisibility(View.GONE);
        } else if (StringUtil.isNotEmpty(cornerContent)) {
            cornerText.setText(cornerContent);
            cornerText.setVisibility(View.VISIBLE);
            cornerSvga.setVisibility(View.GONE);
        } else {
            cornerSvga.setVisibility(View.GONE);
            cornerText.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the order response. The product id is stored in RechargeManager, and cleared when
     * the response is not an OrderBean. The loading dialog is dismissed on every path except the
     * early returns when the pay app for the cashier web page is missing.
     */
    private void handlePayResult(String productId, BaseBean bean) {
        // The id is stored before the response is checked and then cleared to an empty string when
        // the response is not an OrderBean.
        RechargeManager.getInstance().setProductId(productId);
        if (bean instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) bean;
            if (orderBean.getErrno() == 0) {
                // A non-empty cashier URL takes precedence over the pay-mode switch. Status 4 is
                // set before the web page opens, as startWechatPay also does.
                if (orderBean.getData() != null && StringUtil.isNotEmpty(orderBean.getData().getLakala_counter_url()) && getActivity() != null) {
                    if ("alipay".equals(orderBean.getData().getPaymode())) {
                        if (CommonUtils.ensureAlipayInstalled(getContext())) {
                            return;
                        }
                    } else if ("wxpay".equals(orderBean.getData().getPaymode())) {
                        if (CommonUtils.isWeChatMissing()) {
                            return;
                        }
                    }
                    UserSession.getInstance().setStatus(4);
                    Intent payIntent = new Intent(getActivity(), PayWebActivity.class);
                    payIntent.putExtra("url", orderBean.getData().getLakala_counter_url());
                    startActivity(payIntent);
                    dismissLoading();
                    return;
                } else {
                    if (orderBean.getData() != null
                            && !TextUtils.isEmpty(orderBean.getData().getPaymode())) {
                        switch (orderBean.getData().getPaymode()) {
                            case "alipay":
                                //支付宝支付
                                if ("1".equals(orderBean.getData().getAli_agreement_pay())) {
                                    RechargeManager.getInstance().markPaymentRead();
                                    // 跳转充值成功界面
                                    if (RechargeManager.getInstance().jumpToRechargeSuccess(getContext())) {
                                        ToastUtil.show("充值成功");
                                    }
                                    dismiss();
                                    if (exitConfirmDialog != null) {
                                        exitConfirmDialog.dismiss();
                                    }
                                } else if (!TextUtils.isEmpty(orderBean.getData().getAlipay_sign())) {
                                    // The signature is Base64 text; if it fails to decode, no
                                    // payment starts.
                                    byte[] data = Base64Util.decode(orderBean.getData().getAlipay_sign());
                                    if (data != null) {
                                        // 完整的符合支付宝参数规范的订单信息
                                        final String orderInfo = new String(data);
                                        startAlipayPay(orderInfo, productId);
                                    }
                                }
                                break;
                            // Union pay takes no action.
                            case "unionpay":
                                //银联支付
                                break;
                            case "wxpay":
                                //微信支付
                                if (orderBean.getData().getWxpay_args() != null && !TextUtils.isEmpty(orderBean.getData().getWxpay_args().getAppid())) {
                                    startWechatPay(orderBean.getData().getWxpay_args().getAppid(), orderBean.getData().getWxpay_args().getPartnerid(), orderBean.getData().getWxpay_args().getPrepayid(), orderBean.getData().getWxpay_args().getPackage_(), orderBean.getData().getWxpay_args().getNoncestr(), orderBean.getData().getWxpay_args().getTimestamp(), orderBean.getData().getWxpay_args().getSign());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // On a non-zero errno the server content is shown as a toast. The exception is
                // when the result is non-empty and the common tag handler returns true for it.
                if (!StringUtil.isNotEmpty(orderBean.getResult()) || !CommonUtils.handleCommonTagResponse(orderBean.getResult())) {
                    ToastUtil.show(orderBean.getContent());
                }
            }
        } else {
            RechargeManager.getInstance().setProductId("");
        }
        // Also runs after an SDK has been launched, so the loading dialog is gone once the payment
        // app appears.
        try {
            dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAlipayPay(String orderInfo, String productId) {

        // PayTask.pay blocks, so it runs on the io scheduler and the result is handled on the main
        // thread. If no activity can be found, nothing is emitted and the consumer never runs.
        subscription = Observable.create(new ObservableOnSubscribe<AlipayResult>() {
            @Override
            public void subscribe(ObservableEmitter<AlipayResult> emitter) {
                if (getActivity() != null) {
                    PayTask alipay = new PayTask(getActivity());
                    emitter.onNext(new AlipayResult(alipay.pay(orderInfo, false)));
                } else if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                    if (activity != null) {
                        PayTask alipay = new PayTask(activity);
                        emitter.onNext(new AlipayResult(alipay.pay(orderInfo, false)));
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlipayResult>() {
                    @Override
                    public void accept(AlipayResult result) {
                        // The confirm dialog is closed whatever the result.
                        if (exitConfirmDialog != null) {
                            exitConfirmDialog.dismiss();
                        }
                        // Only the status "9000" takes the success path. Any other status is only
                        // logged, and this fragment stays open.
                        if (TextUtils.equals(result.resultStatus, "9000")) {
                            RechargeManager.getInstance().markPaymentRead();
                            // 跳转充值成功界面
                            if (RechargeManager.getInstance().jumpToRechargeSuccess(getContext())) {
                                ToastUtil.show("充值成功");
                            }
                            dismiss();
                        } else {
                            CommonUtils.logRequestResult(result);
                        }
                    }
                });
    }

    /**
     * Reads the pay mode from the bean that matches the current layout. Only "alipay" and "wxpay"
     * send an order; any other value does nothing. The source tag records whether the purchase
     * came from the exit dialog.
     */
    private void startPay(String productId, boolean isExitDialog) {
        String payMode = "";
        if (newPopupStyle && "1".equals(rechargeData.getStyle())) {
            payMode = payTypeVerBean.getSelected_pay();
        } else {
            payMode = payTypeBean.getSelected_pay();
        }
        CommonUtils.isPayAppInstalled(payMode);
        if ("alipay".equals(payMode)) { //支付宝支付
            try {
                // The loading dialog is shown only when the user's stored setting is "1"; the
                // default is "0".
                if ("1".equals(PreferenceStore.getInstance().getStringValue("me_SETTING_AILI_SAFE_PAY_" + UserSession.getInstance().getUserId(), "0"))) {
                    //如开启免密支付则显示等待框
                    showLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new OrderTask(new AscTaskCallback() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTask(BaseBean bean) {
                    handlePayResult(productId, bean);
                }
            }, isExitDialog ? "recharge_exit_dialog" : "recharge_dialog").executeTask(new String[]{productId, "alipay"});
        } else if ("wxpay".equals(payMode)) { //微信支付
            new OrderTask(new AscTaskCallback() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTask(BaseBean bean) {
                    handlePayResult(productId, bean);
                }
            }, isExitDialog ? "recharge_exit_dialog" : "recharge_dialog").executeTask(new String[]{productId, "wxpay"});
        }
    }

    /**
     * The argument must not be null, because newPopupStyle is derived from it at once; loadData
     * calls this again with the refreshed data.
     */
    public void setRechargeData(RechargeData rechargeData) {
        this.rechargeData = rechargeData;
        newPopupStyle = rechargeData.getNew_charge_popup_type() == 1;
    }

    public void setDismissListener(BaseDialog.DialogCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    // 自定义showDialog
    public int showDialog(FragmentTransaction transaction, String tag) {
        int result = 0;
        try {
            RechargeManager.getInstance().incrementBadgeCount();
            show(transaction, tag);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 微信支付
     *
     * @param appId     appid
     * @param partnerId partnerId
     * @param prepayId  prepayId
     * @param nonceStr  nonceStr
     * @param timeStamp timeStamp
     * @param sign      sign
     */
    private void startWechatPay(String appId, String partnerId, String prepayId, String packageVale,
                                String nonceStr, String timeStamp, String sign) {
        // Sets status 4 and then sends a WeChat PayReq built from the server-supplied fields; no
        // pay result is handled in this class.
        UserSession.getInstance().setStatus(4);
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(ApplicationBase.instance, null);
        msgApi.registerApp(AppConstants.DEFAULT_USER_TYPE);
        final PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageVale;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        msgApi.sendReq(request);
    }
}
