/*
 * Shows a prompt offering the user a matched partner, with text and an image from a
 * CupidPopupInfo, and reports the answer through OpenCupidAsyncTask. setPopupInfo must be called
 * before the dialog is first shown, because the info is bound only in onCreate. Half a second
 * after creation, two animator sets start that pulse the accept button and beat the heart; each
 * restarts on its own end while the dialog shows and its context lives. Accepting sends an empty
 * action type, and refusing, confirmed in a second dialog, sends 1. Either way the request starts
 * and this dialog closes at once.
 */
package com.obdario.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.entity.CupidPopupInfo;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.OpenCupidAsyncTask;

/**
 * A class represents cupid talking dialog
 */
public class CupidTalkingDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Inflated in the constructor but attached only in onCreate, where its width is set.
     */
    View dialogView;
    private TextView openView;
    private TextView descView;                  //副标题
    private TextView okView;                    //同意接收按钮
    private ImageView heartView;                //动画心
    private ImageView topIconView;
    private TextView closeView;
    private View okLayout;
    /**
     * Kept so dismiss can cancel the looping animations and each end listener can restart its own
     * set.
     */
    private AnimatorSet okScaleAnimatorSet, heartBeatAnimatorSet;
    private ConstraintLayout rootLayout;
    private Context mContext;
    /**
     * Set by setPopupInfo. When null, bindPopupInfo leaves the layout's default text and image,
     * and the close button does nothing.
     */
    private CupidPopupInfo popupInfo;
    private Window dialogWindow;

    public CupidTalkingDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.mContext = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Together with the empty onBackPressed, this leaves the buttons as the only way out of
        // the dialog.
        setCanceledOnTouchOutside(false);
        dialogView = LayoutInflater.from(context).inflate(R.layout.cupid_talking_dialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(getCupidDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Views are looked up before binding, since bindPopupInfo writes into them.
        initViews();
        bindPopupInfo();
        // The animations start 500ms after creation. If the dialog has been dismissed by then,
        // each set plays one cycle and stops at its isShowing check.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startOkScaleAnimation();
                startHeartBeatAnimation();
            }
        }, 500);
    }

    private void bindPopupInfo() {
        if (popupInfo == null) return;
        okView.setText(StringUtils2.nullToEmpty(popupInfo.getButton_text()));
        descView.setText(StringUtils2.nullToEmpty(popupInfo.getSub_title()));
        openView.setText(StringUtils2.nullToEmpty(popupInfo.getTitle()));
        // The picture URL falls back to an empty string, and no image is requested when the
        // context is null.
        if (mContext != null)
            ImageLoadHelper.getInstance().display(mContext,
                    (Object) StringUtils2.nullToEmpty(popupInfo.getPic()),
                    topIconView,
                    0);
        // For position 1 the layout is reordered: the close text is chained 25dp below the
        // subtitle and the accept button 17dp below the close text, so refusing sits above
        // accepting. The root padding becomes 96dp on top and 26dp at the bottom.
        if ("1".equals(popupInfo.getRefuse_button_position())) {
            rootLayout.setPadding(0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 96f), 0,
                    DeviceInfoUtils.dpToPx(ApplicationBase.instance, 26f));
            ConstraintLayout.LayoutParams llParams = (ConstraintLayout.LayoutParams) okLayout.getLayoutParams();
            llParams.topToBottom = R.id.tv_close;
            llParams.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 17.0f);
            okLayout.setLayoutParams(llParams);
            ConstraintLayout.LayoutParams tvParams = (ConstraintLayout.LayoutParams) closeView.getLayoutParams();
            tvParams.topToBottom = R.id.tv_cupid_desc;
            tvParams.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 25.0f);
            closeView.setLayoutParams(tvParams);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rootLayout = dialogView.findViewById(R.id.cl_cupid_talk);
        okLayout = dialogView.findViewById(R.id.ll_ok);
        okLayout.setOnClickListener(this);
        closeView = dialogView.findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        topIconView = dialogView.findViewById(R.id.iv_top_icon);
        openView = dialogView.findViewById(R.id.tv_cupid_open);
        descView = dialogView.findViewById(R.id.tv_cupid_desc);
        okView = dialogView.findViewById(R.id.tv_ok);
        heartView = dialogView.findViewById(R.id.heartBtIv);
    }

    /**
     * 同意缘分按钮效果
     */
    private void startOkScaleAnimation() {
        okScaleAnimatorSet = new AnimatorSet();
        // One cycle squeezes the button to 92% and swells it to 108% before it returns to full
        // size. This takes 1200ms at a constant rate on both axes.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(okLayout, "scaleY", new float[] { 1.0f, 0.92f, 1.08f, 1.0f });
        scaleY.setDuration(1200);
        scaleY.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(okLayout, "scaleX", new float[] { 1.0f, 0.92f, 1.08f, 1.0f });
        scaleX.setDuration(1200);
        scaleX.setInterpolator(new LinearInterpolator());
        okScaleAnimatorSet.play(scaleX).with(scaleY);
        okScaleAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each end restarts the set, giving an endless pulse, except when the context is
                // destroyed or the dialog is no longer showing.
                if (CommonUtils.isContextDestroyed(getContext())) return;
                if (!isShowing()) return;
                //无限循环
                okScaleAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        okScaleAnimatorSet.start();
    }

    /**
     * 心动效果
     */
    private void startHeartBeatAnimation() {
        heartBeatAnimatorSet = new AnimatorSet();
        // The first 40ms step holds the scale at 1.0 on both axes, resetting the heart at the
        // start of every cycle.
        ObjectAnimator resetY = ObjectAnimator.ofFloat(heartView, "scaleY", new float[] { 1.0f, 1.0f });
        resetY.setDuration(40);
        ObjectAnimator resetX = ObjectAnimator.ofFloat(heartView, "scaleX", new float[] { 1.0f, 1.0f });
        resetX.setDuration(40);
        // Next the heart shrinks to 0.8 and then grows over 800ms, ending 1.25 tall and 1.2 wide.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heartView, "scaleY", new float[] { 1.0f, 0.8f, 1.25f });
        scaleY.setDuration(800);
        scaleY.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heartView, "scaleX", new float[] { 1.0f, 0.8f, 1.2f });
        scaleX.setDuration(800);
        scaleX.setInterpolator(new LinearInterpolator());
        // The last 360ms step returns both axes to 1.0, so a full beat takes 40 + 800 + 360 =
        // 1200ms, the same as one button pulse.
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(heartView, "scaleY", new float[] { 1.2f, 1.0f });
        scaleY1.setDuration(360);
        scaleY1.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(heartView, "scaleX", new float[] { 1.25f, 1.0f });
        scaleX1.setDuration(360);
        scaleX1.setInterpolator(new LinearInterpolator());
        AnimatorSet set1 = new AnimatorSet();
        set1.play(resetX).with(resetY);
        AnimatorSet set2 = new AnimatorSet();
        set2.play(scaleX).with(scaleY);
        AnimatorSet set3 = new AnimatorSet();
        set3.play(scaleX1).with(scaleY1);
        // playSequentially runs the three pairs one after another, and within each pair both axes
        // move together.
        heartBeatAnimatorSet.playSequentially(set1, set2, set3);
        heartBeatAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same guarded restart as the button pulse.
                if (CommonUtils.isContextDestroyed(getContext())) return;
                if (!isShowing()) return;
                heartBeatAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heartBeatAnimatorSet.start();
    }

    @Override
    public void dismiss() {
        // Both sets are cancelled before the dialog closes. Either may still be null if dismiss
        // runs before the delayed start.
        if (okScaleAnimatorSet != null) {
            okScaleAnimatorSet.cancel();
        }
        if (heartBeatAnimatorSet != null) {
            heartBeatAnimatorSet.cancel();
        }
        super.dismiss();
    }

    /**
     * 对话框宽度：默认宽度减去60dp
     */
    int getCupidDialogWidth() {
        // The 60dp margin is converted to pixels and subtracted from the inherited default width.
        return getDialogWidth() - dp2px(60);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ok:
                openCupid("");
                break;
            case R.id.tv_close:
                // Closing asks for confirmation in a second dialog that shows the notice text;
                // with no context or popup info the tap is ignored.
                if (mContext != null && popupInfo != null) {
                    CustomObdarioDialogs dialog = new CustomObdarioDialogs(mContext);
                    dialog.setTitle("温馨提示");
                    dialog.setMessageText(StringUtils2.nullToEmpty(popupInfo.getNotice_msg()));
                    dialog.setCancelable(true);
                    dialog.setButtonTexts("接收缘分", "拒绝脱单", null);
                    dialog.setDialogType(DialogEnum.DialogType.ok_cancel,
                            new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick selection,
                                                           CustomObdarioDialogs callbackDialog,
                                                           Object context,
                                                           Object dataSource) {
                                    // In the confirmation, the ok button, labelled to accept,
                                    // still accepts with an empty action type, and the cancel
                                    // button refuses with action type 1.
                                    if (DialogEnum.DialogPick.ok.equals(selection)) {
                                        openCupid("");
                                    } else if (DialogEnum.DialogPick.cancel.equals(selection)) {
                                        openCupid("1");
                                        dismiss();
                                    }
                                }
                            });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Back presses are swallowed so the dialog cannot be closed without answering.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Setting this after onCreate has run does not refresh the views; only the close handler would
     * see the new value.
     */
    public void setPopupInfo(CupidPopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    /**
     * The request and this dialog's dismissal are not linked: the task starts and the dialog
     * closes immediately. A later success only shows a toast when the response content is
     * non-empty, and errors are ignored.
     */
    private void openCupid(String actionType) {
        AsyncTaskCallback<OpenCupidAsyncTask.OpenCupidBean> asyncTaskCallback
                = new AsyncTaskCallback<OpenCupidAsyncTask.OpenCupidBean>() {
            @Override
            public void dobeforeAscTask() {
            }
            @Override
            public void doAfterAscTaskSuccess(OpenCupidAsyncTask.OpenCupidBean response) {
                if (!StringUtils2.isEmptyValue(response.getContent())) {
                    ToastUtil.showToast(response.getContent());
                }
            }
            @Override
            public void doAfterAscTaskError(ApiError apiError) {
            }
        };
        new OpenCupidAsyncTask(asyncTaskCallback, actionType).executeTask(new String[0]);
        dismiss();
    }
}
