/*
 * GridView whose height can be capped by the maxHeight attribute. When the cap is positive, the
 * measured height follows the content up to that limit. When it is zero or unset, the parent's
 * measure spec is used unchanged.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;

/**
 * 控制最大高度的GridView
 */

public class MaxHeighGridView extends GridView {
    private int maxHeight = 0;

    public MaxHeighGridView(@NonNull Context context) {
        this(context,null);
    }

    public MaxHeighGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeighGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightGridView);
        // getLayoutDimension also accepts match_parent and wrap_content, which give negative
        // values and so fail the check in onMeasure.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightGridView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            // This replaces the parent's spec entirely. If the parent gives exactly 200 and
            // maxHeight is 300, the grid may still measure up to 300.
            expandSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
