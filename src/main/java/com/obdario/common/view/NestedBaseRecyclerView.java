/*
 * A RecyclerView that by default refuses its own touch events, so gestures it receives go
 * unconsumed back to its parent. Calling setInterceptTouch(false) restores normal RecyclerView
 * touch handling.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestedBaseRecyclerView extends RecyclerView {

    private boolean interceptTouch = true;
    public NestedBaseRecyclerView(Context context) {
        super(context);
    }

    public NestedBaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedBaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            // Returning false leaves the event unconsumed, so scrolling and flinging inside this
            // list do not happen while the flag is true.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
