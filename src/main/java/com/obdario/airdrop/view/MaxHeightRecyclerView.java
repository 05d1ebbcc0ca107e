package com.obdario.airdrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

/**
 * 控制高度的recyclerview
 */

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight = 0;//the max height of this view

    /**
     * @param context The context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public MaxHeightRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    /**
     * @param context The context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Negative values from match_parent or wrap_content leave the cap disabled, as does the
        // default 0.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight2, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = heightSpec;
        // Caps height with AT_MOST: content of 500px under a 400px maxHeight measures 400px and
        // scrolls; shorter content keeps its own height.
        if (maxHeight > 0) {
            expandSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, expandSpec);
    }
}
