/*
 * Draws a button whose left compound drawable and text are centered together as one block. The
 * constructor forces left gravity, and onDraw then shifts the canvas right by half the unused
 * width before the stock drawing runs. When there is no left drawable, nothing is shifted and the
 * button draws left-aligned.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class LeftDrawableCenterButton extends Button {

    public LeftDrawableCenterButton(Context context) {
        this(context, null);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With left gravity the icon and text start at the left edge, so one horizontal translate
        // in onDraw can move them to the middle.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // The whole text is measured as a single line with the button's own paint.
                float textWidth = getPaint().measureText(getText().toString());
                int drawPadding = getCompoundDrawablePadding();
                int leftWidth = drawableLeft.getIntrinsicWidth();

                // shift the icon and text together so they sit centered in the button
                float bodyWidth = textWidth + leftWidth + drawPadding;
                // For example, with width 300, text 100, icon 40 and padding 10, the body is 150
                // and the canvas moves right by 75.
                canvas.translate((getWidth() - bodyWidth) / 2,0);
            }
        }
        super.onDraw(canvas);
    }
}
