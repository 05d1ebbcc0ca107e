/*
 * Shows a first-charge offer as a dialog fragment. The caller sets the bean, flags and callback
 * before the fragment is shown. onCreateView inflates the layout, and initView binds the bean's
 * top image, description, up to two action buttons and an image list. loadPayList then starts an
 * async request that feeds a marquee. Every exit path (close icon, buttons, image taps, back key,
 * outside touch) ends in the overridden dismiss(). That method closes the fragment, fires the
 * dismiss callback and then acts on the host activity according to its concrete type.
 */
package com.obdario.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ChatEventReporter;
import com.obdario.common.view.decoration.ItemDecorationAlbumColumns;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.me.view.activity.FitDegreeActivity;
import com.obdario.recharge.manager.RechargeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次充值弹窗
 */
public class RechargeNewFragmentDialog extends DialogFragment {
    private static final String                     TAG                = "RechargeNewFragmentDialog";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String                     ARG_PARAM1         = "param1";
    private static final String                     ARG_PARAM2         = "param2";

    private String                                  param1;
    private String                                  param2;
    private FirstChargePopupBean                    firstChargeBean;
    /**
     * Read only once, in onCreateDialog, so setCanceledOnTouchOutside has an effect only when
     * called before the dialog is created.
     */
    private boolean                                 canceledOnTouchOutside = true;
    /*** 标记是否处理返回键监听 :用来控制点击返回键时是否自动消失Dialog */
    private boolean backCancelable = true;
    /**
     * Called with 0 from every dismiss(), whichever path closed the dialog.
     */
    private BaseDialog.DialogCallback dismissCallback;
    /*** 挽留弹窗是否已经展示 */
    private boolean                                 exitDialogShown = false;
    private ImageView closeImageView;

    /**
     * Used both as the grid's span count and as the column count for the item decoration.
     */
    private static final int                        SPAN_COUNT         = 3;
    private TextView leftActionView;
    private TextView rightActionView;
    private TextView descView;
    /**
     * Backing list shared with imageAdapter; initView fills it after the adapter is attached,
     * which is why it notifies the adapter.
     */
    private List<String> imageUrls = new ArrayList<>();
    private ImageDialogAdapter imageAdapter;
    private RecyclerView recyclerView;
    private FrameLayout marqueeLayout;
    private ImageView topImageView;
    /*** 是否需要捕获关闭点击事件，以便处理挽留弹窗*/
    private boolean exitPopupEnabled = true;
    private RelativeLayout rootLayout;

    /**
     * Runs after initView, because the task callback writes into marqueeLayout, which initView
     * assigns.
     */
    private void setupMarquee() {
        loadPayList();
    }

