/*
 * Shows a short message overlay that fades in and out. showMessage sets the text, makes the view
 * visible and hands hideRunnable to hideHandler. The overridden setVisibility animates alpha over
 * 600 ms in both directions and applies a hidden state only once the fade-out ends.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.youth.banner.d_2;

public class ToastView extends FrameLayout {
    private TextView messageText;

    /**
     * 延迟消失
     */
    private int delayTime = 2000;

    private int animDuration = 600;

    private ObjectAnimator hideAnim;

    private d_2 hideHandler = new d_2();

    /**
     * 隐藏提示
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Goes through the overridden setVisibility, so hiding fades out.
            setVisibility(View.GONE);
        }
    };

    public ToastView(@NonNull Context context) {
        this(context, null);
    }

    public ToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_toast, this);

        initViews();
    }

    private void initViews() {
        messageText = findViewById(R.id.tv_toast);
    }

    public void showMessage(String messageStr) {
        // Input that isEmptyValue rejects leaves the view, its text and any pending hide
        // unchanged.
        if (StringUtils2.isEmptyValue(messageStr)) {
            return;
        }
        setVisibility(View.VISIBLE);
        hideHandler.c(hideRunnable);
        hideHandler.b(hideRunnable, delayTime);

        messageText.setText(messageStr);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (hideAnim != null) {
                // Cancelling fires the fade-out's end callback, which applies the hidden state;
                // the super call below runs after it and makes the view visible again, so this
                // order must be kept.
                hideAnim.cancel();
                hideAnim = null;
            }
            super.setVisibility(visibility);
            ObjectAnimator visiableAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            visiableAnim.setDuration(animDuration);
            visiableAnim.start();
        } else {
            ObjectAnimator invisiableAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            invisiableAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Applied only when the fade ends or is cancelled, so the view stays laid out
                    // while it fades.
                    ToastView.super.setVisibility(visibility);
                }
            });
            invisiableAnim.setDuration(animDuration);
            // Kept so that a later VISIBLE call can cancel it.
            hideAnim = invisiableAnim;
            invisiableAnim.start();
        }
    }
}
