/*
 * Draws one-colour dividers in a RecyclerView by reserving a strip of dividerSize pixels after
 * each item and painting it. getItemOffsets puts the strip below an item for VERTICAL and to its
 * right otherwise, and onDraw fills the matching rectangles across the parent's padded height or
 * width. The factory methods choose the orientation. The four-argument factories leave
 * drawLastDivider true, while the five-argument ones let the caller skip the divider after the
 * last attached child. A size of zero or less keeps the 1-pixel default.
 */
package com.obdario.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class CommItemDecoration extends RecyclerView.ItemDecoration {
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    /**
     * Set only by the factories to VERTICAL or HORIZONTAL; any value other than VERTICAL is
     * handled as horizontal.
     */
    private int orientation;
    private int dividerSize = 1;
    /**
     * A single Rect is reused for every child and overwritten before each draw.
     */
    private Rect bounds = new Rect(0, 0, 0, 0);
    private Paint paint = new Paint();

    /**
     * Stays true when the four-argument constructor is used.
     */
    private boolean drawLastDivider = true;

    public static CommItemDecoration createHorizontal(Context context, @ColorInt int color, int size) {
        return new CommItemDecoration(context, HORIZONTAL, color, size);
    }

    public static CommItemDecoration createVertical(Context context, @ColorInt int color, int size) {
        return new CommItemDecoration(context, VERTICAL, color, size);
    }

    /** 行间分隔线，同createVertical */
    public static CommItemDecoration createItemDecoration(Context context, @ColorInt int color, int size) {
        return createVertical(context, color, size);
    }

    private CommItemDecoration(Context context, int orientation, @ColorInt int color, int dividerSize) {
        this.orientation = orientation;

        // A size of zero or less keeps the 1-pixel default; for example, size 0 still gives a 1px
        // line.
        if (dividerSize > 0) {
            this.dividerSize = dividerSize;
        }

        this.paint.setColor(color);
    }

    /**
     * Each divider starts at the child's right edge plus its right margin and is dividerSize wide,
     * spanning from the top padding to the height minus the bottom padding. For example, right
     * 200, margin 8 and size 2 give x from 208 to 210. Only attached children are visited, so
     * "last" means the last visible child, not the last adapter item.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int count = parent.getChildCount();
        int childEnd;
        int right;
        View child;
        RecyclerView.LayoutParams params;
        if (drawLastDivider) {
            for(int i = 0; i < count; ++i) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams)child.getLayoutParams();
                childEnd = child.getRight() + params.rightMargin;
                right = childEnd + this.dividerSize;
                this.bounds.set(childEnd, top, right, bottom);
                canvas.drawRect(this.bounds, this.paint);
            }
        } else {
            // Stopping at count - 1 skips the final child; with zero or one child, nothing is
            // drawn.
            for (int i = 0; i < count - 1; ++i) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) child.getLayoutParams();
                childEnd = child.getRight() + params.rightMargin;
                right = childEnd + this.dividerSize;
                this.bounds.set(childEnd, top, right, bottom);
                canvas.drawRect(this.bounds, this.paint);
            }
        }
    }

    /**
     * Each bar runs from the left padding to the width minus the right padding; its top is the
     * child's bottom plus its bottom margin, and its height is dividerSize.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        int childEnd;
        int bottom;
        View child;
        RecyclerView.LayoutParams params;
        if (drawLastDivider) {
            for (int i = 0; i < count; ++i) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams)child.getLayoutParams();
                childEnd = child.getBottom() + params.bottomMargin;
                bottom = childEnd + this.dividerSize;
                this.bounds.set(left, childEnd, right, bottom);
                canvas.drawRect(this.bounds, this.paint);
            }
        } else {
            for (int i = 0; i < count - 1; ++i) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) child.getLayoutParams();
                childEnd = child.getBottom() + params.bottomMargin;
                bottom = childEnd + this.dividerSize;
                this.bounds.set(left, childEnd, right, bottom);
                canvas.drawRect(this.bounds, this.paint);
            }
        }
    }

    /**
     * The space is reserved after every item whatever drawLastDivider says, so when the last
     * divider is not drawn its strip stays as an unpainted gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (this.orientation == VERTICAL) {
            outRect.set(0, 0, 0, this.dividerSize);
        } else {
            outRect.set(0, 0, this.dividerSize, 0);
        }
    }

    /**
     * onDraw runs before the children are drawn, so the bars fill the reserved gaps beneath the
     * items.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (this.orientation == VERTICAL) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }
    }

    /**
     * Same as the four-argument factory, but the caller decides whether the last attached child
     * gets a divider.
     */
    public static CommItemDecoration createHorizontal(Context context, @ColorInt int color, int size, boolean drawLastDivider) {
        return new CommItemDecoration(context, HORIZONTAL, color, size, drawLastDivider);
    }

    public static CommItemDecoration createVertical(Context context, @ColorInt int color, int size, boolean drawLastDivider) {
        return new CommItemDecoration(context, VERTICAL, color, size, drawLastDivider);
    }

    /**
     * Same as the other constructor, with the drawLastDivider flag stored as well.
     */
    private CommItemDecoration(Context context, int orientation, @ColorInt int color, int dividerSize, boolean drawLastDivider) {
        this.orientation = orientation;

        if (dividerSize > 0) {
            this.dividerSize = dividerSize;
        }

        this.paint.setColor(color);
        this.drawLastDivider = drawLastDivider;
    }
}
