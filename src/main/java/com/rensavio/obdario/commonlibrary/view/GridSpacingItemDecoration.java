/*
 * Spaces the items of a grid RecyclerView evenly. Each item's offsets come from its adapter
 * position, which gives its column and whether it is in the first row. The arithmetic splits the
 * column spacing so each column takes the same total width.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表间距：列间距 horizontalSpacing、行间距 verticalSpacing。
 * includeEdge adds the column spacing on the left and right edges as well; includeVerticalEdge
 * adds the row spacing above the first row and below every row.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final boolean includeVerticalEdge;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing,
                                     boolean includeEdge, boolean includeVerticalEdge) {
        // At least one column, so the divisions and modulo below never see zero.
        this.spanCount = Math.max(1, spanCount);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.includeVerticalEdge = includeVerticalEdge;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeVerticalEdge) {
        this(spanCount, spacing, spacing, includeEdge, includeVerticalEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (NO_POSITION, -1), for example one being removed, gets
        // no offsets.
        if (position < 0) {
            return;
        }
        // Assumes each item takes exactly one column.
        int column = position % spanCount;
        if (includeEdge) {
            // Example: 3 columns, spacing 30: column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, column 2 gets 10 and 30, so every gap and both edges are 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
        } else {
            // Example: 3 columns, spacing 30: left/right are 0/20, 10/10 and 20/0, so inner gaps
            // are 30 and the outer edges 0.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }
        if (includeVerticalEdge) {
            // Positions below spanCount form the first row.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
