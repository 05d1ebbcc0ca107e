/*
 * Shows a two-column grid of pay modes for a gift-pack purchase and submits the chosen product and
 * pay mode as an order. bindPaymodInfo fills the grid from the comma-separated mode string and
 * keeps the current choice both in the item binder and in the PaymodInfoBean. The ensure button
 * sends the product id and selected mode to the presenter, which answers through showOrderCommit
 * or showOrderError. A returned counter URL opens a web page; otherwise WeChat arguments or a
 * Base64 Alipay sign start the matching SDK payment. The listener's onDismiss is called on close,
 * on Alipay success, on agreement pay and on a matching bus event.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.alipay.sdk.app.PayTask;
import com.obdario.R;
import com.obdario.common.adapter.binder.NewerGiftPayTypeItemBinder;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.entity.ButtonBean;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.PaymodInfoBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.entity.WxpayArgsBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.presenter.NewerGiftContract;
import com.obdario.common.presenter.NewerGiftPresenter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.broadcast.AppConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pay.alipay.util.AlipayResult;
import com.obdario.teen.codec.Base64Util;
import com.obdario.view.activity.PayWebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor and onDetachedFromWindow both check for this annotation before registering and
 * unregistering with EventBus, so without it onMessageEvent never receives anything.
 */
@EventRegister
public class NewerGiftPackPaytypeView extends FrameLayout implements View.OnClickListener , NewerGiftContract.ViewOrderCommit {
    private static final String TAG = "NewerGiftPackPaytypeView";
    private ImageView                             closeImage;
    private RecyclerView                          recyclerView;
    private TextView                              cornerText;
    private RensaVioSVGAImageView                   cornerSvga;
    private TextView                              ensureButton;
    private MultiTypeAdapter                      adapter;
    /**
     * Raw list handed to the adapter in initViews; bindPaymodInfo clears and refills this same
     * instance, so it must not be replaced or the adapter would keep showing the old list.
     */
    private List                                  items    = new ArrayList();
    /**
     * Its payMode field holds the mode drawn as selected; the click handler in bindPaymodInfo
     * updates it and redraws the grid.
     */
    private NewerGiftPayTypeItemBinder            itemBinder;
    private NewerGiftPackPaytypeListener          listener;
    /**
     * Assigned only through setPresenter; the constructor keeps no reference to the presenter it
     * creates, so this stays null until setPresenter is called, and until then an ensure tap
     * submits nothing.
     */
    private NewerGiftContract.Presenter presenter;
    /**
     * Shared by the grid click handler, which writes selected_pay, and by onClick and
     * showOrderCommit, which read it to choose the payment path.
     */
    private PaymodInfoBean                        paymodInfo;
    private ButtonBean                            buttonBean;
    private SecondPopup secondPopup;
    /**
     * At most one loading dialog is tracked; showLoading dismisses the previous one before
     * creating another.
     */
    private CustomizecLoadingProgress loadingProgress;

    public NewerGiftPackPaytypeView(@NonNull Context context) {
        this(context, null);
    }

