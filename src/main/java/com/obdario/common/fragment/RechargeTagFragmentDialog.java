/*
 * Shows a recharge dialog where the user picks a price and a pay mode, then places an order and
 * passes the returned payment data to the Alipay SDK, the WeChat open SDK or a web page. The
 * caller must call setRechargeBean before the view is created, because onCreateView binds the
 * header image and both grids from that bean; with no bean the grids stay empty. The two binders
 * report picks into selectedPrice and selectedPayMode. onClick reads both when the confirm button
 * is tapped and starts an OrderTask with this dialog as its callback. doAfterAscTask then routes
 * the order by its pay mode, and dismiss both closes the dialog and notifies or finishes the
 * hosting activity.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.alipay.sdk.app.PayTask;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.OrderTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PayModeBinder;
import com.obdario.common.model.binder.PriceBinder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.callback.AscTaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.pay.alipay.util.AlipayResult;
import com.obdario.teen.codec.Base64Util;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.me.view.activity.FitDegreeActivity;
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

/**
 * 充值标签 弹层
 */
public class RechargeTagFragmentDialog extends DialogFragment implements View.OnClickListener, AscTaskCallback {
    private static final String TAG = "RechargeTagFragmentDialog";
    /**
     * 微信支付
     */
    public static final String WXPAY_PAY_MODE = "wxpay";
    /**
     * Sent with the order and compared with the paymode returned in OrderBean. Like WXPAY_PAY_MODE
     * it must stay a compile-time constant, because doAfterAscTask uses both as switch case
     * labels.
     */
    public static final String ALIPAY_PAY_MODE = "alipay";
    private PayCallback callback;
    public interface PayCallback {
        void onResult(String result);
    }

    private ImageView topImage;
    private ImageView closeButton;
    private TextView ensureButton;
    private RecyclerView priceRecycler;
    /**
     * Backing list that priceAdapter holds. setupPriceList diffs against it before replacing its
     * contents, so the list must remain the same instance the adapter was built with.
     */
    private Items priceItems = new Items();
    private RecyclerView payModeRecycler;
    /**
     * Backing list for payModeAdapter, kept in place and refilled the same way as priceItems.
     */
    private Items payModeItems = new Items();
    private FrameLayout rechargeLayout;
    
    /**
     * 充值价格 数据
     */
    private RechargeBean rechargeBean;
    
    /**
     * 选中的 充值价格 item
     */
    private RechargeBean.RechargeDataBean selectedPrice;
    
    /**
     * 选中的 充值方式 item
     */
    private String selectedPayMode;
    
    private MultiTypeAdapter priceAdapter;
    
    private MultiTypeAdapter payModeAdapter;
    
    private CustomizecLoadingProgress loadingProgress;

    /**
     * 点击外部区域是否允许取消
     */
    private boolean cancelableOnTouchOutside = true;
    /**
     * 返回键是否可用
     */
    private boolean backKeyEnabled = true;
    /**
     * Both grids use four spans and give every item two, so each row holds two items; for example,
     * five prices fill three rows, the last one half full.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown to take effect.
     */
    public void setCancelableOnTouchOutside( boolean cancelableOnTouchOutside ) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    /**
     * Also read only when the dialog is created; false makes the key listener consume the back
     * key.
     */
    public void setBackKeyEnabled( boolean backKeyEnabled ) {
        this.backKeyEnabled = backKeyEnabled;
    }

