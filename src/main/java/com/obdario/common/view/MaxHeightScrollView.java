/*
 * A ScrollView whose height is capped at a maximum in pixels, taken from the layout attribute or
 * 200 by default. The cap replaces the parent's height spec with an AT_MOST spec, so the view is
 * no taller than its content and never exceeds the cap.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.obdario.R;

public class MaxHeightScrollView extends ScrollView {
    /**
     * getLayoutDimension may return MATCH_PARENT or WRAP_CONTENT, both negative; the check in
     * onMeasure then skips the cap.
     */
    private int maxHeight = 200;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            // The parent's spec is discarded even if it is EXACTLY. For example, with maxHeight
            // 200 and 500 available, the view measures at most 200.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
}
