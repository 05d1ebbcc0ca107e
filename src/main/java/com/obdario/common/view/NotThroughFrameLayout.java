/*
 * Children still get every event through super.dispatchTouchEvent, but the event is always
 * reported as handled, so views underneath never receive it.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 阻断点击事件传递给下层的 FrameLayout.
 * 当一个View上面覆盖了其他View，而其又不能消耗点击事件的时候，因为Android点击事件在处理上会优先取得上层的View来消耗点击事件，
 * 再向下层分发，当上层是不消耗点击事件的情况的时候，其点击事件是“透”到下层的。
 */
public class NotThroughFrameLayout extends FrameLayout {
    public NotThroughFrameLayout(Context context) {
        this(context, null);
    }

    public NotThroughFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotThroughFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        // Returning true regardless of what the children did is what stops the event reaching
        // lower views.
        return true;
    }
}
