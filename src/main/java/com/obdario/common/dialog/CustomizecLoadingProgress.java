/*
 * Shows a modal wait box built from an inflated layout with a rotating image and a text line; the
 * constructor sizes it to 131 by 97 dp and centres it vertically. The show methods set the text,
 * restart the animation and call showDialog, which reports any failure instead of throwing.
 * showLoading and showCompact change only the text and the window size and do not show the dialog
 * themselves. Several public methods are aliases that forward to showWithCancelable,
 * restartAndShow or showLoading.
 */
package com.obdario.common.dialog;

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

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;

/**
 *
 * 等待进度框.
 */
public class CustomizecLoadingProgress extends Dialog{

    // 等待的动画
    private Animation waitAnimation;

    // 旋转动画的Image
    private ImageView waitImage;

    // 等待提示框文字
    private TextView waitText;

    Window window;

    public CustomizecLoadingProgress( Context context) {
        super(context, R.style.loading_dialog);
        View waitView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wait_dialog, null);
        this.waitImage = ((ImageView)waitView.findViewById(R.id.wait_img));
        this.waitText = ((TextView)waitView.findViewById(R.id.wait_text));
        this.waitAnimation = AnimationUtils.loadAnimation(context, R.anim.wait_animation);
        this.waitImage.setAnimation(this.waitAnimation);
        setCancelable(true);
        setContentView(waitView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(DeviceInfoUtils.dpToPx(context, 131), DeviceInfoUtils.dpToPx(context, 97));
        if(window!=null){
            // When grayscale mode is on, GrayscaleManager is applied to the window's decor view
            // once, here at construction.
            if (GrayscaleManager.getInstance().isGrayscaleEnabled()) {
                GrayscaleManager.getInstance().allApplication(window.getDecorView());
            }
        }
    }

    /**
     * 刷新动画
     */
    private void restartAnimation() {
        if (waitAnimation != null) {
            // reset followed by start makes the rotation begin again from its first frame on each
            // show.
            waitAnimation.reset();
            waitAnimation.start();
        }
    }

    /**
     * 根据提示文字内容显示对话框
     *
     * @param message 提示文字
     */
    public void showWithMessage( String message) {
        // Leaves cancelable and text visibility unchanged, so text hidden by showCompact stays
        // hidden.
        waitText.setText(message);
        restartAnimation();
        showDialog();
    }

    public void showCompact() {
        // Hides the text and shrinks the window to a centred 80 dp square. The sizes are computed
        // with the application instance, not the dialog's context.
        waitText.setVisibility(View.GONE);
        window.setGravity(Gravity.CENTER);
        window.setLayout(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 80), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 80));
    }

    public void showDialog() {
        try {
            super.show();
        } catch (Exception ex) {
            // Failures are reported through BuglyHelper with an empty tag and swallowed, so the
            // caller gets no error.
            BuglyHelper.reportHint("", "" + ex.getLocalizedMessage());
        }
    }

    /**
     * 刷新并显示对话框
     */
    public void restartAndShow() {
        restartAnimation();
        showDialog();
    }


    /**
     * 根据设置的内容，显示等待进度条
     *
     * @param message 显示的文字
     * @param cancelable 能否取消
     */
    /** 同 showWithCancelable */
    public void show(String message, boolean cancelable) {
        showWithCancelable(message, cancelable);
    }

    public void showWithCancelable( String message, boolean cancelable) {
        setCancelable(cancelable);
        waitText.setText(message);
        // The text is made visible again in case showCompact hid it.
        waitText.setVisibility(View.VISIBLE);
        restartAnimation();
        showDialog();
    }

    /**
     * 显示等待进度条，并自定义图标
     *
     * @param message 显示文字
     * @param drawable 图标
     */
    public void showWithDrawable(String message, Drawable drawable) {
        waitText.setText(message);
        // The drawable is set as the image's background and stays for later shows.
        waitImage.setBackgroundDrawable(drawable);
        restartAnimation();
        showDialog();
    }

    public void showLoading() {
        waitText.setVisibility(View.VISIBLE);
        // Restores the loading text, its visibility and a centred 131 by 99 dp window, which
        // undoes showCompact.
        waitText.setText(ApplicationUtils.getString(R.string.loading));
        window.setGravity(Gravity.CENTER);
        window.setLayout(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 131), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 99));
    }


    /** 准备“加载中”的文字和大小，同 showLoading */
    public void initDialog() {
        showLoading();
    }

    /** 同 restartAndShow */
    public void showProgress() {
        restartAndShow();
    }

    /** 设置等待文字并显示，同 showWithCancelable */
    public void setProgressText(String message, boolean cancelable) {
        showWithCancelable(message, cancelable);
    }

    /** 同 showWithCancelable */
    public void showWithText(String message, boolean cancelable) {
        showWithCancelable(message, cancelable);
    }

    /** 显示加载框，同 restartAndShow（之后可用 showLoading 设文字和大小） */
    public void initLoading() {
        restartAndShow();
    }

    /** 准备“加载中”的文字和大小，同 showLoading */
    public void setupView() {
        showLoading();
    }
}
