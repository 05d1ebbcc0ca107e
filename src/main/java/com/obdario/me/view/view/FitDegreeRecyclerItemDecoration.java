/*
 * Draws 1px dividers between the cells of a two-column list and reserves space for them.
 * getItemOffsets gives every item from adapter position 2 onward a 1px top gap, and gives even
 * positions, the left column, a 1px right gap. onDraw then paints a line under each attached child
 * and a line at its right edge. Lines near the outer edges are shortened by fixed insets.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class FitDegreeRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider thickness in pixels, not dp; it is used for both the reserved gaps and the drawn
     * lines.
     */
    private int dividerSize = 1;
    private Paint dividerPaint;
    private int horizontalInset;
    private int verticalInset;

    /**
     * The paint colour and both insets are set once here; the insets are converted from dp to
     * pixels for this context.
     */
    public FitDegreeRecyclerItemDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#73E6B2FF"));
        horizontalInset = DensityUtils.dp2px(context, 15);
        verticalInset = DensityUtils.dp2px(context, 10);
    }

    /**
     * Each line spans the child's width including margins, plus the divider width. Even child
     * indexes are indented on the left and odd ones on the right, so the lines stop short of the
     * outer edges. For example, a left child from 0 to 540px gets a line from 15dp to 541px. The
     * parity comes from the index among attached children, not from the adapter position.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + dividerSize;

            if ( i % 2 == 0 ) {
                left += horizontalInset;
            } else {
                right -= horizontalInset;
            }

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            c.drawRect(new Rect(left, top, right, bottom), dividerPaint);
        }
    }

    /**
     * Children 0 and 1 start their line verticalInset lower, and the last two attached children
     * end it verticalInset sooner. With 6 children, indexes 0 and 1 are trimmed at the top and 4
     * and 5 at the bottom. A line is drawn at the right edge of every child, right column
     * included.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom =  child.getBottom() + params.bottomMargin;

            if ( i < 2) top += verticalInset;
            if ( i > childCount - 3 ) bottom -= verticalInset;

            int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            c.drawRect(new Rect(left, top, right, bottom), dividerPaint);
        }
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adapter positions 0 and 1, the first row, get no top gap, so no space appears above the
        // grid.
        if ( parent.getChildAdapterPosition(view) > 1 ){
            outRect.top = dividerSize;
        }

        if ( parent.getChildAdapterPosition(view) % 2 == 0){
            outRect.right = dividerSize;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw paints beneath the item views, so the lines only show through the gaps reserved
        // in getItemOffsets.
        super.onDraw(c, parent, state);
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
