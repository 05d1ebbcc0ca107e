/*
 * Shows a centered, non-cancelable prompt when a user leaves recharge, with title, content, number
 * and a pay-button image taken from a RechargeExitConfirmBean. The close view calls
 * PopupListener.onClose and the button calls onSuccess with the bean's product id, each after
 * logging an analytics event. Views are looked up in the constructor, so setData can run before
 * show. Each show call starts the entrance animations: a pop-in scale, a rotating light, a
 * one-shot SVGA clip that then settles to a static image, and a pulsing button.
 */
package com.obdario.pay.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.util.SvgaManager;
import com.obdario.pay.model.RechargeExitConfirmBean;
import com.obdario.recharge.callback.PopupListener;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 充值退出确认弹框
 */
public class RechargeExitConfirmDialog extends BaseDialog {

    private View contentParent;
    private RensaVioSVGAImageView svgaImageView;
    private ImageView buttonImage;
    private ImageView lightImage;
    private TextView numberText;
    private TextView contentText;
    private TextView titleText;

    /**
     * Copied from the bean in setData and null until then; it is the value handed to onSuccess.
     */
    private String productId;
    /**
     * Defaults to true; when set false, tapping the pay button notifies the listener but leaves
     * the dialog open.
     */
    private boolean dismissOnPay = true;

    private PopupListener resultListener;


    public RechargeExitConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_exit_confirm, null);
        // With back press and outside touches ignored, the close view and the pay button are the
        // dialog's own ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Called here rather than in onCreate so that setData can fill the text and image views
        // before the dialog is shown.
        initViews();
    }

    private void initViews() {
        View closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged first, then the listener is told, then the dialog closes.
                AnalyticsTracker.getInstance().trackEvent("recharge_exit_close");
                if (resultListener != null) {
                    resultListener.onClose();
                }
                dismiss();
            }
        });

        contentParent = contentView.findViewById(R.id.cl_content_parent);
        svgaImageView = contentView.findViewById(R.id.iv_title_top);
        buttonImage = contentView.findViewById(R.id.iv_button);
        lightImage = contentView.findViewById(R.id.iv_light);
        numberText = contentView.findViewById(R.id.tv_number);
        contentText = contentView.findViewById(R.id.tv_content);
        titleText = contentView.findViewById(R.id.tv_title);

        buttonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("recharge_exit_pay");
                if (resultListener != null) {
                    resultListener.onSuccess(productId);
                }
                if (dismissOnPay) {
                    dismiss();
                }
            }
        });
    }

    private void startAnimations() {
        // The content grows from 0 to 1.1 in 200 ms and then settles from 1.1 to 1.0 in 120 ms, a
        // 320 ms overshoot. X and Y run together in each phase.
        ObjectAnimator showAnimateXUp = ObjectAnimator.ofFloat(contentParent, "scaleX", 0.0f, 1.1f);
        showAnimateXUp.setDuration(200);
        ObjectAnimator showAnimateYUp = ObjectAnimator.ofFloat(contentParent, "scaleY", 0.0f, 1.1f);
        showAnimateYUp.setDuration(200);

        ObjectAnimator showAnimateXDown = ObjectAnimator.ofFloat(contentParent, "scaleX", 1.1f, 1.0f);
        showAnimateXDown.setDuration(120);
        ObjectAnimator showAnimateYDown = ObjectAnimator.ofFloat(contentParent, "scaleY", 1.1f, 1.0f);
        showAnimateYDown.setDuration(120);
        AnimatorSet showSet = new AnimatorSet();
        showSet.play(showAnimateXUp).with(showAnimateYUp);
        // The settle pair is chained after the X grow animator; both grow animators last 200 ms,
        // so it starts once both have ended.
        showSet.play(showAnimateXDown).with(showAnimateYDown).after(showAnimateXUp);
        showSet.start();

        // Linear interpolation keeps the spin speed constant at one full turn every 10 seconds,
        // repeating without end.
        ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(lightImage, "rotation", 0, 360);
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.setDuration(10000);
        lightAnimator.start();

        svgaImageView.setInterceptDetachedFromWindow(true);
        // One loop means the clip plays once, and onFinished then fires.
        svgaImageView.setLoops(1);
        SvgaManager.getInstance().loadSvgaWithCallback(getContext(), svgaImageView, "popup_recharge_box.svga", new SVGACallback() {
            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
                // Once playback ends, a static image of the box replaces the clip, but only if the
                // dialog is still on screen.
                if (isShowing()) {
                    svgaImageView.setImageResource(R.drawable.popup_recharge_box);
                }
            }

            @Override
            public void onPause() {

            }
        });

        // The button scales 1 to 0.9 and back to 1 each second, endlessly, on both axes at once.
        ObjectAnimator positionAnimateX = ObjectAnimator.ofFloat(buttonImage, "scaleX", 1f, 0.9f, 1f);
        positionAnimateX.setRepeatCount(ValueAnimator.INFINITE);
        positionAnimateX.setDuration(1000);
        ObjectAnimator positionAnimateY = ObjectAnimator.ofFloat(buttonImage, "scaleY", 1f, 0.9f, 1f);
        positionAnimateY.setRepeatCount(ValueAnimator.INFINITE);
        positionAnimateY.setDuration(1000);

        AnimatorSet mainSet = new AnimatorSet();
        mainSet.play(positionAnimateX).with(positionAnimateY);
        mainSet.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        // The animations start after super.show so the views are attached; each call starts a new
        // set of animators.
        startAnimations();
    }

    public void setDismissOnPay(boolean dismissOnPay) {
        this.dismissOnPay = dismissOnPay;
    }

    public void setData(RechargeExitConfirmBean bean) {
        // A null bean leaves the earlier texts, image and productId untouched, and no show event
        // is logged.
        if (bean == null) return;

        numberText.setText(StringUtils2.nullToEmpty(bean.getNumber()));
        contentText.setText(StringUtils2.nullToEmpty(bean.getContent()));
        titleText.setText(StringUtils2.nullToEmpty(bean.getTitle()));
        // A null button URL becomes an empty string, and the popup_recharge_button drawable serves
        // as the placeholder.
        ImageLoadHelper.getInstance().displayWithPlaceholder(buttonImage.getContext(), (Object) StringUtils2.nullToEmpty(bean.getButton()), buttonImage, R.drawable.popup_recharge_button);
        productId = bean.getProduct_id();

        // The show event is logged here, once per setData call, rather than in show().
        AnalyticsTracker.getInstance().trackEvent("recharge_exit_show");
    }

    public void setResultListener(PopupListener resultListener) {
        this.resultListener = resultListener;
    }
}
