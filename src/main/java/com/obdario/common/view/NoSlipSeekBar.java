/*
 * A SeekBar that ignores touch: onTouchEvent always returns false, so the thumb moves only when
 * progress is set from code.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 禁止滑动的SeekBar
 */
public class NoSlipSeekBar extends SeekBar {

    public NoSlipSeekBar(Context context) {
        super(context);
    }

    public NoSlipSeekBar(Context context, AttributeSet attrs) {
        // Passes seekBarStyle so views inflated from XML keep the default SeekBar look instead of
        // style 0.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public NoSlipSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
