/*
 * A RelativeLayout that, while setIntercept(true) is in effect, takes every touch for itself
 * instead of passing it to its children. While the flag is off it intercepts like a plain
 * RelativeLayout.
 */
package com.obdario.live.Fragment.libgdx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptableViewGroup extends RelativeLayout {
    private boolean intercepting = false;

    public InterceptableViewGroup(Context context) {
        super(context);
    }

    public InterceptableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercepting) {
            // Returning true sends this event and the rest of the gesture to this group's own
            // onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setIntercept(boolean toIntercept) {
        intercepting = toIntercept;
    }
}
