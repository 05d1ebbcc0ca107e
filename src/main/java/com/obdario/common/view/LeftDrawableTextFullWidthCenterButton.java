/*
 * Keeps the left compound drawable at the left edge and centers only the text across the full
 * button width. It does this by recomputing the drawable padding on every draw, just before the
 * stock drawing runs.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class LeftDrawableTextFullWidthCenterButton extends Button {

    public LeftDrawableTextFullWidthCenterButton(Context context) {
        this(context, null);
    }

    public LeftDrawableTextFullWidthCenterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftDrawableTextFullWidthCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The padding starts at zero and is replaced on each draw by the value computed in onDraw.
        setCompoundDrawablePadding(0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        // A missing icon counts as width 0, so the text is still centered.
        int lW = drawableLeft != null ? drawableLeft.getIntrinsicWidth() : 0;
        int w = getWidth();
        float textWidth = getPaint().measureText(getText().toString());
        // pad so the text's center lands on the button's center while the icon stays at the left
        setCompoundDrawablePadding(w / 2 - lW - (int) textWidth / 2);
        super.onDraw(canvas);
    }
}