    /**
     * 初始化视图
     */
    private void initView(View rootView) {
        rootLayout = rootView.findViewById(R.id.rel_recharge_root);
        marqueeLayout = rootView.findViewById(R.id.frameLayoutMarQuee);
        topImageView = rootView.findViewById(R.id.iv_top);
        closeImageView = rootView.findViewById(R.id.iv_close);
        leftActionView = rootView.findViewById(R.id.tvActionLeft);
        rightActionView = rootView.findViewById(R.id.tvActionRight);
        descView = rootView.findViewById(R.id.textViewDesc);
        // This id comes from a different R class than the other views.
        recyclerView = rootView.findViewById(com.zq.ms.R.id.recyclerView);
        imageAdapter = new ImageDialogAdapter(R.layout.item_image, imageUrls);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returning the full span count makes each image take a whole row, so the grid
                // lays out as a single column.
                return 3;
            }
        });

        // Spacing of 10dp, converted to pixels, between the SPAN_COUNT columns.
        ItemDecorationAlbumColumns itemDecoration = new ItemDecorationAlbumColumns(DeviceInfoUtils.dpToPx(ApplicationBase.instance,10.0F), SPAN_COUNT);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retention needs three things: the enabled flag, a second_popup in the global
                // first-charge config, and an attached activity. Otherwise the tap falls through
                // to a plain dismiss.
                if(exitPopupEnabled && ApplicationBase.getAfterBean().getFirst_charge_popup() != null && ApplicationBase.getAfterBean().getFirst_charge_popup().getSecond_popup() != null && getActivity() != null){
                    // Nothing in this class clears this flag, so once retention has been shown,
                    // later close taps never dismiss directly.
                    exitDialogShown = true;
                    final RechargeExitDialog exitDialog = new RechargeExitDialog(getActivity(),true);
                    // The retention dialog cannot be cancelled by back or outside touch, so only
                    // its item callback ends the flow.
                    exitDialog.setCancelable(false);
                    exitDialog.setCanceledOnTouchOutside(false);
                    exitDialog.setPopup(ApplicationBase.getAfterBean().getFirst_charge_popup().getSecond_popup());
                    exitDialog.setCallback(new RechargeExitDialog.RechargeExitListener() {
                        @Override
                        public void OnItemClick(View view,Object tag) {
                            exitDialog.dismiss();
                            // Closing through the overridden dismiss() makes the callback and
                            // host-activity handling run after the retention dialog is gone.
                            dismiss();
                        }
                    });
                    exitDialog.show();
                }
                if(!exitDialogShown){
                    dismiss();
                }else{
                    // The fragment stays attached but hidden while the retention dialog is up; its
                    // item callback dismisses it later.
                    rootLayout.setVisibility(View.GONE);
                }

            }
        });
        // With no bean, only the close icon is wired. The content stays empty and the 256 event
        // below is not reported.
        if(firstChargeBean == null){
            return;
        }

        ImageLoadHelper.getInstance().display(GlobalConfig.appContext,(Object) firstChargeBean.getTop_img(),topImageView);
        descView.setText(firstChargeBean.getDesc());
        // The first button drives the left view and the second the right. With exactly one button,
        // the right view keeps whatever visibility the layout gives it.
        if(EmptyUtils.isNotEmpty(firstChargeBean.getButton())){
            leftActionView.setVisibility(View.VISIBLE);
            leftActionView.setText(firstChargeBean.getButton().get(0).getText());
            leftActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the click with its own event code before navigating and closing.
                    ChatEventReporter.reportActivityEvent(getContext(),512);
                    // The button's tag is handed to the router as the navigation target.
                    NavigationHelper.handleUrl(firstChargeBean.getButton().get(0).getTag(),getActivity());
                    dismiss();
                }
            });
            if(firstChargeBean.getButton().size()>1){
                rightActionView.setVisibility(View.VISIBLE);
                rightActionView.setText(firstChargeBean.getButton().get(1).getText());
                rightActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatEventReporter.reportActivityEvent(getContext(),768);
                        NavigationHelper.handleUrl(firstChargeBean.getButton().get(1).getTag(),getActivity());
                        dismiss();
                    }
                });
            }

            // Images are added only inside the button branch, so a bean with content but no
            // buttons shows no images.
            if(EmptyUtils.isNotEmpty(firstChargeBean.getContentX())){
                imageUrls.addAll(firstChargeBean.getContentX());
            }
            // Needed because the list changed after setAdapter; otherwise the grid would stay
            // empty.
            imageAdapter.notifyDataSetChanged();
        }
        ChatEventReporter.reportActivityEvent(getContext(),256);



    }
    /**
     * 支付跑马灯
     */
    private void loadPayList() {
        // The error callback is empty, so a failed request simply leaves the marquee blank.
        PaylistLunboAsyncTask paylistLunboAsyncTask = new PaylistLunboAsyncTask(new AsyncTaskCallback<PaylistLunboAsyncTask.PaylistLunboBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(PaylistLunboAsyncTask.PaylistLunboBean result) {
                // The marquee starts only when the returned pay list has entries.
                if (EmptyUtils.isNotEmpty(result.getPay_list())) {
                    CommonUtils.startPayListMarquee(getActivity(),marqueeLayout,result,0);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
            }
        });
        // The task takes no parameters, so it gets an empty array.
        paylistLunboAsyncTask.executeTask(new String[0]);
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss avoids the exception thrown after the state is saved. Any other
        // exception is caught so that the callback and host handling below still run.
        try{
            super.dismissAllowingStateLoss();
        }catch (Exception e1){
            e1.printStackTrace();
        }
        if (dismissCallback != null) {
            dismissCallback.onSelected(0);
        }
        // The instanceof checks are tried in order and only the first match acts. A host of any
        // other type gets no extra handling.
        if (getActivity() != null) {
            // Dialog-hosting activity exists only to show this popup, so it is closed with it.
            if (getActivity() instanceof CommonDialogActivity) {
                getActivity().finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {
                // callState 0 hangs up an outgoing call. Any other value is reset to 0, so a later
                // dismiss hangs up instead. The same pattern applies to returnState and
                // chargeTipsType below.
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
            } else if(getActivity() instanceof AudioChatActivity){
                if (((AudioChatActivity) getActivity()).chargeTipsType == 0) {
                    ((AudioChatActivity) getActivity()).finish();
                } else {
                    ((AudioChatActivity) getActivity()).chargeTipsType = 0;
                }
            } else if(getActivity() instanceof FitDegreeActivity){
                // Only permissionState 1 finishes this host; other values leave it open.
                if (((FitDegreeActivity) getActivity()).permissionState == 1) {
                    getActivity().finish();
                }
            }
        }

    }

    public BaseDialog.DialogCallback getDismissCallback() {
        return dismissCallback;
    }

    /**
     * The framework recreates fragments through the no-argument constructor, so configuration must
     * come from arguments or setters.
     */
    public RechargeNewFragmentDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        // Captures the flag's current value; later changes to the field do not reach this dialog.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        //如果不处理返回监听，则在点击返回键的时候能响应自动消失的逻辑
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener sees both key down and key up. When back is not cancelable, both
                // are consumed, so the default cancel never fires.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    /*** 处理返回结果 ***/
                    if (backCancelable) {
                        // Letting the event through makes the dialog cancel, which reaches
                        // onCancel and therefore the overridden dismiss().
                        return false;//需要自动消失
                    } else {
                        return true;//不消失
                    }
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Routes back-key and outside-touch cancels through the same dismiss logic as the buttons.
        dismiss();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ms_fragment_recharge_new_fragment_dialog, container, false);
        // initView must run first because setupMarquee's callback uses marqueeLayout.
        initView(view);
        setupMarquee();
        return view;
    }


    public static RechargeNewFragmentDialog newInstance(String param1, String param2) {
        RechargeNewFragmentDialog fragment = new RechargeNewFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置是否允许点击返回键自动消失
     * 默认允许
     * @param cancelable true自动消失 false 响应返回键事件
     */
    public void setBackCancelable(boolean cancelable) {
        // Read on every back-key event, so this takes effect even after the dialog is shown.
        backCancelable = cancelable;
    }

    /** 支付失败时是否提示 */
    private boolean showFailToast;

    public void setShowFailToast(boolean showFailToast) {
        // Only stored here; nothing in this class reads it.
        this.showFailToast = showFailToast;
    }

    /**
     *
     * 是否响应退屏事件，以便处理挽留
     */
    public void setExitPopupEnabled(boolean exitPopupEnabled){
        // Checked at the moment the close icon is tapped, so it can change while the dialog is
        // visible.
        this.exitPopupEnabled = exitPopupEnabled;
    }

    /**
     * 设置配置对象，用以转化页面样式
     */
    public void setFirstChargeBean(FirstChargePopupBean bean)
    {
        // initView reads the bean once during onCreateView, so it must be set before the fragment
        // is shown.
        firstChargeBean = bean;
    }


    /**
     * 设置关闭回调事件
     */
    public void setDismissCallback(BaseDialog.DialogCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * 显示弹窗，异常时忽略，始终返回0
     */
    public int showWithTransaction(FragmentTransaction ft, String fragmentName) {
        try {
            // The badge count goes up before show is attempted, so it is counted even when show
            // throws. The method returns 0 on both paths.
            RechargeManager.getInstance().incrementBadgeCount();
            show(ft, fragmentName);
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * 设置点击外部是否关闭弹窗，默认为true
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Must be called before onCreateDialog, which copies the value into the dialog.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
    /**
     * Non-static inner class, so item taps can read the outer fragment's bean and call its
     * dismiss().
     */
    public class ImageDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageDialogAdapter(int layoutId, @Nullable List<String> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The click listener is set again on each bind, so a recycled view always carries the
            // current dialog's handler.
            final ImageView imageView = helper.getView(R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatEventReporter.reportActivityEvent(RechargeNewFragmentDialog.this.getContext(), 1024);
                    // Uses button index 1 when present. With fewer buttons the tap only closes
                    // the dialog.
                    if (firstChargeBean.getButton().size() > 1) {
                        NavigationHelper.handleUrl(firstChargeBean.getButton().get(1).getTag(), RechargeNewFragmentDialog.this.getActivity());
                    }
                    RechargeNewFragmentDialog.this.dismiss();
                }
            });
            // Loads the image URL into the item view, with an 8dp value converted to pixels as the
            // extra display argument.
            ImageLoadHelper.getInstance().display(RechargeNewFragmentDialog.this.getActivity(), item, imageView, DensityUtils.dpToPx(GlobalConfig.appContext,8));
        }
    }

}
