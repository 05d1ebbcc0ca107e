/*
 * Runs ValueAnimator-driven rotation and scale animations on a view, gated by the view's tag. On
 * each frame the tag, cast to int, must be non-negative. Otherwise the view is reset and the
 * animator cancelled. The repeated variants chain a fresh animator from onAnimationEnd and count
 * branch down each time. rotateInfinite uses one animator with infinite repeat that only the tag
 * can stop.
 */
package com.obdario.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.ThumbnailGiftConfig;

public class ViewAnimations {
    /**
     * The update step needs branch > 0, so with branch 3 there are three full passes (3, 2, 1).
     * Then a fourth animator starts with 0 and cancels on its first frame. Cancelling also
     * triggers onAnimationEnd, which takes the else path and leaves rotation at 0.
     */
    private static void animateRotationLoop(final View rotateView, final long duration, final int branch, final float... value){
        final ValueAnimator animator = ValueAnimator.ofFloat(value);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppLogs.logWarningWithTag("Ryan_", "onAnimationUpdate");
                // A null tag or a negative one stops the rotation, and a non-Integer tag throws on
                // the cast.
                if(rotateView.getTag()!=null&&(int)rotateView.getTag()>=0&&branch>0) {
                    rotateView.setRotation((float) animation.getAnimatedValue());
                } else {
                    rotateView.setRotation(0f);
                    animator.cancel();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(rotateView.getTag()!=null&&(int)rotateView.getTag()>=0&&branch>0) {
                    // Each repeat reuses the same duration and keyframe values, with one less in
                    // branch.
                    animateRotationLoop(rotateView, duration, branch - 1, value);
                } else {
                    rotateView.setRotation(0f);
                }
            }
        });
        animator.setDuration(duration);
        animator.setTarget(rotateView);
        animator.start();
    }

    public static void rotateRepeated(View rotateView, long duration, int branch, float... value){
        animateRotationLoop(rotateView, duration, branch, value);
    }

    /**
     * value holds the scale keyframes, applied equally to X and Y.
     */
    public static void scaleRepeated(final View scaleView, final long duration, final int branch, final boolean needRevert, final TimeInterpolator interpolator, final float... value){
        animateScaleLoop(scaleView, duration, branch, needRevert, interpolator, value);
    }

    /**
     * Uses a linear interpolator so each full turn runs at constant speed across repeats. It stops
     * only when the tag is removed or goes negative.
     */
    public static void rotateInfinite(final View rotateView, final long duration, float... value){
        final ValueAnimator animator = ValueAnimator.ofFloat(value);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(rotateView.getTag()!=null&&(int)rotateView.getTag()>=0) {
                    rotateView.setRotation((float) animation.getAnimatedValue());
                } else {
                    rotateView.setRotation(0f);
                    animator.cancel();
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setTarget(rotateView);
        animator.start();
    }

    /**
     * The update step accepts branch >= 0 but restarting needs branch > 0, so branch 2 gives three
     * full passes (2, 1, 0). A stop through the tag always resets the scale to 1. needRevert only
     * decides whether a natural finish snaps it back.
     */
    private static void animateScaleLoop(final View scaleView, final long duration, final int branch, final boolean needRevert, final TimeInterpolator interpolator, final float... value){
        final ValueAnimator animator = ValueAnimator.ofFloat(value);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(scaleView.getTag()!=null&&(int)scaleView.getTag()>=0&&branch>=0) {
                    scaleView.setScaleX((float) animation.getAnimatedValue());
                    scaleView.setScaleY((float) animation.getAnimatedValue());
                } else {
                    animator.cancel();
                    scaleView.setScaleX(1f);
                    scaleView.setScaleY(1f);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(scaleView.getTag()!=null&&(int)scaleView.getTag()>=0&&branch>0) {
                    animateScaleLoop(scaleView, duration, branch - 1, needRevert, interpolator, value);
                } else {
                    // Without needRevert the view keeps the last keyframe's scale after the final
                    // pass.
                    if(needRevert) {
                        scaleView.setScaleX(1f);
                        scaleView.setScaleY(1f);
                    }
                }
            }
        });
        animator.setDuration(duration);
        animator.setTarget(scaleView);
        animator.start();
    }

    public static ThumbnailGiftConfig getGiftConfig(String msg){
        return null;
    }

    public static void showGiftConfig(ImageView giftView, String url,  ThumbnailGiftConfig config){

    }
}
