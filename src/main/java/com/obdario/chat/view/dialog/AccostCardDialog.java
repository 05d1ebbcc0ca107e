/*
 * Shows a centred, non-cancelable pop-up that presents an accost card. bindData fills its two SVGA
 * animations and its text fields from a GetAccostCardBean, and the button opens the card's link
 * through NavigationHelper before closing. show() scales the content in, then keeps the button
 * pulsing for as long as the dialog stays on screen.
 */
package com.obdario.chat.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.entity.GetAccostCardBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.e0.display.TextViewUtils;

/***
 * @Description: 搭讪卡弹窗
 **/
public class AccostCardDialog extends BaseDialog {


    private TextView                titleLeftTv,titleRightTv, subTitleTv, buttonTv, buttonTipsTv;
    private RensaVioSVGAImageView     titleSvga,topSvga;
    private RelativeLayout          contentLayout;
    private GetAccostCardBean       accostCard;

    public AccostCardDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated without a parent; onCreate gives it the screen width and a wrapped height.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_accost_card, null);
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        titleSvga = (RensaVioSVGAImageView) contentView.findViewById(R.id.iv_title);
        topSvga = (RensaVioSVGAImageView) contentView.findViewById(R.id.iv_top);
        titleLeftTv = (TextView) contentView.findViewById(R.id.tv_title_left);
        titleRightTv = (TextView) contentView.findViewById(R.id.tv_title_right);
        subTitleTv = (TextView) contentView.findViewById(R.id.tv_sub_title);
        buttonTv = (TextView) contentView.findViewById(R.id.tv_button);
        buttonTipsTv = (TextView) contentView.findViewById(R.id.tv_button_tips);

        buttonTv.setOnClickListener(view -> {
            // Before bindData the button only dismisses, since there is no tag to navigate to.
            if (this.accostCard != null){
                NavigationHelper.handleUrl(accostCard.getButton_tag(), context);
            }
            dismiss();
        });

        titleSvga.setInterceptDetachedFromWindow(true);
        titleSvga.setLoops(-1);
        topSvga.setInterceptDetachedFromWindow(true);
        // Both SVGA views are set up once here; their files are loaded on each bindData call.
        topSvga.setLoops(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();

        // The content grows from zero to full size on both axes together over 240 ms, starting
        // right after the window is shown.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0, 1);
        animatorX.setDuration(240);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0, 1);
        animatorY.setDuration(240);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.start();

        // Each pulse runs scale 1, 0.93, 1, 0.93, 1 linearly over 1000 ms. The button dips twice
        // per cycle, and each dip takes 250 ms to reach 0.93.
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(buttonTv, "scaleX", 1, 0.93f, 1, 0.93f, 1);
        animatorX2.setInterpolator(new LinearInterpolator());
        animatorX2.setDuration(1000);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(buttonTv, "scaleY", 1, 0.93f, 1, 0.93f, 1);
        animatorY2.setInterpolator(new LinearInterpolator());
        animatorY2.setDuration(1000);
        AnimatorSet set2 = new AnimatorSet();
        // after(1000) delays the pair by a second inside the set, so every restart waits a second
        // again. One cycle is a 1 s pause followed by a 1 s pulse.
        set2.play(animatorX2).with(animatorY2).after(1000);
        set2.start();
        set2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting only while showing ends the loop once the dialog is dismissed.
                // Without the check, the set would keep restarting on a hidden view.
                if (isShowing()) {
                    set2.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void bindData(GetAccostCardBean card) {
        // The card must be non-null, because it is dereferenced right away for the SVGA paths.
        this.accostCard = card;

        SvgaManager.getInstance().showSvgaImage(context, accostCard.getTitle_svga(), titleSvga);
        SvgaManager.getInstance().showSvgaImage(context, accostCard.getTop_svga(), topSvga);

        buttonTv.setText(StringUtils2.nullToEmpty(accostCard.getButton_text()));
        buttonTipsTv.setText(StringUtils2.nullToEmpty(accostCard.getButton_tips()));
        subTitleTv.setText(StringUtils2.nullToEmpty(accostCard.getSub_title()));
        titleLeftTv.setText(StringUtils2.nullToEmpty(accostCard.getTitle_content()));
        titleRightTv.setText(StringUtils2.nullToEmpty(accostCard.getTitle_number()));
        TextViewUtils.setGradientColors(titleRightTv, Color.parseColor("#FF8640"), Color.parseColor("#FF4026"));

    }
}
