/*
 * Centers a TextView's left compound drawable and its text together as one block. Before the
 * normal drawing, the canvas is shifted right by half the space left over beside the drawable, its
 * padding and the text.
 */
package com.obdario.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // 左边有drawable
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                // 文字的宽度
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = leftDrawable.getIntrinsicWidth();
                // Example: view width 300 px, text 100 px, padding 8 px and drawable 24 px give
                // realWidth 132 and a shift of (300 - 132) / 2 = 84 px. The translate must come
                // before super.onDraw, or TextView would draw unshifted. Only the left drawable,
                // index 0, is measured, and the text is measured as a single line.
                float realWidth = textWidth + drawablePadding + drawableWidth;
                // 画布移动的距离
                canvas.translate((getWidth() - realWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
