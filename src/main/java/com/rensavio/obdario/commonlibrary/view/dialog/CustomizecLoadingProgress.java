/*
 * A cancelable loading dialog in the common_loading_dialog style with a wait animation and a
 * message line. The constructor builds everything, including a fixed-size window and grayscale of
 * the decor view when GrayscaleManager enables it. Each show method sets text, restarts the
 * animation and shows. setCompactLayout and showLoading only change the message and window size,
 * so a show call must follow. Later size and string lookups use GlobalConfig.appContext, stored in
 * the context field at the end of the constructor.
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
 * loading框
 */
public class CustomizecLoadingProgress extends Dialog {
    private Context context;
    private Animation animation;
    private ImageView waitImage;
    private TextView messageView;

    Window window;

    public CustomizecLoadingProgress(Context context) {
        super(context, R.style.common_loading_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_wait_dialog, null, false);
        this.waitImage = (ImageView) view.findViewById(R.id.wait_img);
        this.messageView = (TextView) view.findViewById(R.id.wait_text);
        this.animation = AnimationUtils.loadAnimation(context, R.anim.common_wait_animation);
        // restartAnimation resets and starts this animation on every show, so the wait image
        // begins again from the start.
        waitImage.setAnimation(animation);
        this.setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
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
     * Compact mode: message gone, window 80 by 80 dp; only showCancelable and showLoading make the
     * message visible again.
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

    /**
     * The cancelable flag set here persists for later shows, since the other show methods leave it
     * untouched.
     */
    public void showCancelable(String message, boolean cancelable) {
        setCancelable(cancelable);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        restartAnimation();
        show();
    }

    public void showWithIcon(String message, Drawable icon) {
        messageView.setText(message);
        waitImage.setBackgroundDrawable(icon);
        restartAnimation();
        show();
    }

    /**
     * Puts back the loading text and a centered 131 by 99 dp window, but does not call show().
     */
    public void showLoading(){
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(context.getResources().getString(R.string.common_loading));
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtils.dp2px(context, 131), DensityUtils.dp2px(context, 99));
    }
}
