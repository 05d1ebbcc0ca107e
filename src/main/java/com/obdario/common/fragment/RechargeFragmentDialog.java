/*
 * Dialog fragment that shows recharge prices and pay modes taken from a RechargeBean, creates an
 * order for the chosen pair and hands the reply to a web counter, the Alipay SDK or a WeChat pay
 * request. The host calls setRechargeBean and the cancel setters before showing it, typically
 * through showSafe. onCreateView then binds the views and fills two grid lists whose binders write
 * back selectedPrice and payMode. A tap on the ensure text starts CreateOrderAsyncTask with this
 * fragment as listener, and doAfterAscTask routes the resulting OrderBean by its pay mode. Every
 * close goes through dismiss, which also tells the hosting activity to end or reset its call,
 * match or screen state.
 */
package com.obdario.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.net.NetError;
import com.obdario.asynctask.callback.AscTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.android.data.util.ObjectUtils;
import com.alipay.sdk.app.PayTask;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.asynctask.CreateOrderAsyncTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PayModeBinder;
import com.obdario.common.model.binder.PriceBinder;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.RechargeUtil;
import com.obdario.common.util.EventReporter;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.teen.codec.Base64Util;
import com.obdario.pay.alipay.util.PayResult;
import com.obdario.asynctask.callback.AscTaskListener;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.me.view.activity.FitDegreeActivity;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.view.activity.PayWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RechargeFragmentDialog extends DialogFragment implements View.OnClickListener, AscTaskListener {
    /**
     * Pay mode keys compared against the binder's selection and the order reply's paymode, and
     * passed as the second argument to CreateOrderAsyncTask.
     */
    public static final String WXPAY = "wxpay";
    public static final String ALIPAY = "alipay";
    private static final String TAG = "RechargeFragmentDialog";
    /**
     * 是否按返回键关闭
     */
    private boolean backKeyCancelable = true;

    private RelativeLayout rootLayout;
    private FrameLayout rechargeLayout, marqueeLayout;
    private ImageView topImage, closeImage;
    private TextView ensureText;
    private RecyclerView priceRecycler;
    private MultiTypeAdapter priceAdapter;
    private Items priceItems = new Items();
    private RecyclerView payModeRecycler;
    private MultiTypeAdapter payModeAdapter;
    private Items payModeItems = new Items();
    private RechargeBean rechargeBean;
    /**
     * Created anew by showLoading and set back to null by hideLoading, so at most one progress
     * dialog is referenced at a time.
     */
    private CustomizecLoadingProgress loadingProgress;
    /**
     * Written only by the price binder's listener; it stays null until the user picks a price, and
     * while null the ensure tap creates no order.
     */
    private RechargeBean.RechargeDataBean selectedPrice;
    /**
     * Written only by the pay mode binder's listener; any value other than ALIPAY or WXPAY,
     * including null, makes the ensure tap create no order.
     */
    private String payMode;
    /**
     * 支付宝支付的订阅
     */
    Disposable subscription;
    private PayCallback callback;

    /**
     * The key listener reads this field on every key press, so a change made after the dialog
     * exists still applies to the next back press.
     */
    public void setBackKeyCancelable(boolean backKeyCancelable) {
        this.backKeyCancelable = backKeyCancelable;
    }

    /**
     * 是否点击外部可关闭
     */
    private boolean touchOutsideCancelable = true;

    /**
     * Read only once, when onCreateDialog builds the dialog, so it must be set before the dialog
     * is created to take effect.
     */
    public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
    }

    /**
     * Uses dismissAllowingStateLoss so that closing after the host has saved its state does not
     * throw; any exception is printed and the host cleanup below still runs.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cleanup is chosen by the runtime class of the host. For several hosts an int flag
        // decides between ending the call or screen and merely resetting the flag to 0: a
        // VideoChatActivity with returnState 0 hangs up, while one with returnState 2 only has the
        // flag reset to 0 and stays in the call.
        if (this.getActivity() != null) {
            if (this.getActivity() instanceof CommonDialogActivity) {
                ((CommonDialogActivity) this.getActivity()).finish();
            } else if (this.getActivity() instanceof RTCStreamingActivity) {
                if (((RTCStreamingActivity) this.getActivity()).callState == 0) {
                    ((RTCStreamingActivity) this.getActivity()).hangUpIfCallOut();
                } else {
                    ((RTCStreamingActivity) this.getActivity()).callState = 0;
                }
            } else if (this.getActivity() instanceof VideoChatActivity) {
                if (((VideoChatActivity) this.getActivity()).returnState == 0) {
                    ((VideoChatActivity) this.getActivity()).hangupCall();
                } else {
                    ((VideoChatActivity) this.getActivity()).returnState = 0;
                }
            } else if (this.getActivity() instanceof BoySearchingActivity) {
                ((BoySearchingActivity) this.getActivity()).cancelMatching();
            } else if (this.getActivity() instanceof BoyVideoTalkSearchingActivity) {
                ((BoyVideoTalkSearchingActivity) this.getActivity()).quitSearch();
            } else if (this.getActivity() instanceof AudioMatchActivity) {
                ((AudioMatchActivity) this.getActivity()).quitMatch();
            } else if (this.getActivity() instanceof VideoMatchActivity) {
                ((VideoMatchActivity) this.getActivity()).quitVideoMatch();
            } else if (this.getActivity() instanceof AudioChatActivity) {
                if (((AudioChatActivity) this.getActivity()).chargeTipsType == 0) {
                    ((AudioChatActivity) this.getActivity()).finish();
                } else {
                    ((AudioChatActivity) this.getActivity()).chargeTipsType = 0;
                }
            } else if (this.getActivity() instanceof FitDegreeActivity) {
                // Only a permissionState of 1 finishes this host; any other value leaves it open.
                if (((FitDegreeActivity) this.getActivity()).permissionState == 1) {
                    this.getActivity().finish();
                }
            }
        }
    }

    /**
     * Finds every view the fragment uses and registers this fragment as the click listener for the
     * recharge entrance, the close icon and the ensure text, the three ids that onClick switches
     * on.
     */
    private void initView(View view) {
        marqueeLayout = (FrameLayout) view.findViewById(R.id.frameLayoutMarQuee);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rel_recharge_root);
        rechargeLayout = (FrameLayout) view.findViewById(R.id.fl_recharge);
        rechargeLayout.setOnClickListener(this);
        topImage = (ImageView) view.findViewById(R.id.iv_top);
        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        ensureText = (TextView) view.findViewById(com.zq.ms.R.id.tv_ensure);
        ensureText.setOnClickListener(this);
        priceRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_price);
        payModeRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_paymode);
    }

    /**
     * Requires rechargeBean to be set through setRechargeBean before onCreateView. If it is null
     * the layout shows empty, with no adapters attached, no event reported and no pay list
     * requested.
     */
    private void setupContent() {
        if (rechargeBean == null) {
            return;
        }

        ImageLoader.getInstance().displayImage(rechargeBean.getUrl(), topImage, AppConstants.RGB565_OPTIONS);
        setupPrices();
        setupPayModes();
        EventReporter.report(getContext(), 0x1100);

        loadPayList();
    }

    /**
     * Binds the pay mode grid, where each item is a plain String key and choosing one stores it in
     * payMode.
     */
    private void setupPayModes() {
        payModeAdapter = new MultiTypeAdapter(payModeItems);
        PayModeBinder payModeBinder = new PayModeBinder();
        payModeBinder.setListener(new PayModeBinder.OnPaySelectListener() {
            @Override
            public void onSelect(String payMode) {
                RechargeFragmentDialog.this.payMode = payMode;
            }
        });
        payModeAdapter.register(String.class, payModeBinder);

        // With SPAN_COUNT 4 and every item spanning 2 columns, each row holds two items; three pay
        // modes, for example, lay out as two on the first row and one on the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 2;
            }
        });
        payModeRecycler.setLayoutManager(gridLayoutManager);
        payModeRecycler.setAdapter(payModeAdapter);

        // A missing or empty pay_modes string leaves the list empty, so payMode is never chosen
        // and the ensure tap does nothing.
        if (TextUtils.isEmpty(rechargeBean.getPay_modes())) {
            return;
        }

        // The comma list is split as is, so alipay,wxpay gives two items; an entry with
        // surrounding spaces would later match neither ALIPAY nor WXPAY.
        String[] payModes = rechargeBean.getPay_modes().split(",");
        if (payModes != null && payModes.length > 0) {
            Items newItems = new Items();
            for (int i = 0; i < payModes.length; i++) {
                newItems.add(payModes[i]);
            }

            // notifyDiff is called while payModeItems still holds the old contents, and only
            // afterwards is that same list, which the adapter was built on, refilled with the new
            // items.
            DiffCallback.notifyDiff(payModeItems, newItems, payModeAdapter);
            payModeItems.clear();
            payModeItems.addAll(newItems);
        }
    }

    /**
     * Binds the price grid with the same two-per-row layout, and choosing an item stores its
     * RechargeDataBean in selectedPrice. Items come straight from rechargeBean.getData, so a null
     * or empty list leaves the grid empty.
     */
    private void setupPrices() {
        priceAdapter = new MultiTypeAdapter(priceItems);
        PriceBinder priceBinder = new PriceBinder();
        priceBinder.setListener(new PriceBinder.OnPriceSelectListener() {
            @Override
            public void onSelect(RechargeBean.RechargeDataBean rechargeDataBean) {
                RechargeFragmentDialog.this.selectedPrice = rechargeDataBean;
            }
        });
        priceAdapter.register(RechargeBean.RechargeDataBean.class, priceBinder);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 2;
            }
        });
        // Adds a horizontal divider between price items, drawn in the translucent background
        // colour and 10 dp wide after conversion to pixels.
        priceRecycler.addItemDecoration(CommItemDecoration.createHorizontal(getActivity(), getResources().getColor(R.color.translucent_background), DensityUtil.dpToPx(ApplicationBase.appContext, 10.0F)));
        priceRecycler.setLayoutManager(gridLayoutManager);
        priceRecycler.setAdapter(priceAdapter);
        if (rechargeBean.getData() != null && rechargeBean.getData().size() > 0) {
            Items newItems = new Items();
            newItems.addAll(rechargeBean.getData());
            DiffCallback.notifyDiff(priceItems, newItems, priceAdapter);
            priceItems.clear();
            priceItems.addAll(newItems);
        }
    }

    /**
     * Fetches the pay list in the background and, on success with a non-empty list, shows it as a
     * marquee inside marqueeLayout. Errors and the pre-run hook are ignored, so on failure the
     * marquee just stays empty.
     */
    private void loadPayList() {
        PaylistLunboAsyncTask paylistLunboAsyncTask = new PaylistLunboAsyncTask(new AscTaskCallback<PaylistLunboAsyncTask.PaylistLunboBean>() {
            @Override
            public void doAfterAscTaskSuccess(PaylistLunboAsyncTask.PaylistLunboBean payBeanStringResult) {
                if (ObjectUtils.isNotEmpty(payBeanStringResult.getPay_list())) {
                    RechargeUtil.showPayMarquee(getActivity(), marqueeLayout, payBeanStringResult, 0);
                }
            }

            @Override
            public void doAfterAscTaskError(NetError error) {
            }

            @Override
            public void dobeforeAscTask() {
            }

        });
        // The task takes no arguments, hence the empty array.
        paylistLunboAsyncTask.execute(new String[0]);
    }

    public RechargeBean getRechargeBean() {
        return rechargeBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports the event and opens the recharge entrance only while the fragment is
            // attached to an activity.
            case R.id.fl_recharge:
                if (getActivity() != null) {
                    EventReporter.report(getContext(), 0x1300);
                    RechargeUtil.openRechargeEntrance(getActivity());
                }
                break;
            case R.id.iv_close:
                // A second popup is used only when the bean carries one and an activity exists;
                // otherwise the close tap dismisses at once.
                boolean isSecondPop = rechargeBean != null && rechargeBean.getSecond_popup() != null && getActivity() != null;
                if (isSecondPop) {
                    RechargeExitDialog dialog = new RechargeExitDialog(getActivity(), true);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setPopup(rechargeBean.getSecond_popup());
                    dialog.setInterceptClose(true);
                    dialog.setCallback(new RechargeExitDialog.OnDialogCallback() {
                        @Override
                        public void onClick(View view, Object o) {
                            dialog.dismiss();
                            dismiss();
                        }
                    });
                    dialog.show();
                }

                // With a second popup the root layout is hidden instead of the fragment being
                // dismissed, so the exit dialog stands alone. Its callback then closes both, and
                // that close also runs the host cleanup in dismiss.
                if (!isSecondPop) {
                    dismiss();
                } else {
                    rootLayout.setVisibility(View.GONE);
                }
                break;
            case com.zq.ms.R.id.tv_ensure:
                // No order is created without a chosen price that has a non-empty product id.
                if (selectedPrice == null) {
                    return;
                }
                if (TextUtils.isEmpty(selectedPrice.getProduct_id())) {
                    return;
                }
                if (ALIPAY.equals(payMode)) {
                    RechargeUtil.recordPayMode("alipay");
                    EventReporter.report(getContext(), 0x1200);
                    try {
                        // A per-user preference, defaulting to 0, decides whether the loading
                        // dialog appears: a value of 1 shows it, and any failure while reading it
                        // is printed without stopping the order.
                        String permissions = PreferenceStore.getInstance().getStringValue("me_SETTING_AILI_SAFE_PAY_" + UserSession.getInstance().getUserId(), "0");

                        if ("1".equals(permissions)) {
                            showLoading();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Order creation runs with this fragment as its listener, and the reply
                    // arrives in doAfterAscTask as an OrderBean carrying the pay mode.
                    new CreateOrderAsyncTask(this).execute(new String[]{selectedPrice.getProduct_id(), ALIPAY});
                } else if (WXPAY.equals(payMode)) {
                    RechargeUtil.recordPayMode("wxpay");
                    EventReporter.report(getContext(), 0x1200);
                    // For WeChat no loading dialog is shown before the order is created.
                    new CreateOrderAsyncTask(this).execute(new String[]{selectedPrice.getProduct_id(), WXPAY});
                }
                break;
            default:
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        // The flag is applied here once; backKeyCancelable, by contrast, is checked live in the
        // key listener below.
        dialog.setCanceledOnTouchOutside(touchOutsideCancelable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the dialog stays open when
                // backKeyCancelable is false. Any other key, or a back press that is allowed,
                // falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && !backKeyCancelable) {
                    return true;
                }

                return false;
            }
        });
        
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel by back key or outside touch also runs this class's dismiss, so the host
        // cleanup happens on cancel as well as on close.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_recharge, container, false);
        initView(view);
        // setupContent must run after initView, because it fills the views that initView looked
        // up.
        setupContent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the Alipay subscription so that no result is delivered after destruction; only
        // the latest subscription is held, since each startAlipay call overwrites the field.
        if ((subscription != null) && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Runs the blocking PayTask.pay call on an io thread and delivers the parsed PayResult on the
     * main thread, where toasts and RechargeManager calls happen.
     */
    private void startAlipay(final String orderInfo) {
        Observable<PayResult> observable;
        observable = Observable.create(new ObservableOnSubscribe<PayResult>() {
            @Override
            public void subscribe(ObservableEmitter<PayResult> e) {
                // If the fragment is already detached when the work starts, nothing is emitted and
                // no result handler runs.
                if (getActivity() != null) {
                    String result = new PayTask(getActivity()).pay(orderInfo, false);
                    e.onNext(new PayResult(result));
                }
            }
        });

        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayResult>() {
                    @Override
                    public void accept(PayResult result) {
                        // A resultStatus equal to 9000 shows a toast and reports success to
                        // RechargeManager; every other status, including null, is passed to
                        // RechargeUtil.handleAlipayResult.
                        if (TextUtils.equals(result.resultStatus, "9000")) {
                            ToastUtil.showToast("\u5145\u503c\u6210\u529f");
                            RechargeManager.getInstance().onRechargeSuccess();
                        } else {
                            RechargeUtil.handleAlipayResult(result);
                        }
                    }
                });
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    /**
     * Builds a WeChat PayReq by copying the server's order arguments field by field and sends it
     * through an IWXAPI created on the application context; nothing here waits for or returns the
     * payment outcome.
     */
    private void payWithWechat(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timestamp, String sign) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(ApplicationBase.appContext, null);
        wxapi.registerApp(AppConstants.DEFAULT_USER_TYPE);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timestamp;
        request.sign = sign;
        wxapi.sendReq(request);
    }

    /**
     * Notifies RechargeManager that the dialog is being shown, then shows it. An exception from
     * either call is swallowed, and the return value is always 0.
     */
    public int showSafe(FragmentTransaction ft, String tag) {
        try {
            RechargeManager.getInstance().onRechargeShow();
            show(ft, tag);
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * Column count shared by both grids; with each item spanning 2 columns, every row holds two
     * items.
     */
    private static final int SPAN_COUNT = 4;

    public interface PayCallback {
        void onResult(String result);
    }

    @Override
    public void doAfterAscTask(final BaseBean baseBean) {
        // Handles only OrderBean replies; any other BaseBean is ignored entirely, so the loading
        // dialog is not hidden for it either.
        if (baseBean instanceof OrderBean) {
            OrderBean bean = (OrderBean) baseBean;
            // An errno of 0 means the order was created; any other value goes to the error branch,
            // which may show bean.getContent.
            if (bean.getErrno() == 0) {
                // When a counter URL is present, RechargeUtil may intercept it for the matching
                // pay mode, and this method returns at once, skipping hideLoading below; otherwise
                // the URL opens in PayWebActivity and the loading is hidden before returning.
                if (bean.getData() != null && StringUtil.isNotEmpty(bean.getData().getLakala_counter_url()) && getActivity() != null) {
                    if (ALIPAY.equals(bean.getData().getPaymode())) {
                        if (RechargeUtil.interceptAlipayCounter(getActivity())) {
                            return;
                        }
                    } else if (WXPAY.equals(bean.getData().getPaymode())) {
                        if (RechargeUtil.interceptWxpayCounter()) {
                            return;
                        }
                    }
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    intent.putExtra("url", bean.getData().getLakala_counter_url());
                    startActivity(intent);
                    hideLoading();
                    return;
                }

                // Without a counter URL, the reply's paymode picks the payment path; a null data
                // object or an empty paymode only hides the loading dialog.
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getPaymode())) {
                    switch (bean.getData().getPaymode()) {
                        case ALIPAY://支付宝
                            // An ali_agreement_pay value of 1 is treated as already paid, so
                            // success is reported without starting the SDK.
                            if ("1".equals(bean.getData().getAli_agreement_pay())) {
                                ToastUtil.showToast("\u5145\u503c\u6210\u529f");
                                RechargeManager.getInstance().onRechargeSuccess();
                            } else if (!TextUtils.isEmpty(bean.getData().getAlipay_sign())) {
                                // alipay_sign is Base64-decoded into the order string handed to
                                // the Alipay SDK; a null decode result starts nothing.
                                byte[] sign = Base64Util.decode(bean.getData().getAlipay_sign());
                                if (sign != null) {
                                    String orderInfo = new String(sign);
                                    startAlipay(orderInfo);
                                }
                            }
                            break;
                        // unionpay is matched but takes no action.
                        case "unionpay"://银联
                            break;
                        case WXPAY://微信
                            // WeChat pay starts only when the arguments include a non-empty appid.
                            // After the request is sent the dialog is dismissed, which also runs
                            // the host cleanup.
                            if (bean.getData().getWxpay_args() != null
                                    && !TextUtils.isEmpty(bean.getData().getWxpay_args().getAppid())) {
                                payWithWechat(bean.getData().getWxpay_args().getAppid(),
                                        bean.getData().getWxpay_args().getPartnerid(),
                                        bean.getData().getWxpay_args().getPrepayid(),
                                        bean.getData().getWxpay_args().getPackage_(),
                                        bean.getData().getWxpay_args().getNoncestr(),
                                        bean.getData().getWxpay_args().getTimestamp(),
                                        bean.getData().getWxpay_args().getSign());
                                dismiss();
                            }
                            break;
                    }
                }
            } else {
                // The error toast is skipped only when result is non-empty and RechargeUtil marks
                // it as silent. An empty result, or any result that is not silent, shows
                // bean.getContent.
                if (!StringUtil.isNotEmpty(bean.getResult()) || !RechargeUtil.isSilentResult(bean.getResult())) {
                    ToastUtil.showToast(bean.getContent());
                }
            }
            // Reached on every OrderBean path except the early returns in the counter branch.
            try {
                hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // Hides any earlier progress dialog first so that only one shows, then opens a new
        // cancelable one with fixed text; nothing opens when the activity is gone or finishing.
        try {
            hideLoading();
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                loadingProgress = new CustomizecLoadingProgress(this.getActivity());
                loadingProgress.showCompact();
                loadingProgress.showWithCancelable("\u514d\u5bc6\u652f\u4ed8\u4e2d\u2026", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏loading
     */
    protected void hideLoading() {
        // Does nothing while the activity is missing or finishing, so loadingProgress is kept in
        // that case; after a dismiss it is cleared, which makes a repeated call a no-op.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            try {
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                    loadingProgress = null;
                }
            } catch (Exception e) {

            }
        }
    }
}
