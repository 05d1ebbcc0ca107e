/*
 * Loads an animation resource, sets its fill-after flag and a listener, and starts it on the view.
 * The listener makes the view visible at start when asked, and passes the end to the caller's
 * callback.
 */
package com.obdario.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 给视图播放一个动画资源，结束时回调。
 */
public class AnimUtil {

    public interface AnimationEndListener {
        void onAnimationEnd(Animation animation);
    }

    /**
     * @param fillAfter    动画结束后停在最后一帧
     * @param showOnStart  开始时把视图设为可见
     */
    public static void startAnimation(Context context, final View view, int animRes, boolean fillAfter,
                                      final boolean showOnStart, final AnimationEndListener listener) {
        // With no context or no view the call does nothing, and the end listener is never called.
        if (context == null || view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                // A view hidden before the call becomes visible only once the animation actually
                // starts, not when it is requested.
                if (showOnStart) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // A null listener is allowed; the end is then simply not reported.
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}
