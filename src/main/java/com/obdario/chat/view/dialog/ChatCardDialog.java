/*
 * Shows a reward card popup that back and outside touch cannot cancel; only its button closes it.
 * The constructor inflates the layout, so bindCard can fill images, SVGA animations and button
 * text before show. onCreate then attaches the layout at screen width, and show plays a pop-in
 * scale animation on the content area once the window is up.
 */
package com.obdario.chat.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.entity.GetChatCardBean;
import com.obdario.common.util.SvgaManager;

public class ChatCardDialog extends BaseDialog {

    private View contentLayout;
    private ImageView titleImage;
    private RensaVioSVGAImageView starSvga;
    private ImageView handImage;
    private RensaVioSVGAImageView handAnimSvga;
    private TextView buttonTv;
    private GetChatCardBean card;

    @SuppressLint("InflateParams")
    public ChatCardDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated here but attached only in onCreate, which runs on the first show.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_card, null);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        titleImage = (ImageView) contentView.findViewById(R.id.iv_title);
        starSvga = (RensaVioSVGAImageView) contentView.findViewById(R.id.iv_star);
        handImage = (ImageView) contentView.findViewById(R.id.iv_hand);
        handAnimSvga = (RensaVioSVGAImageView) contentView.findViewById(R.id.iv_hand_anim);
        contentLayout = contentView.findViewById(R.id.rl_content);
        buttonTv = (TextView) contentView.findViewById(R.id.tv_button);
        buttonTv.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        // The pop scales X and Y together from 0 to 1.1 over 240 ms, then from 1.1 back to 1.0
        // over 120 ms, reaching full size after 360 ms.
        ObjectAnimator animatorScaleX1 = ObjectAnimator.ofFloat(contentLayout, "scaleX",  0f, 1.1f);
        animatorScaleX1.setDuration(240);
        ObjectAnimator animatorScaleY1 = ObjectAnimator.ofFloat(contentLayout, "scaleY",  0f, 1.1f);
        animatorScaleY1.setDuration(240);
        ObjectAnimator animatorScaleX2 = ObjectAnimator.ofFloat(contentLayout, "scaleX",  1.1f, 1.0f);
        animatorScaleX2.setDuration(120);
        ObjectAnimator animatorScaleY2 = ObjectAnimator.ofFloat(contentLayout, "scaleY",  1.1f, 1.0f);
        animatorScaleY2.setDuration(120);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorScaleX1).with(animatorScaleY1);
        // Chaining after the X animator alone is enough, because the Y animator starts with it and
        // has the same 240 ms duration.
        animatorSet.play(animatorScaleX2).with(animatorScaleY2).after(animatorScaleX1);
        animatorSet.start();
    }

    /**
     * card must be non-null, since its fields are read with no check.
     */
    public void bindCard(GetChatCardBean card) {
        this.card = card;
        ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) this.card.getTitle_image(), titleImage, 0);
        SvgaManager.getInstance().loadSvga(context, starSvga, "chat/popup_chat_card_star.svga");
        ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) this.card.getReward_image(), handImage, 0);
        // Loop count and the detach and stop flags are set before showSvgaView loads the reward
        // animation.
        handAnimSvga.setLoops(-1);
        handAnimSvga.setInterceptDetachedFromWindow(true);
        starSvga.setInterceptDetachedFromWindow(true);
        handAnimSvga.setClearsAfterStop(false);
        SvgaManager.getInstance().showSvgaView(context, this.card.getReward_svga(), handAnimSvga, new SvgaManager.SvgaCallback() {
            @Override
            public void onError() {
                // If the reward animation fails to load, the static reward image is shown instead;
                // onSuccess hides that image again.
                handImage.setVisibility(View.VISIBLE);
                handAnimSvga.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                handImage.setVisibility(View.GONE);
                handAnimSvga.setVisibility(View.VISIBLE);
            }
        });
        buttonTv.setText(this.card.getButton_text());
    }

}