    public NewerGiftPackPaytypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewerGiftPackPaytypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        itemBinder = new NewerGiftPayTypeItemBinder();
        // The check is on the class literal, so it reflects this class's own annotation no matter
        // what subclass is created.
        if (NewerGiftPackPaytypeView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
        // Inflation must come before initViews, whose findViewById calls need the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_newer_giftpack_paytype, this);

        new NewerGiftPresenter(this);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (presenter != null) {
            // Detaches the presenter before the bus subscription is removed; nothing here
            // re-attaches it if the view is attached again.
            presenter.detach();
        }

        if (NewerGiftPackPaytypeView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {

        // Only this one key is handled; events with any other key fall through the switch and are
        // ignored.
        switch (keyedValue.getKey()) {
            case "EVENT_CODE_0081":
                // The value must be an Integer equal to 0; for example a value of 1, or the String
                // "0", leaves the listener untouched.
                if (keyedValue.getValue() instanceof Integer && 0 == (int) keyedValue.getValue()) {
                    if (listener != null){
                        listener.onDismiss();
                    }
                }
                break;
        }
    }

    public void setButtonBean(ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
    }

    public void setSecondPopup(SecondPopup secondPopup) {
        this.secondPopup = secondPopup;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // With a second popup set, an uncancelable exit dialog is shown first; without one the
            // tap goes straight to the delayed dismissal below.
            if (secondPopup != null) {
                RechargeExitDialog rechargeExitDialog = new RechargeExitDialog(this.getContext(), true);
                rechargeExitDialog.setCancelable(false);
                rechargeExitDialog.setCanceledOnTouchOutside(false);
                rechargeExitDialog.setPopup(secondPopup);
                rechargeExitDialog.setCallback(new RechargeExitDialog.RechargeExitListener() {
                    @Override
                    public void OnItemClick(View view, Object clickTypeBean) {
                        int id = view.getId();
                        if (id == R.id.tv_cancel) {
                            rechargeExitDialog.dismiss();
                        } else if (id == R.id.tv_ok) {
                            // Confirming opens a fresh pay-type dialog with the same button, popup
                            // and pay mode info, using the close icon's context.
                            NewerGiftPackPaytypeDialog dialog2 = new NewerGiftPackPaytypeDialog(v.getContext());
                            dialog2.setButtonBean(buttonBean);
                            dialog2.setSecondPopup(secondPopup);
                            dialog2.setPaymodInfo(paymodInfo);
                            dialog2.show();
                            // The exit dialog is dismissed 100 ms after the new dialog is shown
                            // rather than at once.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rechargeExitDialog.dismiss();
                                }
                            }, 100L);
                        }

                    }
                });
                rechargeExitDialog.show();
            }
            // Runs whether or not the exit dialog was shown, so any close tap calls onDismiss 100
            // ms later.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            }, 100L);
            return;
        }

        if (id == com.zq.ms.R.id.tv_ensure) {
            // Only shows a toast; the submission below still runs when there is no connection.
            if (!NetState.checkNetConnection()) {
                ToastUtil.show("网络异常，请检查网络");
            }
            // All three must be present; if any is null the tap does nothing beyond the network
            // check.
            if (presenter != null && buttonBean != null && paymodInfo != null) {
                CommonUtils.recordPayMode(paymodInfo.getSelected_pay());
                try {
                    // The loading dialog appears only when the per-user preference equals "1"
                    // (default "0") and Alipay is selected; a failure in this lookup is caught so
                    // the order is still submitted.
                    if ("1".equals(PreferenceStore.getInstance().getString("me_SETTING_AILI_SAFE_PAY_" + UserSession.getInstance().getUserId(), "0")) && "alipay".equals(paymodInfo.getSelected_pay())) {
                        showLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null product id or pay mode is sent as an empty string.
                presenter.orderCommit(StringUtils2.nullToEmpty(buttonBean.getProduct_id()), StringUtils2.nullToEmpty(paymodInfo.getSelected_pay()));
            }
        }
    }

    private void initViews() {
        this.recyclerView = (RecyclerView) this.findViewById(com.zq.ms.R.id.recyclerView);
        this.cornerText = (TextView) this.findViewById(com.zq.ms.R.id.tv_corner);
        this.cornerSvga = (RensaVioSVGAImageView) this.findViewById(com.zq.ms.R.id.iv_corner);
        this.ensureButton = (TextView) this.findViewById(com.zq.ms.R.id.tv_ensure);
        this.ensureButton.setOnClickListener(this);
        this.closeImage = (ImageView) this.findViewById(R.id.iv_close);
        this.closeImage.setOnClickListener(this);
        // Two columns with 12 dp spacing between items, matching the span count of the grid
        // manager below.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, DeviceInfoUtils.dp2px(ApplicationBase.appContext, 12.0F), 0, false, false);
        this.recyclerView.addItemDecoration(itemDecoration);
        // GridLayoutManager extends LinearLayoutManager, so it can be held in this type and given
        // a vertical orientation.
        LinearLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new MultiTypeAdapter(this.items);
        // Only RechargePayTypeItemBean is registered, so every entry added to items must be of
        // that type.
        this.adapter.register(RechargePayTypeItemBean.class, this.itemBinder);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setOnNewerGiftPackPaytypeListener(NewerGiftPackPaytypeListener listener) {
        this.listener = listener;
    }

    /**
     * A null bean is stored as paymodInfo and the grid and button are left as they were. For
     * pay_modes "alipay,wxpay" two items are built; an unknown mode such as "card" still becomes
     * an item carrying only its mode string, with no icon or text set.
     */
    public void bindPaymodInfo(final PaymodInfoBean paymodInfo) {
        this.paymodInfo = paymodInfo;
        RechargePayTypeItemBean itemBean;
        if (paymodInfo != null) {
            // A tap moves the highlight, redraws the whole grid and writes the choice back into
            // the bean, which is what onClick later submits.
            this.itemBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<RechargePayTypeItemBean>() {
                public void OnItemClick(View view, RechargePayTypeItemBean clickedBean) {
                    NewerGiftPackPaytypeView.this.itemBinder.payMode = clickedBean.getPay_mode();
                    NewerGiftPackPaytypeView.this.adapter.notifyDataSetChanged();
                    paymodInfo.setSelected_pay(clickedBean.getPay_mode());
                }
            });
            // The initial highlight comes from the server's selected_pay.
            this.itemBinder.payMode = this.paymodInfo.getSelected_pay();
            this.items.clear();
            String[] payModeArray;
            if (StringUtils2.isNotEmpty(paymodInfo.getPay_modes())) {
                // Split on commas without trimming, so "alipay, wxpay" yields " wxpay", which
                // matches neither branch below.
                payModeArray = this.paymodInfo.getPay_modes().split(",");
                if (ObjectChecks.isNotEmpty((Object[])payModeArray)) {
                    String[] modes = payModeArray;
                    int count = payModeArray.length;

                    for(int index = 0; index < count; ++index) {
                        String payMode = modes[index];
                        itemBean = new RechargePayTypeItemBean(StringUtils2.nullToEmpty(payMode));
                        // Local icon and label are set first; the server's icon and name replace
                        // them only when non-empty, while corner mark and reduction are always
                        // copied, null becoming "".
                        if ("alipay".equals(payMode)) {
                            itemBean.setResId(R.drawable.recharge_icon_zhi);
                            itemBean.setText("支付宝");
                            if (paymodInfo.getPay_list() != null && paymodInfo.getPay_list().getAlipay() != null) {
                                PayListDataBean alipay = paymodInfo.getPay_list().getAlipay();
                                if (!StringUtils2.isEmpty(alipay.getIcon())) {
                                    itemBean.setResUrl(alipay.getIcon());
                                }

                                if (!StringUtils2.isEmpty(alipay.getName())) {
                                    itemBean.setText(alipay.getName());
                                }

                                itemBean.setCorner_mark(StringUtils2.nullToEmpty(alipay.getCorner_mark()));
                                itemBean.setImmediate_reduction(StringUtils2.nullToEmpty(alipay.getImmediate_reduction()));
                            }
                        } else if ("wxpay".equals(payMode)) {
                            itemBean.setResId(R.drawable.recharge_icon_wechat);
                            itemBean.setText("微信支付");
                            if (paymodInfo.getPay_list() != null && paymodInfo.getPay_list().getWxpay() != null) {
                                PayListDataBean wxpay = paymodInfo.getPay_list().getWxpay();
                                if (!StringUtils2.isEmpty(wxpay.getIcon())) {
                                    itemBean.setResUrl(wxpay.getIcon());
                                }

                                if (!StringUtils2.isEmpty(wxpay.getName())) {
                                    itemBean.setText(wxpay.getName());
                                }

                                itemBean.setCorner_mark(StringUtils2.nullToEmpty(wxpay.getCorner_mark()));
                                itemBean.setImmediate_reduction(StringUtils2.nullToEmpty(wxpay.getImmediate_reduction()));
                            }
                        }

                        this.items.add(itemBean);
                    }

                    this.adapter.notifyDataSetChanged();
                }
            }

            // When the button info is null, the button text and corner views keep their earlier
            // state.
            if (paymodInfo.getButton() != null) {
                this.ensureButton.setText(StringUtils2.nullToEmpty(paymodInfo.getButton().getText()));
                // A corner SVGA takes precedence over corner text; with neither, both corner views
                // are hidden.
                if (StringUtils2.isNotEmpty(paymodInfo.getButton().getCorner_svga())) {
                    this.cornerText.setVisibility(View.GONE);
                    this.cornerSvga.setVisibility(View.VISIBLE);
                    this.cornerSvga.setInterceptDetachedFromWindow(true);
                    SvgaManager.getInstance().playSvga(this.cornerSvga.getContext(), paymodInfo.getButton().getCorner_svga(), this.cornerSvga);
                } else if (!StringUtils2.isEmpty(paymodInfo.getButton().getCorner())) {
                    this.cornerText.setVisibility(View.VISIBLE);
                    this.cornerSvga.setVisibility(View.GONE);
                    this.cornerText.setText(paymodInfo.getButton().getCorner());
                } else {
                    this.cornerText.setVisibility(View.GONE);
                    this.cornerSvga.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Dismissing first keeps a single loading dialog on screen; any exception while creating or
     * showing it is printed and swallowed.
     */
    public void showLoading() {
        try {
            this.dismissLoading();
            if (this.getContext() != null) {
                this.loadingProgress = new CustomizecLoadingProgress(this.getContext());
                this.loadingProgress.showCompact();
                this.loadingProgress.showWithCancelable("免密支付中…", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setPresenter(NewerGiftContract.Presenter presenter) {
        this.presenter = presenter;
    }

    protected void dismissLoading() {
        // Skips dismissal when there is no context or its Activity is finishing; loadingProgress
        // is then left as it was.
        if (this.getContext() == null || this.getContext() instanceof Activity && ((Activity)this.getContext()).isFinishing()) {
            return;
        }

        try {
            if (this.loadingProgress != null) {
                this.loadingProgress.dismiss();
                // Clearing the reference makes a second call do nothing.
                this.loadingProgress = null;
            }
        } catch (Exception ignored) {
            ;
        }

    }

    @Override
    public void showOrderCommit(@Nullable OrderCommitBean result) {
        if (result == null) {
            return;
        }

        // A counter URL takes precedence over the SDK arguments whenever it is present.
        if (result.getData() != null && StringUtils2.isNotEmpty(result.getData().getLakala_counter_url()) && this.getContext() != null) {
            if ("alipay".equals(this.paymodInfo.getSelected_pay())) {
                // When the selected app is reported unavailable, the method returns without
                // opening the page.
                if (CommonUtils.isAlipayUnavailable(getContext())) {
                    return;
                }
            } else if ("wxpay".equals(this.paymodInfo.getSelected_pay()) && CommonUtils.isWechatUnavailable()) {
                return;
            }

            // The same pay source value, 3, is set before the web page here and before the WeChat
            // request in payByWechat.
            UserSession.getInstance().setPaySource(3);
            Intent intent = new Intent(this.getContext(), PayWebActivity.class);
            intent.putExtra("url", result.getData().getLakala_counter_url());
            this.getContext().startActivity(intent);
            this.dismissLoading();
            return;
        }

        byte[] arr;
        // The WeChat path needs wxpay_args; without them nothing is started, but loading is still
        // dismissed below.
        if ("wxpay".equals(this.paymodInfo.getSelected_pay())) {
            if (result.getData() != null && result.getData().getWxpay_args() != null) {
                this.payByWechat(result.getData().getWxpay_args());
            }
        } else if ("alipay".equals(this.paymodInfo.getSelected_pay()) && result.getData() != null && result.getData().getAlipay_sign() != null) {
            // With ali_agreement_pay equal to "1" no SDK call is made and onDismiss is called
            // directly.
            if ("1".equals(result.getData().getAli_agreement_pay())) {
                if (listener != null){
                    listener.onDismiss();
                }
            } else {
                // The sign is Base64-decoded and turned into a String with the platform default
                // charset before it is passed to the SDK.
                arr = Base64Util.decode(StringUtils2.nullToEmpty(result.getData().getAlipay_sign()));
                String payInfo = new String(arr);
                this.payByAlipay(payInfo);
            }
        }

        // The web-counter branch dismisses the loading itself and returns earlier, so this
        // dismissal is reached only on the SDK paths.
        try {
            this.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showError(ApiError error) {
        // General errors take the same path as order errors.
        showOrderError(error);
    }

    @Override
    public void showOrderError(ApiError error) {
        try {
            // A message is shown only when the error data is a String; the loading dialog is
            // dismissed in every case that does not throw.
            if (error != null && error.getData() instanceof String) {
                CommonUtils.showErrorMessage((String)error.getData());
            }

            this.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the app id on every call, copies seven fields from the server arguments into a
     * PayReq and sends it; the return value of sendReq is ignored and no result is handled here.
     */
    private void payByWechat(WxpayArgsBean wxpayArgs) {
        UserSession.getInstance().setPaySource(3);
        IWXAPI api = WXAPIFactory.createWXAPI(this.getContext(), null);
        api.registerApp(AppConstants.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = wxpayArgs.getAppid();
        req.partnerId = wxpayArgs.getPartnerid();
        req.prepayId = wxpayArgs.getPrepayid();
        req.packageValue = wxpayArgs.getPackageX();
        req.nonceStr = wxpayArgs.getNoncestr();
        req.timeStamp = wxpayArgs.getTimestamp();
        req.sign = wxpayArgs.getSign();
        api.sendReq(req);
    }

    private void payByAlipay(final String payInfo) {
        // PayTask.pay blocks until the payment ends, so it runs on a new thread and its result is
        // posted back to the UI thread.
        Thread payThread = new Thread(new Runnable() {
            public void run() {
                // The SDK needs an Activity; with any other context the thread ends without paying
                // or reporting anything.
                if (!(NewerGiftPackPaytypeView.this.getContext() instanceof Activity)) {
                    return;
                }

                PayTask alipay = new PayTask((Activity)NewerGiftPackPaytypeView.this.getContext());
                String result = alipay.pay(payInfo, false);
                final AlipayResult payResult = new AlipayResult(result);
                ((Activity)NewerGiftPackPaytypeView.this.getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        // Only resultStatus "9000" counts as success and calls onDismiss; every
                        // other status goes to handleAlipayFailure.
                        if (TextUtils.equals(payResult.resultStatus, "9000")) {
                            if (listener != null){
                                listener.onDismiss();
                            }
                        } else {
                            CommonUtils.handleAlipayFailure(payResult);
                        }

                    }
                });
            }
        });
        payThread.start();
    }


    /**
     * Called by this view whenever it wants its host to close it; see the overview for when.
     */
    public interface NewerGiftPackPaytypeListener {
        void onDismiss();
    }
}
