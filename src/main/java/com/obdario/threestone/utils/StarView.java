/*
 * Draws twinkling stars over this FrameLayout. addStars adds starCount image views, and
 * startAnimation gives each one a random position and scale and a one-second fade in and out. When
 * a fade ends, a post delayed by up to 300 ms repeats the cycle on the same view, so each star
 * loops on its own until the destroyed flag is set. release sets the flag, removes the views and
 * empties the list. After that addStars can run again, but animations stay off until
 * setDestroy(false).
 */
package com.obdario.threestone.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarView extends FrameLayout {

    private int starCount = 12;
    private List<ImageView> stars = new ArrayList<>();
    private boolean destroyed = false;
    private int starWidth = 8;
    private int starHeight = 8;
    private Random random = new Random();

    public StarView(@NonNull Context context) {
        this(context, null);
    }

    public StarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStarSize();
    }

    private void initStarSize() {
        // Replaces the 8px defaults with 7.5dp converted to pixels for the current display.
        starWidth = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 7.5f);
        starHeight = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 7.5f);
    }

    private void startAnimation(View v) {
        if (destroyed || v == null) {
            return;
        }
        // 重新布局
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        // Margins leave room at the right and bottom: with width 300px and a 20px star, leftMargin
        // falls from 0 to under 240; a view shorter than ten star heights gives a topMargin of
        // zero or less.
        params.leftMargin = (int) ((getWidth() - (starWidth * 3)) * random.nextFloat());
        params.topMargin = (int) ((getHeight() - (starHeight * 10)) * random.nextFloat());
        v.setLayoutParams(params);

        // 重新随机大小
        float scale = 0.4f + (random.nextFloat() * 0.6f);
        // Scale is drawn from 0.4 up to just under 1.0.
        v.setScaleX(scale);
        v.setScaleY(scale);

        // 透明度改变的动画
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1, 1, 0);
        // 时长
        animator.setDuration(1000);
        // With repeat count 0 the animator runs once and REVERSE has no effect; the looping comes
        // from onAnimationEnd.
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new DecelerateInterpolator());
        // 开始动画
        animator.start();
        // 监听动画更新
        animator.addUpdateListener(animation -> {
            // 获取更新值
            float alpha = (float) animation.getAnimatedValue();

            // Cancelling here also fires onAnimationEnd, whose delayed restart then sees destroyed
            // and ends the loop.
            if (!destroyed) {
                // 修改透明度
                v.setAlpha(alpha);
            } else {
                // 如果回收了，就取消动画
                animation.cancel();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.postDelayed(() -> {
                    if (!destroyed) {
                        animation.cancel();
                        v.clearAnimation();
                        startAnimation(v);
                    }
                }, (long) (random.nextFloat() * 300));

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void addStars() {
        // Repeated calls do nothing while stars exist; release empties the list so stars can be
        // added again.
        if (stars.size() != 0) {
            return;
        }

        removeAllViews();

        // Deferring to the view's message queue lets a pending layout set the width and height
        // that the margins are computed from.
        post(() -> {
            for (int i = 0; i < starCount; i++) {
                ImageView iv = new ImageView(getContext());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(starWidth, starHeight);
                params.leftMargin = (int) ((getWidth() - (starWidth * 3)) * random.nextFloat());
                params.topMargin = (int) ((getHeight() - (starHeight * 10)) * random.nextFloat());

                iv.setLayoutParams(params);
                iv.setImageResource(
                        R.drawable.sss_bg_star
                );

                addView(iv);
                stars.add(iv);
                startAnimation(iv);
            }
        });
    }


    public void setDestroy(boolean destroy) {
        this.destroyed = destroy;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void release() {
        destroyed = true;

        for (ImageView star : stars) {
            // clearAnimation affects only View animations; the ValueAnimators stop through the
            // destroyed flag checked in their listeners.
            star.clearAnimation();
        }

        removeAllViews();

        stars.clear();
    }
}
