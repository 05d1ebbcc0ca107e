/*
 * Edit text that can be switched to ignore touches. While interceptTouch is set, onTouchEvent
 * consumes every event without passing it on, so taps neither place the cursor nor start a
 * selection, and the cursor is hidden. Clearing the flag restores both.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class NoTouchEditText extends AppCompatEditText {
    public NoTouchEditText(Context context) {
        super(context);
    }

    public NoTouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean interceptTouch;

    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the event, so it is not passed on to the parent either.
        if (interceptTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
        // 光标是否显示
        if (interceptTouch) {
            setCursorVisible(false);
        } else {
            setCursorVisible(true);
        }
    }
}