    /**
     * dismissAllowingStateLoss avoids the state-loss exception after the host has saved its state,
     * and any exception is swallowed so the host handling below still runs. The host branches
     * differ. A CommonDialogActivity host is finished whenever it is the host. The RTCStreaming
     * and VideoChat hosts are notified only when their rechargeDialogFlag is 0; otherwise the flag
     * is reset to 0 and that one dismissal is not reported. AudioChatActivity is finished on flag
     * 0 and otherwise only has its flag reset. FitDegreeActivity is finished only when its flag is
     * 1, and its flag is left unchanged.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                getActivity().finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {
                if(((RTCStreamingActivity) getActivity()).rechargeDialogFlag == 0){
                    ((RTCStreamingActivity) getActivity()).onRechargeDialogDismiss();
                }else{
                    ((RTCStreamingActivity) getActivity()).rechargeDialogFlag = 0;
                }
            } else if (getActivity() instanceof VideoChatActivity) {
                if(((VideoChatActivity) getActivity()).rechargeDialogFlag == 0){
                    ((VideoChatActivity) getActivity()).onRechargeDialogDismiss();
                }else{
                    ((VideoChatActivity) getActivity()).rechargeDialogFlag = 0;
                }
            } else if (getActivity() instanceof BoySearchingActivity) {
                ((BoySearchingActivity) getActivity()).onRechargeDialogDismiss();
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                ((BoyVideoTalkSearchingActivity) getActivity()).onRechargeDialogDismiss();
            } else if (getActivity() instanceof AudioMatchActivity) {
                ((AudioMatchActivity) getActivity()).onRechargeDialogDismiss();
            } else if (getActivity() instanceof VideoMatchActivity) {
                ((VideoMatchActivity) getActivity()).onRechargeDialogDismiss();
            } else if (getActivity() instanceof AudioChatActivity) {
                if(((AudioChatActivity) getActivity()).rechargeDialogFlag == 0){
                    getActivity().finish();
                }else{
                    ((AudioChatActivity) getActivity()).rechargeDialogFlag = 0;
                }
            } else if (getActivity() instanceof FitDegreeActivity) {
                if (((FitDegreeActivity) getActivity()).rechargeDialogFlag == 1) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Called by OrderTask with the order response. With errno 0, a counter URL wins over every
     * pay-mode-specific field and opens PayWebActivity; otherwise the pay mode picks the SDK path.
     * The loading progress is dismissed at the end on every path except the early returns in the
     * counter-URL branch.
     */
    @Override
    public void doAfterAscTask( BaseBean paramBaseBean ) {
        if (paramBaseBean instanceof OrderBean) {
            OrderBean loadingBean = (OrderBean) paramBaseBean;
            if (loadingBean.getErrno() == 0) {

                if (loadingBean.getData() != null && StringUtils2.isNotEmpty( loadingBean.getData().getLakala_counter_url() ) && getActivity() != null) {
                    if (ALIPAY_PAY_MODE.equals( loadingBean.getData().getPaymode() )) {
                        // When the helper returns true, the method returns before opening the page
                        // and before dismissing the loading progress.
                        if (CommonUtils.ensureAlipayInstalled( getActivity() ))
                            return;
                    } else if (WXPAY_PAY_MODE.equals( loadingBean.getData().getPaymode() )) {
                        // Same for WeChat: a true result returns at once and leaves the progress
                        // showing.
                        if (CommonUtils.isWeChatMissing()){
                            return;
                        }
                    }
                    Intent intent = new Intent( getActivity(), PayWebActivity.class );
                    intent.putExtra( "url",loadingBean.getData().getLakala_counter_url() );
                    startActivity( intent );
                    dismissLoadingProgress();
                    // Returns early, so the dialog stays open; the loading progress is dismissed
                    // just before.
                    return;
                } else if (loadingBean.getData() != null && !TextUtils.isEmpty( loadingBean.getData().getPaymode() )) {
                    // "unionpay" and any unknown mode take no payment action; only the progress is
                    // dismissed afterwards.
                    switch (loadingBean.getData().getPaymode()) {
                        case ALIPAY_PAY_MODE:
                            //支付宝代扣充值
                            if ("1".equals( loadingBean.getData().getAli_agreement_pay() )) {
                                ToastUtil2.showToast( "充值成功" );
                            }else if(!TextUtils.isEmpty( loadingBean.getData().getAlipay_sign() )){
                                byte[] aliByte = Base64Util.decode(loadingBean.getData().getAlipay_sign() );
                                // A null decode result skips the payment silently.
                                if (aliByte != null) {
                                    // Builds the order string with the platform default charset.
                                    String alipayString = new String(aliByte);
                                    startAlipay( alipayString );
                                }
                            }
                            break;
                        case "unionpay":
                            break;
                        case WXPAY_PAY_MODE:
                            // The request goes out only when the args are present with a non-empty
                            // appid. The dialog is then closed right away, while the Alipay path
                            // leaves it open for the async result.
                            if (loadingBean.getData().getWxpay_args() != null && !TextUtils.isEmpty( loadingBean.getData().getWxpay_args().getAppid() )) {
                                startWxPay( loadingBean.getData().getWxpay_args().getAppid(),
                                        loadingBean.getData().getWxpay_args().getPartnerid(),
                                        loadingBean.getData().getWxpay_args().getPrepayid(),
                                        loadingBean.getData().getWxpay_args().getPackage_(),
                                        loadingBean.getData().getWxpay_args().getNoncestr(),
                                        loadingBean.getData().getWxpay_args().getTimestamp(),
                                        loadingBean.getData().getWxpay_args().getSign()
                                );
                                dismiss();
                            }

                            break;
                    }
                }
            } else {
                // A toast shows when the result is empty, or when the result is non-empty but the
                // common handler returns false. When the handler returns true, the toast is
                // suppressed.
                if (!StringUtils2.isNotEmpty(loadingBean.getResult()) || !CommonUtils.handleCommonTagResponse(loadingBean.getResult())) {
                    ToastUtil2.showToast(loadingBean.getContent());
                }
            }
            // Runs after every non-returning branch, whether errno is 0 or not.
            try {
                dismissLoadingProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while the activity is detached or finishing, so the reference is then kept.
     * Clearing it after dismissal makes repeated calls no-ops.
     */
    protected void dismissLoadingProgress() {
        if (getActivity() != null && !getActivity().isFinishing()){
            try {
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                    loadingProgress = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The confirm button's id comes from a different R class, and onClick compares against that
     * same id, so the two must change together.
     */
    private void initView(View contentView) {
        rechargeLayout = (FrameLayout) contentView.findViewById( R.id.fl_recharge );
        rechargeLayout.setOnClickListener( this );
        topImage = (ImageView)contentView.findViewById( R.id.iv_top );
        closeButton = (ImageView)contentView.findViewById( R.id.iv_close );
        closeButton.setOnClickListener( this );
        ensureButton = (TextView)contentView.findViewById( com.zq.ms.R.id.tv_ensure );
        ensureButton.setOnClickListener( this );
        priceRecycler = ( RecyclerView)contentView.findViewById( R.id.recyclerView_price );
        payModeRecycler = ( RecyclerView)contentView.findViewById( R.id.recyclerView_paymode );

    }

    public RechargeBean getRechargeBean() {
        return rechargeBean;
    }

    /**
     * With a null bean the method returns before the image and both lists are bound, leaving the
     * dialog empty.
     */
    private void bindRechargeData() {
        if (rechargeBean == null) {
            return;
        }
        ImageLoader.getInstance().displayImage( rechargeBean.getUrl(), topImage, AppConstants.RGB565_OPTIONS );
        setupPriceList();
        setupPayModeList();
    }

    /**
     * Registers String items, so each pay mode token is drawn by PayModeBinder. selectedPayMode
     * stays null until the binder reports a pick, and until then the confirm button places no
     * order.
     */
    private void setupPayModeList() {

        payModeAdapter = new MultiTypeAdapter(payModeItems);
        PayModeBinder binder = new PayModeBinder();
        binder.setOnPaySelectListener(new PayModeBinder.OnPaySelectListener() {
            @Override
            public void onPaySelected(String payMode) {
                selectedPayMode = payMode;
            }
        });
        payModeAdapter.register(String.class,binder);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        payModeRecycler.setLayoutManager(gridLayoutManager);
        payModeRecycler.setAdapter(payModeAdapter);

        if (!TextUtils.isEmpty(rechargeBean.getPay_modes())) {
            // Example: "alipay,wxpay" gives two items in one row. "alipay,,wxpay" yields an
            // empty-string item, while trailing commas produce no items because split drops them.
            String[] payModes = rechargeBean.getPay_modes().split(",");
            if (payModes != null && payModes.length > 0) {
                Items newItems = new Items();
                for (int i = 0; i < payModes.length; i++) {
                    newItems.add(payModes[i]);
                }
                // The diff compares the old contents with the new ones, so it has to be dispatched
                // before payModeItems is cleared and refilled.
                DiffCallback.dispatchDiff(payModeItems,newItems,payModeAdapter);
                payModeItems.clear();
                payModeItems.addAll(newItems);
            }
        }
    }

    /**
     * Each price is a RechargeDataBean drawn by PriceBinder, whose pick becomes selectedPrice.
     * This list follows the same diff-then-replace order as the pay mode list.
     */
    private void setupPriceList() {
        priceAdapter = new MultiTypeAdapter(priceItems);
        PriceBinder binder = new PriceBinder();
        binder.setOnPriceSelectListener(new PriceBinder.OnPriceSelectListener() {
            @Override
            public void onPriceSelected(RechargeBean.RechargeDataBean priceBean) {
                selectedPrice = priceBean;
            }
        });
        priceAdapter.register(RechargeBean.RechargeDataBean.class, binder);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });

        // Adds a translucent 10dp horizontal gap between price cells.
        priceRecycler.addItemDecoration(CommItemDecoration.createHorizontal(getActivity(), getResources().getColor(R.color.translucent_background), 
                DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 10.0F)));
        priceRecycler.setLayoutManager(gridLayoutManager);
        priceRecycler.setAdapter(priceAdapter);
        // A null or empty data list leaves the price grid empty, so no price can be picked.
        if (rechargeBean.getData() != null && rechargeBean.getData().size() > 0) {
            Items newItems = new Items();
            newItems.addAll(rechargeBean.getData());
            DiffCallback.dispatchDiff(priceItems,newItems,priceAdapter);
            priceItems.clear();
            priceItems.addAll(newItems);
        }
    }

    /**
     * Dismisses any existing progress first, so at most one progress is tracked in
     * loadingProgress.
     */
    public void showLoadingProgress() {
        try {
            dismissLoadingProgress();
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingProgress = new CustomizecLoadingProgress(getActivity());
                loadingProgress.showProgress();
                loadingProgress.setProgressText( "免密支付中…", true );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taps on the outer layout only show a default toast. The close icon goes through dismiss so
     * the host is handled. Confirm places an order only when a price with a non-empty product id
     * is selected and the pay mode is alipay or wxpay; anything else does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_recharge) {
            if (getActivity() != null) {
                CommonUtils.showDefaultToast(getActivity());
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == com.zq.ms.R.id.tv_ensure) {
            if (selectedPrice != null && !TextUtils.isEmpty( selectedPrice.getProduct_id() )) {
                if (ALIPAY_PAY_MODE.equals( selectedPayMode )) {
                    CommonUtils.isPayAppInstalled( ALIPAY_PAY_MODE );
                    try {
                        // The key is per user id and defaults to "0"; only a stored "1" shows the
                        // progress before the order request. Any exception while reading it is
                        // logged, and the order still goes out.
                        String signOpen = PreferenceStore.getInstance().getString( "me_SETTING_AILI_SAFE_PAY_"+UserSession.getInstance().getUserId(), "0" );
                        if ("1".equals( signOpen )) {
                            // 1 开启免密支付
                            showLoadingProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OrderTask orderTask = new OrderTask( this );
                    // The task gets the product id and the pay mode, in that order, and reports
                    // back through doAfterAscTask.
                    orderTask.executeTask(new String[]{selectedPrice.getProduct_id(), ALIPAY_PAY_MODE});
                } else if (WXPAY_PAY_MODE.equals( selectedPayMode )) {
                    CommonUtils.isPayAppInstalled( WXPAY_PAY_MODE );
                    OrderTask orderTask = new OrderTask( this );
                    orderTask.executeTask(new String[]{selectedPrice.getProduct_id(), WXPAY_PAY_MODE});
                }
            }
        }
    }

    /**
     * The key listener returns true for back only when backKeyEnabled is false, which consumes the
     * key so the dialog is not cancelled. All other keys return false and keep their normal
     * handling.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        // 点击外部区域是否可用
        dialog.setCanceledOnTouchOutside( cancelableOnTouchOutside );
        // 返回键是否可用
        dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
                if (keyCode == (KeyEvent.KEYCODE_BACK)) {
                    return !backKeyEnabled;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        return dialog;
    }

    /**
     * Cancelling by an outside touch or by back is routed through dismiss, so the host activity is
     * notified or finished just as with the close button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_dialog_recharge_tag, container, false);
        initView(contentView);
        bindRechargeData();
        return contentView;
    }

    /**
     * Holds only the most recent Alipay subscription; a second startAlipay call replaces the
     * reference. onDestroy disposes it so no result reaches a destroyed fragment.
     */
    Disposable disposable;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable!=null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * PayTask.pay blocks until the user finishes, so it runs on the io scheduler and the result is
     * handled on the main thread. If the fragment has no activity when the work runs, nothing is
     * emitted and no toast or log follows.
     */
    private void startAlipay(final String orderInfo) {
        disposable = Observable.create( new ObservableOnSubscribe<AlipayResult>() {
            @Override
            public void subscribe( ObservableEmitter<AlipayResult> emitter ) throws Exception {
                if (getActivity() != null) {
                    PayTask alipay = new PayTask( getActivity() );
                    String result = alipay.pay( orderInfo, false );
                    emitter.onNext( new AlipayResult( result ) );
                }
            }
        } )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Consumer<AlipayResult>() {
                    @Override
                    public void accept( AlipayResult result ) throws Exception {
                        // Only status "9000" shows the toast; every other status is passed to
                        // logRequestResult.
                        String resultStatus = result.resultStatus;
                        if (TextUtils.equals( resultStatus, "9000" )) {
                            ToastUtil2.showToast( "充值成功" );
                        } else {
                            CommonUtils.logRequestResult( result );
                        }
                    }
                } );
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before onCreateView, which reads the bean once to bind the dialog.
     */
    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    /**
     * 拉起微信支付
     */
    private void startWxPay(String appid, String partnerid, String prepayid, String packageValue, String noncestr, String timestamp, String sign) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI( ApplicationBase.appContext, null );
        msgApi.registerApp( AppConstants.DEFAULT_USER_TYPE );
        // 填入返回的微信参数，并拉起微信
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        msgApi.sendReq( request );
    }

    /**
     * 展示充值弹框
     */
    public int showSafely( FragmentTransaction transaction, String tag) {
        try {
            show( transaction, tag );
        } catch (Exception e) {
        }
        return 0;
    }

}
