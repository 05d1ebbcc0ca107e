/*
 * Shows a dialog with a transparent background whose content is a loading icon that spins while
 * the dialog is visible. The constructor inflates the layout up front, so onCreate can set it as
 * content and show can find the icon.
 */
package com.obdario.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

public class LoginLoadingDialog extends BaseDialog {

    private View dialogView;
    private ImageView loadingIcon;

    @SuppressLint("InflateParams")
    public LoginLoadingDialog(@NonNull Context context) {
        // context and window are fields inherited from BaseDialog; the null check guards the
        // background change.
        super(context, R.style.commonMyDialog);
        this.context = context;
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent so the view exists before onCreate, which supplies wrap-content
        // layout params when setting it as content.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_login_loading, null);
        bindViews();
    }

    private void bindViews() {
        loadingIcon = dialogView.findViewById(R.id.iv_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        // Each show starts a fresh rotation about the icon's center. It turns once every 1000 ms,
        // the linear interpolator keeps the speed even, and it repeats until stopped.
        super.show();
        if (loadingIcon != null) {
            RotateAnimation rotate = new RotateAnimation(
                    0,
                    360,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            loadingIcon.startAnimation(rotate);
        }
    }
}
