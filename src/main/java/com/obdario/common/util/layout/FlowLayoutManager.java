/*
 * Lays out adapter items in one pass, left to right, and starts a new row when the next item would
 * pass the right padding edge. Each row is as tall as its tallest item, and the layout manager
 * does not scroll.
 */
package com.obdario.common.util.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局：子 view 从左到右排列，放不下时换行（标签、勋章列表）。
 * maxLines / showLines 大于 0 时只显示前几行（MODE_WRAP 不限行）。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /** 按 maxLines 限制行数 */
    public static final int MODE_LIMIT = 0;
    /** 全部换行显示，不限行数 */
    public static final int MODE_WRAP = 1;

    /**
     * Row cap; zero or negative means no cap.
     */
    private int maxLines;
    private int mode = MODE_LIMIT;
    private int totalHeight;

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setShowLines(int showLines) {
        setMaxLines(showLines);
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    /** 最近一次布局后内容的总高度（不含 RecyclerView 的 padding） */
    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All current children are scrapped first, so each layout rebuilds the rows from position
        // 0.
        detachAndScrapAttachedViews(recycler);
        totalHeight = 0;
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        // Any mode other than MODE_LIMIT, or a maxLines of 0 or less, disables the cap.
        boolean limit = mode == MODE_LIMIT && maxLines > 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left test keeps an item wider than the row from leaving an empty row; such
            // an item sits alone at the row start and may overflow.
            if (x + w > right && x > left) {
                line++;
                if (limit && line > maxLines) {
                    // The item that would open row maxLines+1 is recycled unused, and no later
                    // item is laid out; with maxLines 2, every item of a third row is dropped.
                    recycler.recycleView(child);
                    break;
                }
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            addView(child);
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Height is measured from the top padding, so rows 40 and 30 px tall give 70.
        totalHeight = y + lineHeight - getPaddingTop();
    }
}
