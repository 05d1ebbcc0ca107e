/*
 * Draws coloured horizontal bars between the rows of a vertical RecyclerView. getItemOffsets
 * reserves spacing pixels under every adapter item except the last. onDraw paints a bar under each
 * attached child except the final one, or under every child when drawLastDivider is true. The
 * optional left and right offsets narrow the bars inside the parent's padding.
 */
package com.obdario.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceDecoration extends RecyclerView.ItemDecoration {
    private static final int VERTICAL = 1;
    /**
     * Stays 1 when the constructor gets a size of zero or less.
     */
    private int spacing = 1;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private Paint paint = new Paint();
    /**
     * False by default, unlike CommItemDecoration.
     */
    private boolean drawLastDivider = false;

    /**
     * Extra insets, in pixels, taken in from the padded edges; both are 0 until a setter is
     * called.
     */
    private int leftOffset;
    private int rightOffset;

    public VerticalSpaceDecoration(Context context, @ColorInt int color, int size) {
        if (size > 0) {
            this.spacing = size;
        }
        this.paint.setColor(color);
    }

    public VerticalSpaceDecoration(Context context, @ColorInt int color, int size, boolean drawLastDivider) {
        if (size > 0) {
            this.spacing = size;
        }
        this.paint.setColor(color);
        this.drawLastDivider = drawLastDivider;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    /**
     * Example: padding 16 on each side, width 400, leftOffset 20 and rightOffset 10 give bars from
     * x 36 to 374, each spacing pixels tall and starting at the child's bottom plus its bottom
     * margin.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        int childEnd;
        int bottom;
        View child;
        RecyclerView.LayoutParams params;
        // When this is true, the last adapter item also gets a bar, even though getItemOffsets
        // reserved no space under it.
        if (drawLastDivider) {
            for(int i = 0; i < count; ++i) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams)child.getLayoutParams();
                childEnd = child.getBottom() + params.bottomMargin;
                bottom = childEnd + this.spacing;
                this.bounds.set(leftOffset + left, childEnd, right - rightOffset, bottom);
                canvas.drawRect(this.bounds, this.paint);
            }
        } else {
            // Skips the final attached child. If that child is not the last adapter item, its
            // reserved gap is left unpainted.
            for (int i = 0; i < count - 1; ++i) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) child.getLayoutParams();
                childEnd = child.getBottom() + params.bottomMargin;
                bottom = childEnd + this.spacing;
                this.bounds.set(leftOffset + left, childEnd, right - rightOffset, bottom);
                canvas.drawRect(this.bounds, this.paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With 5 items, positions 0 to 3 get spacing below them and position 4 gets none.
        if (parent.getChildLayoutPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, this.spacing);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Drawn before the children, so the bars fill the reserved gaps under the items.
        this.drawVertical(c, parent);
    }
}
