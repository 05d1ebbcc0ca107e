/*
 * Animator listener that, when the wheel's fade-out animation ends, calls onReset on the wheel
 * view's animListener, and does nothing when no listener is set.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 同生缘转盘淡出结束时通知页面（SameDayAnimListener.onReset），页面随即显示匹配结果。
 */
class WheelFadeOutListener extends AnimatorListenerAdapter {

    private final SameDayWheelView wheelView;

    WheelFadeOutListener(SameDayWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (wheelView.animListener != null) {
            wheelView.animListener.onReset();
        }
    }
}
