/*
 * Shows a gift-pack offer with three images, a purchase button that pulses in a loop and a line of
 * rich text rendered by FaceGifHelper. setBagBean fills the views; tapping any image or the button
 * opens the pay-type dialog built from the bag's button, second popup and pay mode info, then
 * calls onDismiss. The pulse restarts itself at each end until onDetachedFromWindow sets detached,
 * which also stops and releases the helper thread.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.entity.NewerbagBean;

public class NewerGiftPackView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "NewerGiftPack";
    private ImageView leftImage;
    private ImageView rightOneImage;
    private ImageView rightTwoImage;
    private TextView otherMoneyText;
    private TextView purchaseText;
    private RelativeLayout container;
    private NewerGiftPackListener listener;
    private FaceGifHelper gifHelper;
    private NewerbagBean bagBean;
    /**
     * Built once by startScaleAnimation and restarted by the end listener in initViews.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Set only in onDetachedFromWindow; once true the pulse is not restarted.
     */
    private boolean detached = false;

    public NewerGiftPackView(@NonNull Context context) {
        this(context, null);
    }

    public NewerGiftPackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewerGiftPackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_newer_giftpack, this);

        gifHelper = new FaceGifHelper(getContext());
        gifHelper.setTagMode(R.color.translucent_white_70);
        gifHelper.setShowLinks(false);
        // The helper thread is started here and stopped only in onDetachedFromWindow.
        gifHelper.startThread();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if(gifHelper != null) {
            gifHelper.stopThread();
            gifHelper.release();
        }
    }

    private void initViews() {
        this.purchaseText = (TextView) this.findViewById(R.id.tv_purchase);
        this.otherMoneyText = (TextView) this.findViewById(R.id.tv_other_money);
        // A highlight color of 0 is transparent, so pressing a span in this text draws no
        // highlight.
        this.otherMoneyText.setHighlightColor(0);
        this.leftImage = (ImageView) this.findViewById(R.id.iv_left);
        this.leftImage.setOnClickListener(this);
        this.rightOneImage = (ImageView) this.findViewById(R.id.iv_right_one);
        this.rightOneImage.setOnClickListener(this);
        this.rightTwoImage = (ImageView) this.findViewById(R.id.iv_right_two);
        this.rightTwoImage.setOnClickListener(this);
        this.container = (RelativeLayout) this.findViewById(R.id.rel_purchase);
        this.container.setOnClickListener(this);

        // The set starts before its listener is added; the listener is still present when the
        // first run ends, so the loop begins from the first cycle.
        startScaleAnimation();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting from onAnimationEnd gives an endless loop that stops only after
                // detachment.
                if (!detached) {
                    animatorSet.start();
                }
            }
        });
    }

    /**
     * 购买按钮缩放动画
     */
    private void startScaleAnimation() {
        // One cycle: shrink to 0.94 in 80 ms, back to 1.0 in 120 ms, shrink to 0.95 in 120 ms,
        // back in 280 ms, then hold for 280 ms, 880 ms in total.
        ObjectAnimator objectAnimator1XAllBig = ObjectAnimator.ofFloat(container, "scaleX", 1.0f, 0.94f);
        objectAnimator1XAllBig.setDuration(80);
        ObjectAnimator objectAnimator1YAllBig = ObjectAnimator.ofFloat(container, "scaleY", 1.0f, 0.94f);
        objectAnimator1YAllBig.setDuration(80);

        ObjectAnimator objectAnimator1XAllBigEnd = ObjectAnimator.ofFloat(container, "scaleX", 0.94f, 1.0f);
        objectAnimator1XAllBigEnd.setDuration(120);
        ObjectAnimator objectAnimator1YAllBigEnd = ObjectAnimator.ofFloat(container, "scaleY", 0.94f, 1.0f);
        objectAnimator1YAllBigEnd.setDuration(120);

        ObjectAnimator objectAnimator1XAllOut = ObjectAnimator.ofFloat(container, "scaleX", 1.0f, 0.95f);
        objectAnimator1XAllOut.setDuration(120);
        ObjectAnimator objectAnimator1YAllOut = ObjectAnimator.ofFloat(container, "scaleY", 1.0f, 0.95f);
        objectAnimator1YAllOut.setDuration(120);

        ObjectAnimator objectAnimator1XAllOutEnd = ObjectAnimator.ofFloat(container, "scaleX", 0.95f, 1.0f);
        objectAnimator1XAllOutEnd.setDuration(280);
        ObjectAnimator objectAnimator1YAllOutEnd = ObjectAnimator.ofFloat(container, "scaleY", 0.95f, 1.0f);
        objectAnimator1YAllOutEnd.setDuration(280);

        // From 1.0 to 1.0, so this step changes nothing and only acts as a pause before the loop
        // restarts.
        ObjectAnimator objectAnimator1XAllNo = ObjectAnimator.ofFloat(container, "scaleX", 1.0f, 1.0f);
        objectAnimator1XAllNo.setDuration(280);
        ObjectAnimator objectAnimator1YAllNo = ObjectAnimator.ofFloat(container, "scaleY", 1.0f, 1.0f);
        objectAnimator1YAllNo.setDuration(280);

        // The X animators are chained with after; each Y animator runs with its X counterpart
        // through with.
        animatorSet.play(objectAnimator1XAllBig).with(objectAnimator1YAllBig);
        animatorSet.play(objectAnimator1XAllBigEnd).after(objectAnimator1XAllBig);
        animatorSet.play(objectAnimator1XAllBigEnd).with(objectAnimator1YAllBigEnd);
        animatorSet.play(objectAnimator1XAllOut).after(objectAnimator1XAllBigEnd);
        animatorSet.play(objectAnimator1XAllOut).with(objectAnimator1YAllOut);
        animatorSet.play(objectAnimator1XAllOutEnd).after(objectAnimator1XAllOut);
        animatorSet.play(objectAnimator1XAllOutEnd).with(objectAnimator1YAllOutEnd);
        animatorSet.play(objectAnimator1XAllNo).after(objectAnimator1XAllOutEnd);
        animatorSet.play(objectAnimator1XAllNo).with(objectAnimator1YAllNo);
        animatorSet.start();
    }

    public void setOnNewerGiftPackListener(NewerGiftPackListener listener) {
        this.listener = listener;
    }

    public void bindNewerbag(NewerbagBean bagBean) {
        setBagBean(bagBean);
    }

    /**
     * A null bean, or one without popup info, is stored but leaves the views unchanged.
     */
    public void setBagBean(NewerbagBean bagBean) {
        this.bagBean = bagBean;
        if (bagBean != null && bagBean.getPopup_info() != null) {
            if (bagBean.getPopup_info().getButton() != null) {
                this.purchaseText.setText(StringUtils2.nullToEmpty(bagBean.getPopup_info().getButton().getText()));
            }
            // Null image URLs are passed as empty strings.
            ImageLoadHelper.getInstance().display(this.getContext(), (Object) StringUtils2.nullToEmpty(bagBean.getPopup_info().getImage_left()), this.leftImage);
            ImageLoadHelper.getInstance().display(this.getContext(), (Object) StringUtils2.nullToEmpty(bagBean.getPopup_info().getImage_right_1()), this.rightOneImage);
            ImageLoadHelper.getInstance().display(this.getContext(), (Object) StringUtils2.nullToEmpty(bagBean.getPopup_info().getImage_right_2()), this.rightTwoImage);
            // The sub-button text goes through the gif helper rather than a plain setText, so it
            // is rendered as rich text.
            gifHelper.bindFaceText(null, this.otherMoneyText, StringUtils2.nullToEmpty(bagBean.getPopup_info().getSub_button()), null, null, true);
        }
    }

    @Override
    public void onClick(View v) {
        // All four views share one action.
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.iv_right_one:
            case R.id.iv_right_two:
            case R.id.rel_purchase:
                // The dialog opens only when popup info is present, but onDismiss below is called
                // either way.
                if (bagBean != null && bagBean.getPopup_info() != null) {
                    NewerGiftPackPaytypeDialog dialog2 = new NewerGiftPackPaytypeDialog(v.getContext());
                    dialog2.setButtonBean(bagBean.getPopup_info().getButton());
                    dialog2.setSecondPopup(bagBean.getSecond_popup());
                    dialog2.setPaymodInfo(bagBean.getPaymod_info());
                    dialog2.show();
                }
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
        }
    }

    public interface NewerGiftPackListener {
        void onDismiss();
    }

}
