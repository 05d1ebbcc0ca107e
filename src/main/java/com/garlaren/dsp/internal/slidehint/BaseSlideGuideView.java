/*
 * startAnimation runs onPrepare, then waits getAnimationDelayTime milliseconds. It then fades each
 * DaoManager view from alpha 0 to 1 over 300 ms and starts the subclass's getAnimator result, if
 * there is one. stopAnimation undoes this in reverse: it drops a pending start, cancels the
 * animator, then cancels the fades.
 */
package com.garlaren.dsp.internal.slidehint;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动引导层的基类: 子类放入 DaoManager 的视图在 startAnimation 后淡入, 再启动子类的动画
 */
public class BaseSlideGuideView extends FrameLayout {

    /** 需淡入显示的引导视图 */
    public final List<View> DaoManager = new ArrayList<>();
    private Animator animator;
    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            for (View v : DaoManager) {
                v.setAlpha(0f);
                v.animate().alpha(1f).setDuration(300).start();
            }
            // Kept in the field so stopAnimation can cancel it. A null animator means only the
            // fades run.
            animator = getAnimator();
            if (animator != null) {
                animator.start();
            }
        }
    };

    public BaseSlideGuideView(android.content.Context p0) {
        super(p0);
    }

    public void startAnimation() {
        onPrepare();
        postDelayed(startRunnable, getAnimationDelayTime());
    }

    public void onPrepare() {}

    public void stopAnimation() {
        removeCallbacks(startRunnable);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        for (View v : DaoManager) {
            // Cancelling leaves each view at whatever alpha it had reached.
            v.animate().cancel();
        }
    }

    public int getAnimationDelayTime() { return 0; }

    public android.animation.Animator getAnimator() { return null; }

    public android.view.View getInteractionView() { return null; }

}
