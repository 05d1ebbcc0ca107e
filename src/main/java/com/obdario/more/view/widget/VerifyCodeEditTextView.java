/*
 * EditText that keeps the cursor pinned at the end of its text and swallows a second touch-down
 * arriving within 500 ms of the previous one.
 */
package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class VerifyCodeEditTextView extends AppCompatEditText {

    public VerifyCodeEditTextView(@NonNull Context context) {
        super(context);
    }

    public VerifyCodeEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any cursor move or range selection is collapsed to the end of the text, so input is only
        // ever added or removed at the tail.
        setSelection(getText().length());
    }

    /**
     * Wall-clock time of the last touch-down; 0 means none has happened yet.
     */
    private long lastTouchTime = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long downTime = System.currentTimeMillis();
                // Example: downs at 1000 and 1300 ms give a 300 ms gap, so the second is consumed
                // without reaching EditText; the time is still updated, so a run of quick taps
                // keeps being swallowed.
                if(downTime - lastTouchTime < 500) {
                    lastTouchTime = downTime;
                    return true;
                }
                lastTouchTime = downTime;
                break;
        }
        return super.onTouchEvent(event);
    }
}
