/*
 * A cancelable wait dialog on a transparent window. The constructor inflates the view, attaches
 * the wait animation, sizes and places the window, and applies grayscale when GrayscaleManager has
 * it on. The show methods set text, restart the animation and show; setCompactLayout and
 * showLoading only reshape the window and message, so a show call must follow them. After
 * construction the context field holds GlobalConfig.appContext, used for pixel sizes and the
 * loading string.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;

/**
 * 背景透明的loading
 */
public class CustomizecLoadingBgTransparentProgress extends Dialog {
    private Context context;
    private Animation animation;
    private ImageView waitImage;
    private TextView messageView;

    Window window;

    public CustomizecLoadingBgTransparentProgress(Context context) {
        super(context, R.style.common_loading_dialog_bg_transparent);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_wait_dialog_bg_transparent, null, false);
        this.waitImage = (ImageView) view.findViewById(R.id.wait_img);
        this.messageView = (TextView) view.findViewById(R.id.wait_text);
        this.animation = AnimationUtils.loadAnimation(context, R.anim.common_wait_animation);
        // Attached once here; restartAnimation resets and restarts it on each show, so it always
        // runs from its first frame.
        waitImage.setAnimation(animation);
        this.setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // 131 by 97 dp, converted to pixels with the constructor's context.
        window.setLayout(DensityUtils.dp2px(context, 131), DensityUtils.dp2px(context, 97));
        this.context = GlobalConfig.appContext;
        //黑白化
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void restartAnimation() {
        if (animation != null) {
            animation.reset();
            animation.start();
        }
    }

    public void showMessage(String message) {
        messageView.setText(message);
        restartAnimation();
        show();
    }

    /**
     * Hides the message and shrinks the window to 80 by 80 dp; showMessage and showWithIcon leave
     * the text hidden, and only showCancelable or showLoading bring it back.
     */
    public void setCompactLayout(){
        messageView.setVisibility(View.GONE);
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtils.dp2px(context, 80), DensityUtils.dp2px(context, 80));
    }

    public void showWait() {
        restartAnimation();
        show();
    }

    public void showCancelable(String message, boolean cancelable) {
        setCancelable(cancelable);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        restartAnimation();
        show();
    }

    public void showWithIcon(String message, Drawable icon) {
        messageView.setText(message);
        // Replaces the wait image's background, which stays for later shows of this instance.
        waitImage.setBackgroundDrawable(icon);
        restartAnimation();
        show();
    }

    /**
     * Restores the message with the loading string and a centered 131 by 99 dp window, without
     * showing the dialog.
     */
    public void showLoading(){
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(context.getResources().getString(R.string.common_loading));
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtils.dp2px(context, 131), DensityUtils.dp2px(context, 99));
    }
}
