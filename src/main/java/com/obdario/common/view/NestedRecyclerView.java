/*
 * A nested RecyclerView that sizes itself from its FlowLayoutManager. An exact width or height
 * spec is used as given. Otherwise the width becomes the full screen width and the height becomes
 * the layout manager's total content height plus vertical padding. Touch behaviour comes from
 * NestedBaseRecyclerView.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.common.util.layout.FlowLayoutManager;

/**
 * 适配性的嵌套RecyclerView
 */
public class NestedRecyclerView extends NestedBaseRecyclerView {


    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size measured by super is kept only as a starting step; setMeasuredDimension at the
        // end replaces it.
        super.onMeasure(widthSpec, heightSpec);
        // The cast requires the layout manager to be a FlowLayoutManager.
        FlowLayoutManager layoutManager = (FlowLayoutManager) this.getLayoutManager();

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int heigthMode = MeasureSpec.getMode(heightSpec);
        int sizeHeight = MeasureSpec.getSize(heightSpec);

        int width = 0;//最终得出的宽
        int height = 0;//最终得出的高
        if (widthMode == MeasureSpec.EXACTLY) {
            width = sizeWidth;
        } else {
            // AT_MOST and UNSPECIFIED both fall through to the display width, ignoring any size in
            // the spec.
            width = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        if (heigthMode == MeasureSpec.EXACTLY) {//确定模式，精准的高度
            height = sizeHeight;
        } else {
            // For example, a total content height of 300 px with 8 px top and 8 px bottom padding
            // gives 316 px.
            height = layoutManager.getTotalHeight() + this.getPaddingTop() + this.getPaddingBottom();
        }


        this.setMeasuredDimension(width, height);
    }
}
