/*
 * Frame animation for use in an ImageSpan inside a TextView. Its Callback turns the drawable's
 * redraw and frame-timing requests into invalidate, postDelayed and removeCallbacks on the host
 * TextView, so frames keep advancing even though the drawable is not a view background.
 */
package com.obdario.chat.view.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * 放在 TextView 文字里（ImageSpan）的 gif 动画：帧切换时重绘所在的 TextView。
 */
public class GifAnimationDrawable extends AnimationDrawable {

    // Drawable 只弱引用回调，这里保持强引用
    private final Callback hostCallback;

    public GifAnimationDrawable(final TextView host) {
        hostCallback = new Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                host.invalidate();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                // when is an uptimeMillis timestamp, so it is turned into a delay; a time already
                // past becomes 0 and runs on the next loop pass.
                host.postDelayed(what, Math.max(0, when - SystemClock.uptimeMillis()));
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                host.removeCallbacks(what);
            }
        };
        setCallback(hostCallback);
    }
}
